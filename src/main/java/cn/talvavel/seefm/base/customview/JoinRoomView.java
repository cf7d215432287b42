/*
 * Shows a join notice for a user and, four seconds after the last setName call, animates over to a
 * system-message line. setName fills the name, plays the join animation that reveals the join row
 * and hides the system message, and restarts a countdown whose finish plays the system-message
 * animation, which swaps them back. The click handlers use the name from setName and whatever
 * number setNumber last stored, so both should describe the same user.
 */
package cn.talvavel.seefm.base.customview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StringUtils;

/**
 * 进入直播间提示布局，显示一段时间后切换为系统消息
 */
public class JoinRoomView extends LinearLayout {
    /**
     * These fields are assigned by ButterKnife.bind in the constructor, before the animators are
     * built from them.
     */
    @BindView(R.id.iv_pic)
    View iv_pic;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_sys_message)
    TextView tv_sys_message;

    @BindView(R.id.fr_content)
    View fr_content;
    @BindView(R.id.ll_join)
    View ll_join;

    /**
     * Last values given to setName and setNumber; number is null until setNumber is called.
     */
    private String name;
    private String number;

    private AnimatorSet joinAnimator;
    private AnimatorSet sysMessageAnimator;
    private CountDownTimer hideTimer;

    public JoinRoomView(Context context) {
        this(context, null);
    }

    public JoinRoomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JoinRoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a non-null root the layout is attached to this view and the returned view is this
        // layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_join_room_view, this);
        ButterKnife.bind(this, view);
        // Built after binding because both animators target ll_join and tv_sys_message, which are
        // null until bind runs.
        initJoinAnimator();
        initSysMessageAnimator();
        // Runs 4000 ms with ticks every 1000 ms; ticks do nothing and only the finish matters.
        hideTimer=new CountDownTimer(4000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                showSysMessage();
            }
        };
    }

    public void setLiveType(int liveType) {
        // Any value other than 1 or 2 leaves background, picture visibility and name colour as
        // they are.
        if (liveType == 2) {
            setBackgroundResource(R.drawable.live_chat_item_life_bg);
            if (iv_pic != null) {
                iv_pic.setVisibility(View.GONE);
            }
            if(tv_name!=null){
                tv_name.setTextColor(0xFF44CDE1);
            }
        } else if (liveType == 1) {
            setBackgroundResource(R.drawable.live_chat_item_bg);
            if (iv_pic != null) {
                iv_pic.setVisibility(View.VISIBLE);
            }
            if(tv_name!=null){
                tv_name.setTextColor(0xFFAAAAAA);
            }
        }
    }
    
    @OnClick({R.id.tv_name, R.id.tv_welcome, R.id.tv_join})
    public void onClickName(View view) {
        // Join and welcome pass the stored number and name to Navigator.sendAtUser with true; the
        // name calls openUserCardByNumber only when requireLogin returns true and a number is set.
        switch (view.getId()) {
            case R.id.tv_join:
            case R.id.tv_welcome:
                Navigator.sendAtUser(number, name, true);
                break;
            case R.id.tv_name:
                if (Navigator.requireLogin()) {
                    if (StringUtils.isNotEmpty(number)) {
                        Navigator.openUserCardByNumber(number);
                    }
                }
                break;
        }
    }

    public void setName(String name) {
        // tv_name is used without a null check, so this needs the bound view. Each call replays
        // the join animation and restarts the full four seconds, so repeated joins keep the join
        // row showing until four seconds after the last one.
        tv_name.setText(name);
        this.name = name;
        if (joinAnimator != null) {
            joinAnimator.start();
        }
        if (hideTimer != null) {
            // Cancelling first restarts the countdown from 4000 ms instead of leaving an earlier
            // one to finish.
            hideTimer.cancel();
            hideTimer.start();
        }
    }

    public void setNumber(String number) {
        this.number = number;
    }

    private void showSysMessage(){
        if(sysMessageAnimator!=null){
            sysMessageAnimator.start();
        }
    }

    private void initJoinAnimator(){
        ObjectAnimator objectAnimator = new ObjectAnimator();

        // Slides the row 60 pixels up into place while fading from 0.1 to 1, both over 333 ms.
        ObjectAnimator yAnimator = objectAnimator.ofFloat(ll_join,"translationY",60f,0f);
        ObjectAnimator alphaAnimator = objectAnimator.ofFloat(ll_join,"alpha",0.1f,1f);

        joinAnimator = new AnimatorSet();
        joinAnimator.playTogether(yAnimator,alphaAnimator);
        joinAnimator.setDuration(333);
        joinAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is swapped at the start so the join row is shown for the whole slide.
                tv_sys_message.setVisibility(GONE);
                ll_join.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
    private void initSysMessageAnimator(){
        ObjectAnimator objectAnimator = new ObjectAnimator();

        // Same motion as the join animation, applied to the system-message line.
        ObjectAnimator yAnimator = objectAnimator.ofFloat(tv_sys_message,"translationY",60f,0f);
        ObjectAnimator alphaAnimator = objectAnimator.ofFloat(tv_sys_message,"alpha",0.1f,1f);

        sysMessageAnimator = new AnimatorSet();
        sysMessageAnimator.playTogether(yAnimator,alphaAnimator);
        sysMessageAnimator.setDuration(333);
        sysMessageAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The reverse swap of the join animation.
                tv_sys_message.setVisibility(VISIBLE);
                ll_join.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
