/*
 * Lets a user fill in a PK form (a title, two option names and a duration picked from a fixed
 * list) and submit it for the live room held by the gift-room manager. Text listeners and the
 * picker callback set four flags, and updateStartButtonState turns them into the start button's
 * enabled state and colours. A start tap copies the live type and number, checks the fields, and
 * passes the title, minutes and both option names to the user manager's createPk. Results arrive
 * as events: code 3098 goes to onVoteCreated, which refreshes and closes the page on success. Code
 * 3097 goes to onPkStarted, which calls startPk with the stored live number.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.VoteBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;

/**
 * Form for creating a two-sided PK on the vote layout. The start button is enabled only while the
 * title, time and both options are all set. A tap goes through submitPkForCurrentLive, validateAndCreatePk
 * and collectPkOptions, and the results come back through onReceiveEvent.
 */
public class LiveCreatePkFragment extends BaseFragment {

    /**
     * The four colour fields stay 0 until onViewCreated loads them after setupPkForm. Both the
     * start button styling and the time picker read them.
     */
    private int disabledBackgroundColor;
    private int enabledBackgroundColor;
    private int disabledTextColor;
    private int enabledTextColor;
    /**
     * These four flags drive updateStartButtonState. The text listeners set three of them and the
     * time picker sets timeSelected.
     */
    private boolean titleFilled = false;
    private boolean timeSelected = false;
    private boolean option1Filled = false;
    private boolean option2Filled = false;

    @BindView(R.id.create_vote_title_view)
    ZGTitleBar create_vote_title_view;

    @BindView(R.id.create_option_view3)
    View create_option_view3;

    @BindView(R.id.create_option_view_add)
    View create_option_view_add;

    @BindView(R.id.vote_title_tv)
    EditText vote_title_tv;

    @BindView(R.id.vote_time_tv)
    TextView vote_time_tv;

    @BindView(R.id.start_vote_tv)
    TextView start_vote_tv;

    @BindView(R.id.create_option_star1)
    View create_option_star1;

    @BindView(R.id.create_option_star2)
    View create_option_star2;

    @BindView(R.id.create_option_et1)
    EditText create_option_et1;

    @BindView(R.id.create_option_et2)
    EditText create_option_et2;

    /**
     * Built on the first showTimePicker call and reused after that, so timeOptions is filled and
     * the picker colours are read only once.
     */
    private com.bigkoo.pickerview.view.OptionsPickerView<String> timePicker;

    private ArrayList<String> timeOptions;

    /**
     * liveType and liveNumber are copied from the gift-room live data on each start tap, then read
     * later by onPkStarted when its event arrives.
     */
    private int liveType;
    private String liveNumber;
    /**
     * Used as the picker's title bar background colour.
     */
    private int pickerTextColor;

    public static LiveCreatePkFragment newInstance() {
        return new LiveCreatePkFragment();
    }

    @Override
    protected Bundle getInitialArgs() {
        // Returns null; everything the form needs is read from its views and from ModuleManager at
        // tap time.
        return null;
    }

    @Override
    protected View createContentView(Bundle args) {
        // setupPkForm adapts this layout for a PK: it sets a new title and hints, and hides the
        // third option row and its add control.
        return getLayoutInflater().inflate(R.layout.fragment_live_create_vote, null, false);
    }

    @Override
    protected View getTitleBar() {
        return create_vote_title_view;
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        // No presenter; server calls go straight through ModuleManager.
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupPkForm runs before the colours below are loaded, so nothing in it may use them
        // synchronously. The delayed call inside it relies on this order.
        setupPkForm();
        pickerTextColor = MainActivity.getInstance().getResources().getColor(R.color.rgb212121);
        disabledBackgroundColor = MainActivity.getInstance().getResources().getColor(R.color.rgb282828);
        enabledTextColor = MainActivity.getInstance().getResources().getColor(R.color.comm_cl_white);
        disabledTextColor = MainActivity.getInstance().getResources().getColor(R.color.rgb666666);
        enabledBackgroundColor = MainActivity.getInstance().getResources().getColor(R.color.rgb3DA3FD);
    }

