/*
 * Shows one vote for the current live room and lets the user start it, choose and submit one
 * option, or end it, depending on the vote's status and liveUserType. Setup reads the vote id,
 * liveUserType and the stored clock offset, then requests the detail. Event 3062 brings the detail
 * back and fills the title, the bottom button, the countdown and the option rows.
 * updateActionButton sets actionType, which later picks the option row type, allows option taps
 * and decides what the button sends. Start and end results (3060, 3061) close the screen, while a
 * submit result (3063) reloads the detail.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.countdownview.CountdownView;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.VoteBean;
import cn.talvavel.seefm.model.entity.VoteOptionBean;
import cn.talvavel.seefm.model.entity.VoteOptionBeanLevel0;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.chat.emoticon.EmoticonSpan;
import cn.talvavel.seefm.ui.live.adapter.LiveVoteAdapter;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//直播单选投票详情
public class LiveVoteDetailsFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Set from the "vid" argument; every request in this fragment is skipped while it is null or
     * empty.
     */
    private String voteId;
    /**
     * From the "liveUserType" argument and 0 when there are no arguments. updateActionButton only
     * offers controls for 1 and 2, so with any other value the button keeps its layout text and
     * state unless the vote has ended.
     */
    private int liveUserType;

    /**
     * Holds the option rows. onItemClick and deselectOthers change the VoteOptionBean flags in
     * place, then the whole list is redrawn.
     */
    private LiveVoteAdapter optionAdapter;
    /**
     * Mirrors the one option whose is_select is true. It is null when none is selected, which also
     * keeps submitSelectedOption from submitting.
     */
    private  VoteOptionBean selectedOption;//已选中的投票选项

    //0-不要响应  1-开启投票  2-投票  3-结束投票
    private int actionType;

    //本地时间与服务器时间的差值
    private int timeDifference = 0;

    @BindView(R.id.cv_countdownView)
    CountdownView cv_countdownView;

    @BindView(R.id.vote_title_tv)
    TextView vote_title_tv;

    @BindView(R.id.vote_option_rv)
    RecyclerView vote_option_rv;

    @BindView(R.id.next_btn)
    Button next_btn;
    @BindView(R.id.live_vote_show_ll)
    View live_vote_show_ll;
    @BindView(R.id.def_view)
    View def_view;
    @BindView(R.id.close_btn_left)
    View close_btn_left;
    @BindView(R.id.close_btn_right)
    View close_btn_right;

    public static LiveVoteDetailsFragment newInstance() {
        return new LiveVoteDetailsFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_live_vote_details, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupVoteDetails();
    }

    /**
     * The left close button is made visible only when the screen below is the vote list, so
     * popping returns to that list; otherwise its layout visibility is kept. timeDifference is
     * loaded before the request, so updateCountdown already uses it on the first reply.
     */
    private void setupVoteDetails() {
        if (FragmentControl.getInstance().getPreviousFragment() instanceof LiveVoteCenterShowFragment) {
            close_btn_left.setVisibility(View.VISIBLE);
        }
        layoutVotePanel();
        optionAdapter = new LiveVoteAdapter();
        vote_option_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        vote_option_rv.setAdapter(optionAdapter);
        optionAdapter.setOnItemClickListener(this);
        // voteId must be read before loadVoteDetail; with an empty voteId no detail request is
        // sent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            voteId = bundle.getString("vid");
            liveUserType = bundle.getInt("liveUserType");
        }
        timeDifference = AppPrefs.getInt("time_difference", 0);
        loadVoteDetail();
    }

    /**
     * In portrait, a 47dp button spans the bottom and def_view takes the same mode-based height as
     * on the list screen (status bar + 44dp + 203dp for mode 1, 203dp for mode 2, otherwise 0);
     * the panel sits between the spacer and the button. In landscape, the button and panel share a
     * 360dp column at the end edge, with the panel filling the height above the button.
     */
    private void layoutVotePanel() {
        if (ScreenUtils.isPortrait()) {
            int dp47 = ScreenUtils.getDimensionPixels(R.dimen.dp_47);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dp47);
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            next_btn.setLayoutParams(params1);

            int liveType = ModuleManager.getGiftRoomManager().getLiveMode();
            int defViewHeight = 0;
            if (liveType == 1) {
                int dp44 = ScreenUtils.getDimensionPixels(R.dimen.dp_44);
                int dp203 = ScreenUtils.getDimensionPixels(R.dimen.dp_203);
                int status_bar_height = ScreenUtils.getStatusBarHeight(MainActivity.getInstance());
                defViewHeight = status_bar_height + dp44 + dp203;
            } else if (liveType == 2) {
                defViewHeight = ScreenUtils.getDimensionPixels(R.dimen.dp_203);
            }
            def_view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, defViewHeight));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ABOVE, R.id.next_btn);
            params.addRule(RelativeLayout.BELOW, R.id.def_view);
            live_vote_show_ll.setLayoutParams(params);
        } else {
            int dp360 = ScreenUtils.getDimensionPixels(R.dimen.dp_360);
            int dp47 = ScreenUtils.getDimensionPixels(R.dimen.dp_47);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(dp360, dp47);
            params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params1.addRule(RelativeLayout.ALIGN_PARENT_END);
            next_btn.setLayoutParams(params1);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp360, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.addRule(RelativeLayout.ABOVE, R.id.next_btn);
            live_vote_show_ll.setLayoutParams(params);
        }
    }


    /**
     * Each listed code goes to one handler; codes not listed are seen only by the base class.
     */
    @Override
    public void onReceiveEvent(EventMsg eventMsg) {
        super.onReceiveEvent(eventMsg);
        int code = eventMsg.getCode();
        switch (code) {
            case 3060:
                onStartVoteResult(eventMsg);
                break;
            case 3061:
                onCloseVoteResult(eventMsg);
                break;
            case 3062:
                onVoteDetailLoaded(eventMsg);
                break;
            case 3063:
                onSubmitVoteResult(eventMsg);
                break;
            case 1002:
                handleExitAnim(((int) eventMsg.getData()));
                break;
        }
    }

    /**
     * 2 slides out to the right, 1 slides out downward, and any other value keeps the style. The
     * panel is then laid out again for the orientation at that moment.
     */
    private void handleExitAnim(int exitType) {
        if (exitType == 2) {
            this.setAnimationStyle(R.anim.slide_right_out);
        } else if (exitType == 1) {
            this.setAnimationStyle(R.anim.slide_bottom_out);
        }
        layoutVotePanel();
    }


    /**
     * A successful result shows a toast and pops this screen. A null payload, or a VoteBean
     * failing isOk(), shows the event's error and keeps the screen open. onStartVoteResult differs
     * only in its toast text.
     */
    private void onCloseVoteResult(EventMsg eventMsg) {
        if (eventMsg == null) return;
        Object data = eventMsg.getData();
        if (data != null) {
            VoteBean voteBean = (VoteBean) data;
            if (voteBean != null && voteBean.isOk()) {
                ToastUtils.showToast("关闭成功");
                FragmentControl.getInstance().popFragment();
            } else {
                ToastUtils.showError(eventMsg);
            }
        } else {
            ToastUtils.showError(eventMsg);
        }
    }

    private void onStartVoteResult(EventMsg eventMsg) {
        if (eventMsg == null) return;
        Object data = eventMsg.getData();
        if (data != null) {
            VoteBean voteBean = (VoteBean) data;
            if (voteBean != null && voteBean.isOk()) {
                ToastUtils.showToast("发起成功");
                FragmentControl.getInstance().popFragment();
            } else {
                ToastUtils.showError(eventMsg);
            }
        } else {
            ToastUtils.showError(eventMsg);
        }
    }

    /**
     * This reply is an EmptyBean rather than a VoteBean. On success the detail is requested again,
     * so the button, countdown and options are rebuilt from fresh data.
     */
    private void onSubmitVoteResult(EventMsg eventMsg) {
        if (eventMsg == null) return;
        Object data = eventMsg.getData();
        if (data != null) {
            EmptyBean emptyBean = (EmptyBean) data;
            if (emptyBean != null && emptyBean.isOk()) {
                ToastUtils.showToast("投票成功");
                loadVoteDetail();
            } else {
                ToastUtils.showError(eventMsg);
            }
        } else {
            ToastUtils.showError(eventMsg);
        }
    }


    //收到直播投票详情
    private void onVoteDetailLoaded(EventMsg eventMsg) {
        if (eventMsg == null) return;
        Object data = eventMsg.getData();
        if (data != null) {
            VoteBean voteBean = (VoteBean) data;
            if (voteBean != null && voteBean.isOk()) {
                showVoteTitle(voteBean.getTopic());   //设置投票标题
                // updateActionButton must run before buildOptionItems, because it sets actionType,
                // which picks the row type there: 6 when actionType is 2, otherwise 1.
                updateActionButton(voteBean);//初始化底部按钮
                updateCountdown(voteBean);   //更新投票倒计时
                optionAdapter.setNewData(buildOptionItems(voteBean)); //生成投票选项
            } else {
                ToastUtils.showError(eventMsg);
            }
        } else {
            ToastUtils.showError(eventMsg);
        }
    }

    //设置投票标题
    private void showVoteTitle(String topic) {
        // An empty topic leaves the previous title untouched. The builder first holds "[vote] ";
        // the pattern matches its first six characters, which are covered by an EmoticonSpan that
        // draws the vote icon at 21dp square, and the topic follows after the space. If the
        // drawable is null, the title is the plain topic.
        if (!StringUtils.isNotEmpty(topic)) return;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Drawable voteIcon = MainActivity.getInstance().getResources().getDrawable(R.drawable.icon_live_vote);
        if (voteIcon != null) {
            int dp21 = ScreenUtils.getDimensionPixels(R.dimen.dp_21);
            String placeHolder = "[vote] ";
            builder.append(placeHolder);
            Matcher matcher = Pattern.compile("\\[vote\\]").matcher(builder);
            if (matcher.find()) {
                voteIcon.setBounds(0, 0, dp21, dp21);
                EmoticonSpan emoticonSpan = new EmoticonSpan(voteIcon);
                builder.setSpan(emoticonSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        builder.append(topic);
        vote_title_tv.setText(builder);
    }

    /**
     * actionType is reset to 0 first, so any status and type pair not listed leaves the button
     * inert. With status 2, liveUserType 1 and no vote cast yet, the button reads 投票 but starts
     * disabled; onItemClick enables it once an option is chosen. Type 2 gets an enabled start
     * button at status 1 and an enabled end button at status 2. Status 3 disables the button for
     * every type.
     */
    private void updateActionButton(VoteBean voteBean) {
        if (voteBean == null) return;
        //活动状态 1 未开启，2 已开启，3 已结束
        //是否投票 0-未投票，1-已投票
        int is_vote = voteBean.getIs_vote();
        int status = voteBean.getStatus();
        actionType = 0;
        if (status == 1) {  //未发起
            if (liveUserType == 1) {
                setNextButton("未开启", false);
            } else if (liveUserType == 2) {
                setNextButton("开启投票", true);
                actionType = 1;
            }
        } else if (status == 2) { //已发起
            if (liveUserType == 1) {
                if (is_vote == 0) { //未投票
                    setNextButton("投票", false);
                    actionType = 2;
                } else if (is_vote == 1) {    //已投票
                    setNextButton("已投票", false);
                }
            } else if (liveUserType == 2) {
                setNextButton("结束投票", true);
                actionType = 3;
            }
        } else if (status == 3) {  //已结束
            setNextButton("已结束", false);
        }
    }

    private void setNextButton(String result, boolean enabled) {
        next_btn.setText(result);
        next_btn.setEnabled(enabled);
    }

    /**
     * Returns null when the vote or its option list is null or empty. Each non-empty message is
     * rewritten in place with its 1-based position, so the third entry "Red" becomes "3. Red". The
     * number follows the entry's index, so a null entry still uses up a number.
     */
    private ArrayList<MultiItemEntity> buildOptionItems(VoteBean voteBean) {
        if (voteBean == null) return null;
        List<VoteOptionBean> voteOptionBeans = voteBean.getItem();
        if (voteOptionBeans != null && voteOptionBeans.size() > 0) {
            ArrayList<MultiItemEntity> voteOptionItems = new ArrayList<>();
            int itemType = actionType == 2 ? 6 : 1;
            int size = voteOptionBeans.size();
            for (int i = 0; i < size; i++) {
                VoteOptionBean voteOptionBean = voteOptionBeans.get(i);
                if (voteOptionBean == null) continue;
                String msg = voteOptionBean.getMsg();
                if (StringUtils.isNotEmpty(msg)) {
                    voteOptionBean.setMsg((i + 1) + ". " + msg);    //添加序号
                }
                VoteOptionBeanLevel0 item = new VoteOptionBeanLevel0(voteOptionBean, itemType);
                voteOptionItems.add(item);
            }
            return voteOptionItems;
        }
        return null;
    }

    /**
     * Both close buttons and live_vote_show_fl pop the screen, while live_vote_show_ll does
     * nothing, so taps on the panel are taken by it. The action button returns early when
     * ClickUtils.isFastClick(500) reports a fast repeat.
     */
    @OnClick({R.id.next_btn, R.id.close_btn_left, R.id.close_btn_right, R.id.live_vote_show_ll, R.id.live_vote_show_fl})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.close_btn_left:
                FragmentControl.getInstance().popFragment();
                break;
            case R.id.close_btn_right:
                FragmentControl.getInstance().popFragment();
                break;
            case R.id.next_btn:
                if (ClickUtils.isFastClick(500)) return;
                performVoteAction();
                break;
            case R.id.live_vote_show_ll:
                break;
            case R.id.live_vote_show_fl:
                FragmentControl.getInstance().popFragment();
                break;
        }
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected boolean isStatusBarNeeded() {
        return false;
    }

    @Override
    protected boolean isMainFragment() {
        return false;
    }

    /**
     * Dispatches on actionType as set by updateActionButton or by the countdown ending; 0 does
     * nothing. Starting and stopping both need a vote id and live data and pass the room number
     * and live type. stopVote also receives -1 as its last argument.
     */
    private void performVoteAction() {
        if (actionType == 1) {
            if (StringUtils.isNotEmpty(voteId)) {
                LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
                if (liveData == null) return;
                //开启投票
                ModuleManager.getUserManager().startVote(voteId, liveData.getNumber(), liveData.getLive_type());
            }
        } else if (actionType == 2) {
            //提交投票
            submitSelectedOption();
        }else if (actionType==3){
            //手动结束投票
            if (StringUtils.isNotEmpty(voteId)) {
                LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
                if (liveData == null) return;
                ModuleManager.getUserManager().stopVote(voteId,liveData.getNumber(), liveData.getLive_type(),-1);
            }
        }
    }

    /**
     * Sends the chosen option's item_id together with the room's live type, number and period.
     * Nothing is sent without a selection, a vote id or live data.
     */
    private void submitSelectedOption() {
        if (selectedOption == null || !StringUtils.isNotEmpty(voteId)) return;
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData == null) return;
        ModuleManager.getUserManager().chooseVote(voteId, selectedOption.getItem_id(), liveData.getLive_type(),liveData.getNumber(), liveData.getPeriod());
    }

    /**
     * Requests the detail for voteId in the current room; the detail is applied when event 3062
     * reaches onVoteDetailLoaded. Nothing is sent without live data or a vote id.
     */
    private void loadVoteDetail() {
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData == null) return;
        if (StringUtils.isNotEmpty(voteId)) {
            ModuleManager.getUserManager().requestVoteDetail(voteId, liveData.getNumber());
        }
    }

    /**
     * Option taps only count while actionType is 2. The tapped row toggles: every other row is
     * cleared first, so at most one option is selected. Selecting a row enables the button, and
     * tapping the selected row again clears selectedOption and disables it. notifyDataSetChanged
     * redraws all rows because other rows may have changed too.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (optionAdapter==null)return;
        if (actionType!=2)return;
        List<MultiItemEntity> voteOptionItems = optionAdapter.getData();
        if (voteOptionItems.size()<=position)return;
        MultiItemEntity item = voteOptionItems.get(position);
        if (item == null)return;
        if (item instanceof VoteOptionBeanLevel0) {
            deselectOthers(voteOptionItems,position);
            VoteOptionBean voteOptionBean = ((VoteOptionBeanLevel0) item).voteOptionBean;
            if (voteOptionBean==null)return;
            if (voteOptionBean.isIs_select()){
                selectedOption = null;
                voteOptionBean.setIs_select(false);
                next_btn.setEnabled(false);
            }else {
                selectedOption = voteOptionBean;
                voteOptionBean.setIs_select(true);
                next_btn.setEnabled(true);
            }

            optionAdapter.notifyDataSetChanged();
        }
    }

    //选中的单选按钮只能有一个
    private void deselectOthers(List<MultiItemEntity> voteOptionItems,int targetPosition) {
        // A target past the end of the list leaves everything unchanged. Every other non-null item
        // is cast to VoteOptionBeanLevel0, which holds for lists built by buildOptionItems, and
        // its bean's flag is cleared.
        if (voteOptionItems==null||targetPosition>=voteOptionItems.size())return;
        int size = voteOptionItems.size();
        for (int i = 0; i < size; i++) {
            if (i==targetPosition)continue;
            MultiItemEntity item = voteOptionItems.get(i);
            if (item==null)continue;
            VoteOptionBean voteOptionBean = ((VoteOptionBeanLevel0) item).voteOptionBean;
            if (voteOptionBean==null)continue;
            voteOptionBean.setIs_select(false);
        }
    }

    /**
     * For live type 1 the countdown view is left untouched. Only status 2 shows the countdown; any
     * other status hides, stops and resets it.
     */
    private void updateCountdown(final VoteBean voteBean) {
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData == null) return;
        if (liveData.getLive_type() == 1) return;
        if (cv_countdownView == null || voteBean == null) return;
        int status = voteBean.getStatus();
        boolean showCountDown = status == 2;
        if (showCountDown) {
            cv_countdownView.setVisibility(View.VISIBLE);
            long period_start = voteBean.getPeriod_start();
            long period_end = voteBean.getPeriod_end();
            // The end time in seconds is period_start plus period_end minutes, compared with local
            // time shifted by timeDifference milliseconds. For example, start 1000, period 5 and a
            // shifted now of 1200 give 1000 + 300 - 1200 = 100 s, which is started as 100000 ms.
            long overDate = period_start + period_end * 60;
            long currTime = (System.currentTimeMillis() + timeDifference) / 1000;
            long duration = overDate - currTime; //剩余秒数
            // An end time that has already passed stops and resets the view instead of starting
            // it, and the view stays visible.
            if (duration <= 0) {
                cv_countdownView.stop();
                cv_countdownView.reset();
            } else {
                // When the countdown ends, the vote is marked ended locally: status 3, and
                // actionType 0 so the button and option taps stop acting. The button shows 已结束 and
                // is disabled.
                cv_countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        voteBean.setStatus(3);
                        actionType = 0;
                        setNextButton("已结束", false);
                    }
                });
                cv_countdownView.start(duration * 1000);
            }
        } else {
            cv_countdownView.setVisibility(View.GONE);
            cv_countdownView.stop();
            cv_countdownView.reset();
        }
    }

}
