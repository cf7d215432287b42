/*
 * Shows a vote on the live page. setVoteBean sets a login-gated click to the vote details, turns
 * the vote's start time and duration in minutes into seconds left, and starts a countdown on the
 * title view. The countdown's onFinish calls clearVote, which resets the state, stops the count
 * and hides the check area. The views are inflated and bound in the three-argument constructor,
 * which every other constructor reaches.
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
 * 直播页 - 投票view
 */
public class VoteViewShow extends FrameLayout {
    @BindView(R.id.show_v_vote_root_view)
    View show_v_vote_root_view;
    @BindView(R.id.vote_title_tv_show)
    TimeCountTextView vote_title_tv_show;
    @BindView(R.id.vote_check_rl_show)
    View vote_check_rl_show;

    // 剩余时间
    private long remainingTime;

    /**
     * Public, and also called from the countdown's onFinish. It dereferences all three bound
     * fields, so it needs the bindings still in place.
     */
    public void clearVote(){
        remainingTime = 0;
        show_v_vote_root_view.setOnClickListener(null);
        vote_title_tv_show.stopCount();
        vote_check_rl_show.setVisibility(GONE);
    }

    public VoteViewShow(@NonNull Context context) {
        this(context, null);
    }

    public VoteViewShow(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflating with this as the parent attaches the vote layout directly to this view.
     * ButterKnife.bind then assigns the three fields.
     */
    public VoteViewShow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_live_chat_vote_show_v, this);
        ButterKnife.bind(this, rootView);
    }

    /**
     * Each call replaces the click listener and recomputes remainingTime for the new bean, then
     * makes the check area visible.
     */
    public void setVoteBean(VoteBean voteBean) {
        final String vid = voteBean.getVid();// 投票id
        String topic = voteBean.getTopic();// 投票标题
        // 点击事件
        show_v_vote_root_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details page is opened only for a logged-in user while live data exists;
                // otherwise the click has no effect.
                if (Navigator.requireLogin()) {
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

        // Millisecond offset applied to the device clock before conversion to seconds. It defaults
        // to 0.
        int timeDifference = AppPrefs.getInt("time_difference", 0);
        // 时间：开始时间 + (持续时间 * 60) - 手机系统时间 = 剩余时间
        remainingTime = (period_start) + (period_end * 60) - (System.currentTimeMillis() + timeDifference) / 1000;

        // 设置标题，频率，剩余时间
        vote_title_tv_show.setTitleStrSumTime(topic, 1, remainingTime, 1);
        // 时间监听
        vote_title_tv_show.setStateListener(new TimeCountTextView.StateListener() {
            @Override
            public void onTick(long time) {
            }

            @Override
            public void onFinish() {
                clearVote();//销毁投票
            }
        });
        vote_check_rl_show.setVisibility(VISIBLE);
    }
}
