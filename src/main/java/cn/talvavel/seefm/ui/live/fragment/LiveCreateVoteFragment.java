/*
 * Vote form used for both creating and editing. onViewCreated reads pageType and voteBean from the
 * arguments, binds the views, and setupViews configures them, prefilling from the vote in edit
 * mode. submit validates the form and sends createVote or editVote through UserManager. Replies
 * arrive on the event bus at onReceiveEvent. A created vote is started at once with startVote, and
 * either final reply (3058 or 3060) closes the page on success.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.BaseBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.VoteBean;
import cn.talvavel.seefm.model.entity.VoteOptionBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建/编辑投票（与创建PK共用 fragment_live_create_vote 布局）。
 * pageType 1 创建：提交后事件 3057，随即开启（事件 3060）；pageType 2 编辑参数 voteBean：提交后事件 3058。
 * 成功后刷新投票列表（事件 3055）并关闭页面。选项两个必填，第三个可选（点“添加选项”后显示）。
 */
public class LiveCreateVoteFragment extends BaseFragment {

    /**
     * The accepted values of the "pageType" argument.
     */
    private static final int PAGE_CREATE = 1;
    private static final int PAGE_EDIT = 2;

    private ZGTitleBar titleBar;
    private View optionView3;
    private View optionViewAdd;
    private EditText titleEdit;
    private TextView timeText;
    private TextView startText;
    private View optionStar1;
    private View optionStar2;
    private EditText optionEdit1;
    private EditText optionEdit2;
    private EditText optionEdit3;

    /**
     * Stays create when there are no arguments or the key is missing.
     */
    private int pageType = PAGE_CREATE;
    /**
     * May be null even in edit mode. Then the form stays blank and submit falls back to
     * createVote.
     */
    private VoteBean editVote;
    /**
     * Built on the first picker open and reused afterwards.
     */
    private ArrayList<String> timeOptions;

    public static LiveCreateVoteFragment newInstance() {
        return new LiveCreateVoteFragment();
    }

    @Override
    protected View createContentView(Bundle args) {
        View view = getLayoutInflater().inflate(R.layout.fragment_live_create_vote, null, false);
        // The base pads the title bar below the status bar right after this, before onViewCreated.
        titleBar = (ZGTitleBar) view.findViewById(R.id.create_vote_title_view);
        return view;
    }

