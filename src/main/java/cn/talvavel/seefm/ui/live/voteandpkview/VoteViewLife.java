/*
 * Shows one vote in the live chat area. setVoteBean sets a click that opens the vote details for
 * the current live star, works out the seconds left from the vote's start and duration, and starts
 * a countdown title. When that countdown calls onFinish, clearVote stops the count, removes the
 * click listener and hides the check area. The three-argument constructor inflates the layout and
 * binds the views, so the fields can only be used after construction.
 */
package cn.talvavel.seefm.ui.live.voteandpkview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.pkview.TimeCountTextView;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.VoteBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;

/**
 * 直播页 - 聊天区的投票view
 */
public class VoteViewLife extends FrameLayout {
    @BindView(R.id.life_and_show_h_vote_root_view)
    View life_and_show_h_vote_root_view;
    @BindView(R.id.vote_title_tv_life)
    TimeCountTextView vote_title_tv_life;
    @BindView(R.id.vote_check_rl_life)
    View vote_check_rl_life;

    // 剩余时间
    private long remainingTime;

    public VoteViewLife(@NonNull Context context) {
        this(context, null);
    }

    public VoteViewLife(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end up here. Inflating with this as parent attaches the layout to
     * this view, and ButterKnife.bind then fills the three annotated fields from it.
     */
    public VoteViewLife(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_live_chat_vote_life_and_show_h, this);
        ButterKnife.bind(this, rootView);
    }

    /**
     * Can be called again for a later vote. The click listener is replaced each time, and
     * remainingTime is worked out again from the new bean.
     */
    public void setVoteBean(VoteBean voteBean) {
        // 投票id
        final String vid = voteBean.getVid();
        // 投票标题
        String topic = voteBean.getTopic();
        // 点击事件
        life_and_show_h_vote_root_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening details needs requireLogin to return true and live data to exist.
                // Otherwise the click does nothing.
                if (Navigator.requireLogin()) {// 判断是否登录
                    LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
                    if (liveData != null) {
                        Navigator.openVoteDetails(vid, liveData.getStar());
                    }
                }
            }
        });
        // 开始时间
        long period_start = voteBean.getPeriod_start();
        // 持续时间
        int period_end = voteBean.getPeriod_end();// 持续时间

        // Offset added to the device clock in milliseconds, before the division by 1000. It is 0
        // when nothing has been stored.
        int timeDifference = AppPrefs.getInt("time_difference", 0);
        // 时间：开始时间 + (持续时间 * 60) - 手机系统时间 = 剩余时间
        remainingTime = (period_start) + (period_end * 60) - (System.currentTimeMillis() + timeDifference) / 1000;
        // 设置标题，频率，剩余时间
        vote_title_tv_life.setTitleStrSumTime(topic, 1, remainingTime, 1);
        // 时间监听
        vote_title_tv_life.setStateListener(new TimeCountTextView.StateListener() {
            @Override
            public void onTick(long time) {
            }
            @Override
            public void onFinish() {
                // Ending the countdown is the only place inside this class that clears the vote.
                clearVote();//销毁投票
            }
        });
        vote_check_rl_life.setVisibility(VISIBLE);
    }

    /*
     * 销毁投票
     */
    private void clearVote() {
        // After the bindings are cleared by unbind, these fields are null, and the method returns
        // without touching anything.
        if (life_and_show_h_vote_root_view == null) {
            return;
        }
        remainingTime = 0;
        life_and_show_h_vote_root_view.setOnClickListener(null);
        vote_title_tv_life.stopCount();
        vote_check_rl_life.setVisibility(GONE);
    }
}