    private void setupPkForm() {
        create_vote_title_view.setTitle("创建PK");

        start_vote_tv.setVisibility(View.VISIBLE);
        vote_title_tv.setHint("请输入PK标题");
        create_option_et1.setHint("正方选项名称");
        create_option_et2.setHint("反方选项名称");
        vote_time_tv.setText("设置PK时长");
        // Only two options are used, so the third row and the add control are hidden.
        create_option_view3.setVisibility(View.GONE);
        create_option_view_add.setVisibility(View.GONE);

        create_vote_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });

        // Each text listener recomputes its flag from the current length, so clearing a field
        // disables the button again. The limits passed are 24 for the title and 5 for each option.
        StringUtils.addTextCountListener(vote_title_tv, 24, new StringUtils.OnTextCountListener() {
            @Override
            public void onTextCount(int max, int current) {
                titleFilled = current > 0;
                updateStartButtonState();
            }
        });
        StringUtils.addTextCountListener(create_option_et1, 5, new StringUtils.OnTextCountListener() {
            @Override
            public void onTextCount(int max, int current) {
                option1Filled = current > 0;
                updateStartButtonState();
                // The required-field star shows only while its option is empty.
                create_option_star1.setVisibility(option1Filled ? View.GONE : View.VISIBLE);
            }
        });
        StringUtils.addTextCountListener(create_option_et2, 5, new StringUtils.OnTextCountListener() {
            @Override
            public void onTextCount(int max, int current) {
                option2Filled = current > 0;
                updateStartButtonState();
                create_option_star2.setVisibility(option2Filled ? View.GONE : View.VISIBLE);
            }
        });
        // Unless every field is already filled, this pass disables the start button if the layout
        // left it enabled. It uses the colours that onViewCreated has loaded by then.
        DelayUtils.delay(200, new DelayUtils.DelayCallback() {
            @Override
            public void run() {
                updateStartButtonState();
            }
        });
    }

    /**
     * Touches the button only when its enabled state must flip, so the calls from every keystroke
     * do not restyle it each time. Example: with the title and both options filled but no time
     * chosen, the check is false, and an enabled button is disabled and greyed.
     */
    private void updateStartButtonState() {
        if (titleFilled && timeSelected && option1Filled && option2Filled) {//全部满足
            if (!start_vote_tv.isEnabled()) {//启用发起PK按钮
                start_vote_tv.setEnabled(true);
                start_vote_tv.setTextColor(enabledTextColor);
                start_vote_tv.setBackgroundColor(enabledBackgroundColor);
            }
        } else {//条件不满足
            if (start_vote_tv.isEnabled()) {//禁用发起PK按钮
                start_vote_tv.setEnabled(false);
                start_vote_tv.setTextColor(disabledTextColor);
                start_vote_tv.setBackgroundColor(disabledBackgroundColor);
            }
        }
    }

    /*校验输入后创建PK*/
    private void validateAndCreatePk() {

        // Returns early once the binding has been cleared, since unbind sets the view fields to
        // null.
        if (create_option_et1 == null) {
            return;
        }

        String title = vote_title_tv.getText().toString();
        if (!StringUtils.isNotEmpty(title)) {
            ToastUtils.showToast("请输入PK标题");
            return;
        }

        String minutes = "";
        String timeStr = vote_time_tv.getText().toString();
        if (StringUtils.isNotEmpty(timeStr)) {
            // The duration is cut from the picker text: "30分钟" gives indexOf 2 and the substring
            // "30".
            minutes = timeStr.substring(0, timeStr.indexOf("分钟"));
        }
        if (!StringUtils.isNotEmpty(minutes)) {
            ToastUtils.showToast("请设置PK时间");
            return;
        }

        // collectPkOptions returns null if either option is empty. That case gets its own toast
        // instead of a createPk call.
        String[] options = collectPkOptions();
        if (options != null) {
            ModuleManager.getUserManager().createPk(title, minutes, options);
        } else {
            ToastUtils.showToast("请输入正反方选项");
        }
    }

    private String[] collectPkOptions() {
        String option1 = create_option_et1.getText().toString();
        String option2 = create_option_et2.getText().toString();
        if (StringUtils.isNotEmpty(option1) && StringUtils.isNotEmpty(option2)) {
            return new String[]{option1, option2};
        } else {
            return null;
        }
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        // Routes the two result codes to their handlers; any other code is left to the superclass
        // call above.
        switch (msg.getCode()) {
            case 3097:
                onPkStarted(msg);
                break;
            case 3098:
                onVoteCreated(msg);
                break;
            default:
                break;
        }
    }

    private void onVoteCreated(EventMsg msg) {
        if (msg == null) {
            return;
        }
        // The payload is cast to VoteBean. A null or not-ok bean falls through to showError, which
        // gets the whole message.
        VoteBean voteBean = (VoteBean) msg.getData();
        if (voteBean != null && voteBean.isOk()) {
            ToastUtils.showToast("发起成功");
            // On success refreshPk is called before this page is popped.
            ModuleManager.getUserManager().refreshPk();
            FragmentControl.getInstance().popFragment();
        } else {
            ToastUtils.showError(msg);
        }
    }

    /**
     * Calls startPk only when submitPkForCurrentLive has stored a non-empty live number. Otherwise a
     * successful result is ignored.
     */
    private void onPkStarted(EventMsg msg) {
        if (msg == null) {
            return;
        }
        VoteBean voteBean = (VoteBean) msg.getData();
        if (voteBean != null && voteBean.isOk()) {
            if (StringUtils.isNotEmpty(liveNumber)) {
                ModuleManager.getUserManager().startPk(voteBean.getVid(), liveNumber, liveType);
            }
        } else {
            ToastUtils.showError(msg);
        }
    }

    @OnClick({R.id.select_vote_time_rl, R.id.start_vote_tv})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.start_vote_tv://发起PK
                // Taps that ClickUtils.isFastClick reports as within 500 ms of a previous tap are
                // dropped, so one press does not submit twice.
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                submitPkForCurrentLive();
                break;
            case R.id.select_vote_time_rl://选择PK时间
                showTimePicker();
                break;
            default:
                break;
        }
    }

    private void submitPkForCurrentLive() {
        // With no live data, or with an empty live number, the tap does nothing and shows no
        // toast.
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData == null) {
            return;
        }
        this.liveType = liveData.getLive_type();
        this.liveNumber = liveData.getNumber();
        if (StringUtils.isNotEmpty(liveNumber)) {
            validateAndCreatePk();
        }
    }

    /*点击时间选项*/
    private void showTimePicker() {
        // Hides the keyboard before the picker appears.
        ClickUtils.hideSoftInput(create_option_et1);

        if (timePicker == null) {
            buildTimeOptions();
            timePicker = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(MainActivity.getInstance(), new OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 is the row index in timeOptions; for example, index 8 is "20分钟".
                    // Only this first column exists.
                    String tx = timeOptions.get(options1);
                    vote_time_tv.setText(tx);
                    timeSelected = true;
                    updateStartButtonState();
                }
            })
                    .setTitleBgColor(pickerTextColor)
                    .setBgColor(disabledBackgroundColor)
                    .setSubmitColor(enabledTextColor)
                    .setCancelColor(enabledTextColor)
                    .setTextColorCenter(enabledTextColor)
                    .setDividerColor(Color.parseColor("#373737"))
                    .build();
            // Passing one list to setPicker gives a single-column picker.
            timePicker.setPicker(timeOptions);
        }
        timePicker.show();
    }

    /**
     * Builds 28 ascending entries: 3–10 by 1 (8), 20–120 by 10 (11), 125–150 by 5 (6) and 180–240
     * by 30 (3). Each entry ends in "分钟", which validateAndCreatePk cuts off to get the minutes.
     */
    private void buildTimeOptions() {
        timeOptions = new ArrayList<>();

        int i = 3;
        while (i <= 10) {
            timeOptions.add(String.valueOf(i).concat("分钟"));
            i += 1;
        }
        i = 20;
        while (i <= 120) {
            timeOptions.add(String.valueOf(i).concat("分钟"));
            i += 10;
        }
        i = 125;
        while (i <= 150) {
            timeOptions.add(String.valueOf(i).concat("分钟"));
            i += 5;
        }
        i = 180;
        while (i <= 240) {
            timeOptions.add(String.valueOf(i).concat("分钟"));
            i += 30;
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView, while create_option_et1 is still bound.
        ClickUtils.hideSoftInput(create_option_et1);
        super.onDestroyView();
    }
}
