/*
 * Edits one quick phrase of at most 30 characters, either adding a new one or changing the one
 * passed in the arguments. initGreetEditViews reads greetId and greetMsg and picks editMode; a
 * text-count watcher keeps the counter and the title bar's right button in step with the input.
 * The right button sends an add or update request through the user manager, and the fragment
 * closes only when the save result comes back as event 5054 or 5055, after asking for the phrase
 * list again. Back, from the title bar or the key, goes through canLeaveOrConfirmDiscard, which
 * asks before dropping unsaved text.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.model.modmgr.ModuleManager;

/**
 * 添加或修改一条快捷短语
 */
public class GreetMsgEditFragment extends BaseFragment {

    public static GreetMsgEditFragment newInstance() {
        return new GreetMsgEditFragment();
    }

    @BindView(R.id.greet_msg_et)
    EditText greet_msg_et;
    @BindView(R.id.remaining_tv)
    TextView remaining_tv;
    @BindView(R.id.greet_msg_edit_title_view)
    ZGTitleBar greet_msg_edit_title_view;

    /**
     * Cap passed to StringUtils.watchTextCount and used as the denominator of the counter text,
     * e.g. "18/30".
     */
    private int maxLength = 30;//限制最大长度为多少
    /**
     * Set to 1 only when the greetMsg argument is non-empty; saveGreetMsg picks the request type
     * from it.
     */
    private int editMode = 0;//0表示添加快捷语，1是编辑快捷语
    /**
     * Read from the arguments and used only by the update request; its content is not checked.
     */
    private String greetId;
    /**
     * The original text; canLeaveOrConfirmDiscard compares the input against it to decide whether
     * anything changed.
     */
    private String greetMsg;

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_greet_msg_edit, null, false);
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected View getTitleBar() {
        return greet_msg_edit_title_view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initGreetEditViews();
    }

    /**
     * 初始化页面
     */
    private void initGreetEditViews() {

        //判断是添加还是编辑
        Bundle args = getArguments();
        // With no arguments this block is skipped, so updateRemainingState is not called and the
        // right button keeps its layout state until the first text change.
        if (args != null) {
            greetId = args.getString("greetId");
            greetMsg = args.getString("greetMsg");

            if (StringUtils.isNotEmpty(greetMsg)) {//编辑已有的快捷语
                editMode = 1;
                greet_msg_et.setText(greetMsg);
                // The starting counter shows the phrase's length over the cap, e.g. a 12-character
                // phrase gives "12/30", while updateRemainingState gets the remainder, 18.
                remaining_tv.setText(String.valueOf(greetMsg.length()).concat("/").concat(String.valueOf(maxLength)));
                updateRemainingState(maxLength - greetMsg.length());
            } else {//添加新的快捷语
                updateRemainingState(maxLength);
            }
        }

        greet_msg_edit_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // Pops only when nothing is unsaved; otherwise the dialog does the pop.
                if (canLeaveOrConfirmDiscard()) {
                    FragmentControl.getInstance().popFragment();
                }
            }
        });

        greet_msg_edit_title_view.setOnRightClickListener(new ZGTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {

                saveGreetMsg();
            }
        });

        //监听输入框字数
        StringUtils.watchTextCount(greet_msg_et, maxLength, new StringUtils.OnTextCountListener() {
            @Override
            public void onTextCount(int inputCount, int maxCount) {

                // The counter shows maxLength minus inputCount, e.g. inputCount 12 gives "18/30",
                // and inputCount itself is what goes to updateRemainingState.
                updateRemainingState(inputCount);
                remaining_tv.setText(String.valueOf(maxLength - inputCount).concat("/").concat(String.valueOf(maxLength)));
            }
        });
    }

    /**
     * 实时提示标题栏右侧完成按钮是否激活，和剩余的字说明
     *
     * @param remainingCount 对应"剩余多少个字"
     */
    private void updateRemainingState(int remainingCount) {

        // One colour is used only at exactly zero, another for every other value.
        if (remainingCount == 0) {//剩余0个
            remaining_tv.setTextColor(Color.parseColor("#ED4F4F"));
        } else {
            remaining_tv.setTextColor(Color.parseColor("#AAAAAA"));
        }

        String inputMsg = greet_msg_et.getText().toString().trim();

        // The right button is enabled only when the text is non-empty after trimming, so input of
        // only spaces disables it whatever the count.
        if (inputMsg.length() > 0) {
            greet_msg_edit_title_view.setRightEnabled(true);
            greet_msg_edit_title_view.setRightTextColor(MainActivity.getInstance().getResources().getColor(R.color.rgb3DA3FD));
        } else {
            greet_msg_edit_title_view.setRightEnabled(false);
            greet_msg_edit_title_view.setRightTextColor(MainActivity.getInstance().getResources().getColor(R.color.text_color_aaaaaa));
        }
    }

    /**
     * 会弹窗告知输入框的快捷留言没有保存，确定退出或取消
     */
    private boolean canLeaveOrConfirmDiscard() {

        //判断是否有改动快捷留言，且没有保存
        String inputMsg = greet_msg_et.getText().toString();
        boolean isChanged = false;

        // The raw, untrimmed input is compared: when editing, any difference from greetMsg, even
        // an added trailing space, counts as a change; when adding, any non-empty input counts.
        if (StringUtils.isNotEmpty(greetMsg)
                && !greetMsg.equals(inputMsg)) {//对旧快捷留言做了编辑，但没有保存
            isChanged = true;
        } else if (!StringUtils.isNotEmpty(greetMsg)
                && StringUtils.isNotEmpty(inputMsg)) {//新加了快捷留言，但没有保存
            isChanged = true;
        }

        if (isChanged) {
            ZGDialog dialog = new ZGDialog(MainActivity.getInstance());
            dialog.setMessage("当前内容未保存,确定退出吗?");
            // The button labelled 取消 is set through setOkButton with no listener, while the one
            // labelled 确认 is set through setCancelButton and is the one that pops the fragment.
            dialog.setOkButton("取消", null);
            dialog.setCancelButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentControl.getInstance().popFragment();
                }
            });
            dialog.show();

            // false tells both callers not to leave; leaving then happens only from the dialog
            // button.
            return false;
        } else {
            //没有改动过，允许直接返回
            return true;
        }
    }

    @Override
    public boolean onKeyEvent(int KeyCode, KeyEvent event) {
        switch (KeyCode) {
            case KeyEvent.KEYCODE_BACK://监听返回键
                // Unsaved changes consume the back key so the base class does not also navigate;
                // with nothing changed it falls through to super.
                if (!canLeaveOrConfirmDiscard()) {
                    return true;
                }
                break;

            default:
                break;
        }
        return super.onKeyEvent(KeyCode, event);
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        // super.onReceiveEvent runs first, then codes 5054 and 5055 share one handler.
        super.onReceiveEvent(event);

        int code = event.getCode();

        switch (code) {
            case 5054:
            case 5055://添加或编辑快捷语的结果
                handleSaveResult(event);
                break;

            default:
                break;
        }
    }

    /**
     * 处理添加或编辑快捷语的返回状态
     *
     * @param event
     */
    private void handleSaveResult(EventMsg event) {

        if (event == null) {
            return;
        }

        StatusBean statusBean = (StatusBean) event.getData();
        // On success the phrase list is requested again with arguments 1 and 20 before the page
        // pops; any other status, including null data, shows the error from the event.
        if (statusBean != null && statusBean.isOk()) {
            //添加或编辑成功后
            ModuleManager.getUserManager().requestGreetMsgList(1, 20);//刷新快捷语列表
            FragmentControl.getInstance().popFragment();
        } else {
            ToastUtils.showError(event);
        }
    }

    /**
     * 保存输入的快捷语，内容为空时不处理
     */
    private void saveGreetMsg() {

        //保存该快捷语
        String msgContent = greet_msg_et.getText().toString().trim();

        // Content is trimmed before the emptiness check and before it is sent.
        if (!StringUtils.isNotEmpty(msgContent)) {
            //内容为空时不做任何操作
            return;
        }

        // The fragment stays open after sending; handleSaveResult closes it when the result event
        // arrives.
        if (editMode == 0) {//0表示发添加请求
            ModuleManager.getUserManager().addGreet(msgContent);
        } else if (editMode == 1) {//1则是编辑快捷语
            ModuleManager.getUserManager().updateGreet(greetId, msgContent);
        }

        ClickUtils.hideSoftInput(greet_msg_et);
    }

    /**
     * 页面销毁时关闭输入法
     */
    @Override
    public void onDestroyView() {
        // The keyboard is hidden before the base class's teardown runs.
        ClickUtils.hideSoftInput(greet_msg_et);
        super.onDestroyView();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }
}
