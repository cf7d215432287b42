/*
 * Drives one banner slot through a chain of animations: enter slides the slot in, slideGift moves
 * the gift picture in, pulseCount scales the number once per pending combo step, and a hold timer
 * then waits before fadeOut. The listener given to enter is carried through every stage; it gets
 * onAnimationStart when the slot starts moving and onAnimationEnd after the fade. ComboCallback
 * lets steps that arrive during the hold stop the timer and pulse again, and the hold callback
 * finishes the combo before fading. setGift must come before enter, and reset after the cycle
 * ends.
 */
package cn.talvavel.seefm.ui.chat.gift.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.CountdownTimer;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.model.entity.GiftMsgBean;

import com.facebook.drawee.view.SimpleDraweeView;

public class GiftSlotView {

    // 礼物进场移动的时间
    private static final int MOVE_DURATION_MS = 300;
    // 礼物图片进入的时间
    private static final int SLIDE_DURATION_MS = 400;
    // 连击数字放大/缩小的时间
    private static final int SCALE_DURATION_MS = 50;
    // 礼物停顿在屏幕上的时间
    private static final int HOLD_DURATION_MS = 3000;
    // 礼物退出，淡出的时间
    private static final int FADE_DURATION_MS = 500;

    private View slotView;
    private TextView nameText;
    private View infoLayout;
    private TextView descText;
    private TextView numText;
    private SimpleDraweeView headImage;
    private SimpleDraweeView giftImage;
    private GiftCombo currentGift;

    private CountdownTimer timer;
    private HoldTimerCallback holdTimerCallback;
    private ComboCallback comboCallback;

    /**
     * 回弹插值器
     */
    private TimeInterpolator interpolator;

    public GiftSlotView(View view) {
        slotView = view;
        nameText = (TextView) view.findViewById(R.id.txt_user_name);
        infoLayout = view.findViewById(R.id.layout_gift_info);
        descText = (TextView) view.findViewById(R.id.txt_gift_desc);
        numText = (TextView) view.findViewById(R.id.txt_gift_num);
        headImage = (SimpleDraweeView) view.findViewById(R.id.img_user_head);
        giftImage = (SimpleDraweeView) view.findViewById(R.id.img_gift);
        // Slots start hidden; the controller shows them when entry starts.
        slotView.setVisibility(View.INVISIBLE);

        // Piecewise easing built from four quadratic segments.
        interpolator = new BounceInterpolator();

        holdTimerCallback = new HoldTimerCallback();
        comboCallback = new ComboCallback();

        timer = new CountdownTimer(holdTimerCallback);
    }

    /**
     * 设置礼物
     *
     * @param gift 礼物
     */
    public void setGift(GiftCombo gift) {

        this.currentGift = gift;
        // Hooks the combo so that later add calls reach comboCallback.
        this.currentGift.setListener(comboCallback);
        refreshCount(gift.getTotal());

        GiftMsgBean msgBean = currentGift.getBean();

        String username = msgBean.getNickname();
        String giftImageUrl = msgBean.getPic();
        String avatarUrl = msgBean.getAvatar();

        nameText.setText(username);
        descText.setText(buildDescription(msgBean));
        FrescoImageLoader.loadImage(headImage, ServerConfig.avatarThumbUrl(avatarUrl), R.drawable.icon_default_head);
        FrescoImageLoader.loadImage(giftImage, ServerConfig.imageUrl(giftImageUrl), R.drawable.gift_def_icon);

    }

    public void setVisibility(int visibility) {
        slotView.setVisibility(visibility);
    }

    public GiftCombo getGift() {
        // Fails if called after reset, when no gift is set.
        Preconditions.require(currentGift);
        return currentGift;
    }

    /**
     * Stops any hold countdown so its callback cannot touch a cleared gift.
     */
    public void reset() {

        if (timer != null && timer.isRunning()) {
            timer.stop();
        }

        currentGift = null;
    }

