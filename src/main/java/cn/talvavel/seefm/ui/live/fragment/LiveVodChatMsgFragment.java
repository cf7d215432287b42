/*
 * Loads a paged comment list for the current live data and keeps it in step with events reaching
 * handleLiveEvent. A request goes out through the gift room manager with the page and page size,
 * and rows are applied when event 3075 carries a list: page 1 replaces the list and later pages
 * are inserted above it. A successful send result on 3076 is appended locally from the login
 * profile, and events 3003 and 3019 either reload or clear the list. The page field is shared by
 * the request and reply paths, so a reply is placed by the page value current when it is handled.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.CommentBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.VodCommentBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.chat.RecordSpan;
import cn.talvavel.seefm.ui.live.adapter.VodCommentAdapter;
import cn.talvavel.seefm.ui.live.base.LiveSubBaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class LiveVodChatMsgFragment extends LiveSubBaseFragment {

    @BindView(R.id.vod_chat_srl)
    SmartRefreshLayout vod_chat_srl;

    @BindView(R.id.vod_chat_list)
    RecyclerView recyclerView;

    @BindView(R.id.vod_chat_msg_tv)
    TextView chat_msg_tv;

    private VodCommentAdapter chatAdapter;

    /**
     * Starts at 0; reloadFirstPage resets it to 1 and each pull-down adds one, and
     * handleMessageList reads it to tell a first page from a later one.
     */
    private int page = 0;
    /**
     * Rows asked for per request; the only size limit on the adapter itself is the 500-row cap in
     * appendComment.
     */
    private final int pageSize = 20;

    @Override
    protected LiveRoomPresenter createLivePresenter() {
        // Returns no presenter; newInstance assigns livePresenter directly instead, and
        // createPresenter forwards to this method.
        return null;
    }

    @Override
    protected LiveRoomPresenter createPresenter() {
        return createLivePresenter();
    }

    /**
     * Rejects a null presenter through Preconditions.checkArgument, then stores it on the new
     * instance's livePresenter field rather than in arguments.
     */
    public static LiveVodChatMsgFragment newInstance(LiveRoomPresenter livePresenter) {
        Preconditions.checkArgument(livePresenter != null, "必须传LivePresenter");
        LiveVodChatMsgFragment livePlayerFragment = new LiveVodChatMsgFragment();
        livePlayerFragment.livePresenter = livePresenter;
        return livePlayerFragment;
    }


    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.layout_live_chat_msg_show_vertical_vod, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupCommentList();
    }

    @Override
    protected void onLiveFinished() {

    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The first request waits for lazy load and always restarts at page 1.
        reloadFirstPage();
    }

    private void setupCommentList() {
        chatAdapter = new VodCommentAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        chatAdapter.bindToRecyclerView(recyclerView);

        // A tapped name opens the user card only after four checks pass in order: a 500 ms
        // fast-click guard, a login requirement, the global click switch, and a span with
        // non-empty number and text.
        chatAdapter.setChatListener(new RecordSpan.OnRecordSpanClickListener() {
            @Override
            public void onRecordSpanClick(RecordSpan span) {

                //点击事件，防止连续两次
                if (ClickUtils.isFastClick(500)) {
                    return;
                }

                if (!Navigator.requireLogin()) {
                    return;
                }

                if (!ClickUtils.isClickEnabled()) {
                    return;
                }

                // The text must be non-empty too, even though only the number is passed on.
                if (span == null || !StringUtils.isNotEmpty(span.getNumber()) || !StringUtils.isNotEmpty(span.getText())) {
                    return;
                }
                Navigator.openUserCard(span.getNumber(), false);
            }
        });

        // Load-more is off; earlier pages are fetched by pulling down, which goes through
        // loadNextPage.
        vod_chat_srl.setEnableLoadMore(false);

        vod_chat_srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Each pull asks for the next page, for example 1 then 2 then 3, and
                // handleMessageList puts those rows above the current ones.
                loadNextPage();
            }
        });

        refreshInputHint();
    }


    private void reloadFirstPage() {
        page = 1;
        requestMessages();
    }

    private void loadNextPage() {
        page++;
        requestMessages();
    }

    /**
     * Sends nothing when the gift room manager has no live data; callers have already changed page
     * by then.
     */
    private void requestMessages() {
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData == null) {
            return;
        }
        // Play id, number and period of the current live data identify the list; nothing is
        // returned here, and rows are applied only when handleMessageList receives them.
        ModuleManager.getGiftRoomManager().requestVodComments(liveData.getPlay_id(), liveData.getNumber(), liveData.getPeriod(), page, pageSize);
    }

    private void refreshInputHint() {
        // Also reached from events, so it checks the view, which unbind sets back to null.
        if (chat_msg_tv == null) {
            return;
        }
        // 登录检测 更新
        if (ModuleManager.getUserManager().isLoggedIn()) {
            chat_msg_tv.setText("说点什么 ...");
            chat_msg_tv.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.rgbaaaaaa));
        } else {
            chat_msg_tv.setText("登录后可参与评论");
            chat_msg_tv.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.comm_cl_white));
        }
    }


    /**
     * Posts the scroll so it runs after the RecyclerView has taken in the data change, and checks
     * the view again inside because it may be unbound by the time the runnable runs.
     */
    private void scrollToBottom() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                }
            }
        });
    }

    @OnClick({R.id.vod_chat_msg_tv, R.id.vod_management_img})
    public void onViewClick(View v) {
        // Both bound views send the same event, 3038, with no data.
        switch (v.getId()) {

            case R.id.vod_chat_msg_tv:
            case R.id.vod_management_img:
                EventBusHelper.postEvent(new EventMsg(3038));
                break;
        }
    }

    @Override
    public void handleLiveEvent(EventMsg msg) {
        super.handleLiveEvent(msg);
        switch (msg.getCode()) {

            case 3003:
            case 3019:
                handleLiveStatus(msg);
                break;
            case 4002:
            case 5000:
                refreshInputHint();
                break;
            case 3075:
                handleMessageList(msg);
                break;
            //单个消息 发送结果
            case 3076:
                handleCommentResult(msg);
                break;
        }
    }

    private void handleLiveStatus(EventMsg msg) {
        if (msg == null) {
            return;
        }

        // Data is cast to LiveData; a non-null value reloads from page 1 and null clears the list.
        LiveData liveData = (LiveData) msg.getData();
        if (liveData != null) {
           reloadFirstPage();
        } else {
            clearMessages();
        }
    }


    private void handleCommentResult(EventMsg msg) {
        if (msg == null) {
            return;
        }

        // Without login data a send result is dropped, since the local row needs the sender's
        // number, avatar and nickname.
        LoginData loginData = ModuleManager.getUserManager().getLoginData();
        if (loginData == null) {
            return;
        }

        CommentBean commentBean = (CommentBean) msg.getData();

        // A null bean or one that is not ok shows an error; an ok bean with status 2 only shows
        // the sensitive-word toast and adds nothing.
        if (commentBean != null && commentBean.isOk()) {

            int status = commentBean.getStatus();
            if (status == 2) {
                ToastUtils.showToast("发言包含敏感词");
                return;
            }

            //发送成功
            VodCommentBean chatMessage = new VodCommentBean();
            chatMessage.setNumber(loginData.getNumber());
            chatMessage.setAvatar(loginData.getAvatar());
            chatMessage.setNickname(loginData.getNickname());
            chatMessage.setComment(commentBean.getContent());
            // Created time is set in seconds, the current millisecond clock divided by 1000.
            chatMessage.setCreated(System.currentTimeMillis() / 1000);
            appendComment(chatMessage);

        } else {
            ToastUtils.showError(msg);
        }
    }

    private void handleMessageList(EventMsg msg) {
        // These two calls come before the early returns, so they run on every 3075 event while
        // the views are bound, even when its data is null.
        if (vod_chat_srl != null) {
            vod_chat_srl.finishRefresh();
            vod_chat_srl.finishLoadMore();
        }
        if (msg == null) {
            return;
        }
        if (chatAdapter == null) {
            return;
        }
        List<VodCommentBean> chatMessages = (List<VodCommentBean>) msg.getData();
        if (chatMessages == null) {
            return;
        }
        // Page 1 replaces the rows and scrolls to the last one; any other page is inserted at
        // index 0 without scrolling, so a list of 20 becomes 40 with the new rows on top.
        if (page == 1) {
            chatAdapter.setNewData(chatMessages);
            scrollToBottom();
        } else {
            chatAdapter.addData(0, chatMessages);
        }
    }


    /**
     * Adds one row at the end and keeps the list bounded: once it exceeds 500, the first 200 are
     * removed in place, so 501 rows become 301.
     */
    private void appendComment(VodCommentBean commentBean) {
        if (chatAdapter == null) {
            return;
        }
        chatAdapter.addData(commentBean);
        List<VodCommentBean> commentBeans = chatAdapter.getData();
        if (commentBeans.size() > 500) {
            // Clearing a subList view removes those rows from the adapter's own list without
            // telling the adapter, hence the full notifyDataSetChanged.
            commentBeans.subList(0, 200).clear();
            chatAdapter.notifyDataSetChanged();
        }
        scrollToBottom();
    }

    private void clearMessages() {
        if (chatAdapter == null) {
            return;
        }
        chatAdapter.getData().clear();
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onSubViewUpdate(int oldw, int oldh) {

    }

    @Override
    protected void onLiveDataUpdatedStatus(int left, int top, int right, int bottom) {

    }

}