    @Override
    protected View getTitleBar() {
        return titleBar;
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Read here rather than in createContentView, before setupViews uses them to choose
            // titles and prefill.
            pageType = args.getInt("pageType", PAGE_CREATE);
            editVote = args.getParcelable("voteBean");
        }
        optionView3 = view.findViewById(R.id.create_option_view3);
        optionViewAdd = view.findViewById(R.id.create_option_view_add);
        titleEdit = (EditText) view.findViewById(R.id.vote_title_tv);
        timeText = (TextView) view.findViewById(R.id.vote_time_tv);
        startText = (TextView) view.findViewById(R.id.start_vote_tv);
        optionStar1 = view.findViewById(R.id.create_option_star1);
        optionStar2 = view.findViewById(R.id.create_option_star2);
        optionEdit1 = (EditText) view.findViewById(R.id.create_option_et1);
        optionEdit2 = (EditText) view.findViewById(R.id.create_option_et2);
        optionEdit3 = (EditText) view.findViewById(R.id.create_option_et3);
        setupViews();
    }

    private void setupViews() {
        titleBar.setTitle(pageType == PAGE_EDIT ? "编辑投票" : "创建投票");
        titleBar.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        titleEdit.setHint("请输入投票标题");
        optionEdit1.setHint("选项一名称");
        optionEdit2.setHint("选项二名称");
        timeText.setText("设置投票时长");
        // The third option starts hidden behind the add row. Tapping add swaps the two, and
        // nothing swaps them back.
        optionView3.setVisibility(View.GONE);
        optionViewAdd.setVisibility(View.VISIBLE);
        optionViewAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionView3.setVisibility(View.VISIBLE);
                optionViewAdd.setVisibility(View.GONE);
            }
        });
        // The required-field star shows only while the field is empty.
        StringUtils.addTextCountListener(optionEdit1, 5, new StringUtils.OnTextCountListener() {
            @Override
            public void onTextCount(int max, int current) {
                optionStar1.setVisibility(current > 0 ? View.GONE : View.VISIBLE);
            }
        });
        StringUtils.addTextCountListener(optionEdit2, 5, new StringUtils.OnTextCountListener() {
            @Override
            public void onTextCount(int max, int current) {
                optionStar2.setVisibility(current > 0 ? View.GONE : View.VISIBLE);
            }
        });
        // view() goes through getView(), which is available because this runs from onViewCreated.
        view(R.id.select_vote_time_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
        startText.setVisibility(View.VISIBLE);
        startText.setText(pageType == PAGE_EDIT ? "保存" : "发起投票");
        startText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rapid repeat tap is dropped, so one press sends at most one request.
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                submit();
            }
        });
        // Prefill runs last, so the vote's duration replaces the placeholder time text set above.
        if (pageType == PAGE_EDIT) {
            fillEditVote();
        }
    }

    private View view(int id) {
        return getView().findViewById(id);
    }

    /**
     * 编辑时带入原投票的标题、时长和选项
     */
    private void fillEditVote() {
        if (editVote == null) {
            return;
        }
        titleEdit.setText(editVote.getTopic());
        // Only a positive duration is shown. For example, period_end 30 becomes "30分钟", which
        // submit parses back to "30". A zero value leaves the placeholder, so submit asks for a
        // time.
        if (editVote.getPeriod_end() > 0) {
            timeText.setText(String.valueOf(editVote.getPeriod_end()).concat("分钟"));
        }
        List<VoteOptionBean> items = editVote.getItem();
        if (items != null) {
            EditText[] edits = {optionEdit1, optionEdit2, optionEdit3};
            // At most three options are filled, and any further items are not shown.
            for (int i = 0; i < items.size() && i < edits.length; i++) {
                edits[i].setText(items.get(i).getMsg());
            }
            // More than two items reveals the third row, so it is also submitted on save.
            if (items.size() > 2) {
                optionView3.setVisibility(View.VISIBLE);
                optionViewAdd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 校验输入后提交：标题、时长、前两个选项必填
     */
    private void submit() {
        String title = titleEdit.getText().toString();
        if (!StringUtils.isNotEmpty(title)) {
            ToastUtils.showToast("请输入投票标题");
            return;
        }
        // 例如 "20分钟" 取出 "20"
        String minutes = "";
        String timeStr = timeText.getText().toString();
        // The placeholder text has no "分钟", so minutes stays empty and the check below stops
        // submission.
        if (timeStr.contains("分钟")) {
            minutes = timeStr.substring(0, timeStr.indexOf("分钟"));
        }
        if (!StringUtils.isNotEmpty(minutes)) {
            ToastUtils.showToast("请设置投票时间");
            return;
        }
        String option1 = optionEdit1.getText().toString();
        String option2 = optionEdit2.getText().toString();
        if (!StringUtils.isNotEmpty(option1) || !StringUtils.isNotEmpty(option2)) {
            ToastUtils.showToast("请输入投票选项");
            return;
        }
        List<String> options = new ArrayList<>();
        options.add(option1);
        options.add(option2);
        // A third option is sent only when its row is visible and not empty. Text left in a hidden
        // row is ignored.
        if (optionView3.getVisibility() == View.VISIBLE && StringUtils.isNotEmpty(optionEdit3.getText().toString())) {
            options.add(optionEdit3.getText().toString());
        }
        String[] items = options.toArray(new String[0]);
        // Editing needs the original vote's id. Without editVote this falls back to creating a new
        // vote.
        if (pageType == PAGE_EDIT && editVote != null) {
            ModuleManager.getUserManager().editVote(editVote.getVid(), title, minutes, items);
        } else {
            ModuleManager.getUserManager().createVote(title, minutes, items);
        }
    }

    private void showTimePicker() {
        // The keyboard is hidden first so the dialog is not covered.
        ClickUtils.hideSoftInput(optionEdit1);
        if (timeOptions == null) {
            buildTimeOptions();
        }
        new AlertDialog.Builder(getActivity())
                .setItems(timeOptions.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen label, such as "125分钟", is stored as display text and parsed
                        // back in submit.
                        timeText.setText(timeOptions.get(which));
                    }
                })
                .show();
    }

    /**
     * 与创建PK相同的时长选项：3–10 分钟每 1 分钟，20–120 每 10 分钟，125–150 每 5 分钟，180–240 每 30 分钟
     */
    private void buildTimeOptions() {
        // Produces 28 labels in ascending order: 8 from 3–10, 11 from 20–120, 6 from 125–150 and 3
        // from 180–240.
        timeOptions = new ArrayList<>();
        for (int i = 3; i <= 10; i += 1) {
            timeOptions.add(String.valueOf(i).concat("分钟"));
        }
        for (int i = 20; i <= 120; i += 10) {
            timeOptions.add(String.valueOf(i).concat("分钟"));
        }
        for (int i = 125; i <= 150; i += 5) {
            timeOptions.add(String.valueOf(i).concat("分钟"));
        }
        for (int i = 180; i <= 240; i += 30) {
            timeOptions.add(String.valueOf(i).concat("分钟"));
        }
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        switch (msg.getCode()) {
            case 3057:
                onVoteCreated(msg);
                break;
            case 3058:
            // The create path ends here with 3060 after startVote. Since pageType is still create,
            // the toast reads 发起成功.
            case 3060:
                onVoteSaved(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 创建成功后随即在当前直播间开启投票（与创建PK相同），开启结果为事件 3060
     */
    private void onVoteCreated(EventMsg msg) {
        VoteBean bean = (VoteBean) msg.getData();
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        // Starting needs the current room's LiveData for its number and live type. Without it, or
        // on a failed create, an error is shown and the form stays open.
        if (bean != null && bean.isOk() && liveData != null) {
            ModuleManager.getUserManager().startVote(bean.getVid(), liveData.getNumber(), liveData.getLive_type());
        } else {
            ToastUtils.showError(msg);
        }
    }

    /**
     * 成功时刷新投票列表并关闭页面，失败时提示错误并保留表单
     */
    private void onVoteSaved(EventMsg msg) {
        BaseBean bean = (BaseBean) msg.getData();
        if (bean != null && bean.isOk()) {
            ToastUtils.showToast(pageType == PAGE_EDIT ? "保存成功" : "发起成功");
            ModuleManager.getUserManager().requestVoteList();
            // The list refresh is requested before the pop, and its reply is handled by whichever
            // page shows the list.
            FragmentControl.getInstance().popFragment();
        } else {
            ToastUtils.showError(msg);
        }
    }

    @Override
    public void onDestroyView() {
        // Hidden while the view still exists, since optionEdit1 is gone after destruction.
        ClickUtils.hideSoftInput(optionEdit1);
        super.onDestroyView();
    }
}
