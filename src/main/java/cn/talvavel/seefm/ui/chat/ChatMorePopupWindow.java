/*
 * Builds a small popup menu under an anchor view with two actions: block or unblock the chat
 * partner, and report them. showAtAnchor stores the target user id, and every later callback and
 * dialog reads that field. Before the popup shows, an asynchronous blacklist query sets the button
 * label. A tap on the block button queries the status again, then shows a confirm dialog, then
 * adds or removes the user and reports the result in a toast. A tap on report opens a fixed list
 * of reasons, and the chosen reason is sent through the user manager.
 */
package cn.talvavel.seefm.ui.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.callback.BoolOperationCallback;
import cn.talvavel.seefm.base.callback.GenericResultCallback;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.customview.view.SingleSelectDialog;
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.RongChatHelper;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.main.MainActivity;

import io.rong.imlib.RongIMClient;

public class ChatMorePopupWindow extends PopupWindow {
    /**
     * The constructor takes its context from this view, and showAtAnchor uses it as the drop-down
     * anchor.
     */
    private final View anchorView;

    public ChatMorePopupWindow(View anchorView) {
        this.anchorView = anchorView;
        Context context = anchorView.getContext();
        // A null context fails here, before any inflation.
        Preconditions.checkArgument(context != null);
        View contentView = View.inflate(context, R.layout.layout_chat_right_more, null);
        setContentView(contentView);
        // Binding must follow inflation; it fills black_tv and routes both buttons to onViewClick.
        ButterKnife.bind(this, contentView);

        setWidth(ScreenUtils.getDimensionPixels(R.dimen.dp_120));
        setHeight(ScreenUtils.getDimensionPixels(R.dimen.dp_86));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.comm_cl_transparent));

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // Returns true for BACK, marking it consumed by the content view; every other key returns
        // false and passes on.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        initViews();
    }

    @BindView(R.id.black_tv)
    TextView black_tv;
    /**
     * Null until the first showAtAnchor call; it is replaced on each call, and the async callbacks
     * read whatever value is current when they run.
     */
    private String targetUserId;

    public void showAtAnchor(String targetUserId) {
        this.targetUserId = targetUserId;
        // The status query starts before the popup shows, so the label may change after the popup
        // is already visible.
        refreshBlacklistText();
        if (anchorView != null) {
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            // Zero offsets with Gravity.END line the popup up with the anchor's end edge, directly
            // below it.
            showAsDropDown(anchorView, 0, 0, Gravity.END);
        }
    }

    private void refreshBlacklistText() {
        RongChatHelper.getBlacklistStatus2(targetUserId, new GenericResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onResult(boolean success, RongIMClient.BlacklistStatus status, RongIMClient.ErrorCode errorCode) {
                // A failed query counts as not blacklisted, so the label falls back to the block
                // text.
                boolean inBlack = success && status == RongIMClient.BlacklistStatus.IN_BLACK_LIST;
                if (inBlack) {
                    black_tv.setText("解除拉黑");
                } else {
                    black_tv.setText("拉黑");
                }
            }
        });
    }

    private void initViews() {

    }

    @OnClick({R.id.black_tv, R.id.report_tv})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.black_tv:
                // The popup dismisses at once; the confirm dialog opens later from the query
                // callback, so it uses MainActivity rather than this window as its context.
                toggleBlacklist();
                dismiss();
                break;
            case R.id.report_tv:
                // Dismissing first means only the report dialog stays on screen.
                dismiss();
                showReportDialog();
                break;
        }
    }

    private void showReportDialog() {
        // The text of the chosen item, not its position, becomes the report reason.
        String[] items = {"广告", "色情、反动", "恶意人身攻击、诋毁他人"};
        SingleSelectDialog dialog = new SingleSelectDialog();
        // The header is inflated with the MainActivity instance, because this popup has no context
        // of its own after dismissal.
        View view = View.inflate(MainActivity.getInstance(), R.layout.layout_single_header_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        TextView titleTv = view.findViewById(R.id.title_tv);
        titleTv.setText("举报该用户");
        view.setLayoutParams(params);
        dialog.showItemsWithHeader(view, items);
        dialog.setItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String itemText) {
                // Reads targetUserId at selection time, so it reports the user from the most
                // recent showAtAnchor call.
                ModuleManager.getUserManager().reportUser(targetUserId, itemText);
            }
        });
        dialog.show();
    }

    //1.先查询当前的黑名单状态
    private void toggleBlacklist() {
        //查询黑名单状态
        RongChatHelper.getBlacklistStatus2(targetUserId, new GenericResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onResult(boolean success, RongIMClient.BlacklistStatus status, RongIMClient.ErrorCode errorCode) {
                // Here too, a failed query counts as not blacklisted, so the dialog offers to add
                // the user.
                boolean inBlack = success && status != null && status == RongIMClient.BlacklistStatus.IN_BLACK_LIST;
                showBlacklistConfirm(!inBlack);
            }
        });
    }

    //2.二次确认弹窗
    private void showBlacklistConfirm(final boolean add) {
        // With add=true, the message notes that blocking can be undone in settings; with
        // add=false, it asks to unblock. Cancel has no listener and only closes the dialog.
        ZGDialog dialog = new ZGDialog(MainActivity.getInstance());
        String message = null;
        if (add) {
            message = "取消拉黑可在“设置”页面进行操作";
        }else {
            message="解除拉黑该用户";
        }
        dialog.setMessage(message);
        dialog.setCancelButton("取消", null);
        dialog.setOkButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (add) {
                    addToBlacklist();
                }
                else {
                    removeFromBlacklist();
                }
            }
        });
        dialog.show();
    }

    //3.拉黑
    private void addToBlacklist() {
        // Only a toast reports the outcome; the popup label is refreshed on the next showAtAnchor
        // call.
        RongChatHelper.addToBlacklist2(targetUserId, new BoolOperationCallback() {
            @Override
            public void onResult(boolean success, RongIMClient.ErrorCode errorCode) {
                if (success) {
                    ToastUtils.showToast("已加入黑名单");
                }else {
                    ToastUtils.showToast("加入黑名单失败");
                }
            }
        });
    }
    //4.取消拉黑
    private void removeFromBlacklist() {
        RongChatHelper.removeFromBlacklist2(targetUserId, new BoolOperationCallback() {
            @Override
            public void onResult(boolean success, RongIMClient.ErrorCode errorCode) {
                if (success) {
                    ToastUtils.showToast("已解除拉黑");
                }else {
                    ToastUtils.showToast("解除拉黑失败");
                }
            }
        });
    }
}