    public ViewPropertyAnimator enter(float x, final Animator.AnimatorListener onEnd) {

        int width = slotView.getWidth();
        // Starts one slot width left of the target, so the slot slides in by its own width; e.g. x
        // 10 and width 300 start at -290.
        slotView.setX(x - width);
        slotView.setAlpha(1);

        giftImage.setVisibility(View.INVISIBLE);
        // Shows 1 until the first pulse writes the real total.
        numText.setText(String.format(" %d", 1));

        // Set before animating so that steps arriving during the hold resume pulsing with the same
        // end listener.
        comboCallback.setListener(onEnd);

        final ViewPropertyAnimator animator = slotView.animate();

        animator.x(x).setDuration(MOVE_DURATION_MS).setStartDelay(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

                // Forwarded so the controller can show the slot and the badge.
                onEnd.onAnimationStart(animation);

                // 开启GPU缓存
                slotView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // animate() returns the same animator for this view each time, so the listener is
                // cleared to keep later animations on the view from firing this stage again.
                animator.setListener(null);
                slotView.setLayerType(View.LAYER_TYPE_NONE, null);
                slideGift(onEnd);
            }
        });

        return animator;
    }

    private void slideGift(final Animator.AnimatorListener onEnd) {
        int left = slotView.getLeft();
        int infoRight = infoLayout.getRight();

        // The picture starts one picture width left of the slot's left edge.
        giftImage.setX(left - giftImage.getWidth());
        giftImage.setVisibility(View.VISIBLE);

        // The picture stops dp_52 left of the info block's right edge.
        int destX = infoRight - slotView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_52);
        final ViewPropertyAnimator anim = giftImage.animate();
        anim.x(destX).setDuration(SLIDE_DURATION_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 让礼物进入动画GPU硬件缓存
                giftImage.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                anim.setListener(null);
                giftImage.setLayerType(View.LAYER_TYPE_NONE, null);

                // Pulsing starts only if steps are pending.
                if (currentGift.getComboCount() > 0) {
                    pulseCount(onEnd);
                }
            }
        }).start();
    }

    private void pulseCount(final Animator.AnimatorListener onEnd) {
        // Each pulse uses one step but shows the full total, so steps that pile up before pulsing
        // each show the same latest total.
        int num = currentGift.takeCount();
        refreshCount(num);

        numText.setText(String.format(" %d", num));
        numText.setScaleX(1);
        numText.setScaleY(1);

        final ViewPropertyAnimator animator = numText.animate();
        // Grows the number by half over SCALE_DURATION_MS; the end listener then shrinks it back.
        animator.scaleX(1.5f);
        animator.scaleY(1.5f);
        animator.setDuration(SCALE_DURATION_MS);
        animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                numText.animate().scaleX(1).scaleY(1).setDuration(SCALE_DURATION_MS)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                numText.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                numText.setLayerType(View.LAYER_TYPE_NONE, null);

                                // Pulsing continues while steps remain; otherwise the slot holds
                                // for HOLD_DURATION_MS (3 s) before deciding to fade.
                                if (currentGift.getComboCount() > 0) {
                                    pulseCount(onEnd);
                                } else {
                                    holdTimerCallback.setListener(onEnd);
                                    timer.start(HOLD_DURATION_MS, 1);
                                }
                            }
                        });
            }
        });
    }

    private void fadeOut(final Animator.AnimatorListener onEnd) {
        final ViewPropertyAnimator anim = slotView.animate();
        anim.alpha(0).setDuration(FADE_DURATION_MS).setListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                // 开启硬件缓存
                slotView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                anim.setListener(null);
                slotView.setLayerType(View.LAYER_TYPE_NONE, null);
                Preconditions.require(onEnd);

                if (onEnd != null) {
                    // Hands the end back to the controller, which hides this slot and reuses it.
                    onEnd.onAnimationEnd(animation);
                }
            }
        }).start();
    }

    private String buildDescription(GiftMsgBean bean) {
        // Puts a fixed text in front of the gift name for the description line.
        return "\u9001\u51fa\u4e86".concat(bean.getName());
    }

    private void refreshCount(int num) {
    }

    private static class BounceInterpolator implements TimeInterpolator {

        @Override
        public float getInterpolation(float t) {
            if (t < 0.36363637f) {
                return 7.5625f * t * t;
            } else if (t < 0.72727275f) {
                t -= 0.54545456f;
                return 1.25f - 7.5625f * t * t;
            } else if (t < 0.9090909090909091) {
                t -= 0.8181818f;
                return 7.5625f * t * t + .9375f;
            } else {
                t -= 0.95454544f;
                return 1.015625f - 7.5625f * t * t;
            }
        }
    }

    /**
     * Runs when the hold ends. Steps still pending start pulsing again; otherwise the combo is
     * finished before fading, so new messages start a new combo instead of merging into a fading
     * one.
     */
    private class HoldTimerCallback implements CountdownTimer.Callback {

        private Animator.AnimatorListener onEnd;

        public void setListener(Animator.AnimatorListener l) {
            onEnd = l;
        }

        @Override
        public void onFinish(CountdownTimer timer) {
            if (currentGift.getComboCount() > 0) {
                pulseCount(onEnd);
            } else {
                currentGift.finish();
                fadeOut(onEnd);
            }
        }
    }

    private class ComboCallback implements GiftCombo.ComboListener {

        private Animator.AnimatorListener onEnd;

        public void setListener(Animator.AnimatorListener l) {
            onEnd = l;
        }

        @Override
        public void onComboChanged(int newValue) {
            // Only interrupts the hold; during entry or pulsing the step stays pending and the
            // pulse loop picks it up.
            if (newValue > 0 && timer.isRunning()) {
                timer.stop();
                pulseCount(onEnd);
            }
        }
    }

}
