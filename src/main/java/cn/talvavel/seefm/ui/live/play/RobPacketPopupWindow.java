/*
 * Drives a lucky-bag grab overlay in a live room as a chain of one-shot animated images. show()
 * plays the countdown image, and tapping it sends robPacket. Event 3025 plays the success image
 * and then starts a five-minute mm:ss timer whose end calls openRedPacket. Event 3026 plays two
 * end images with the amount, or shows a failure message. When an image loads, ImageLoadListener
 * reads its animation length and starts countdownTimer with a PopupStateCallback of the same state
 * number, so states 0 to 3 decide each next step. The dismissed flag decides whether a tap on
 * def_view or rob_end_tv closes the overlay, and resetState() is the shared path that hides every
 * stage.
 */
package cn.talvavel.seefm.ui.live.play;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Animatable;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.CountdownTimer;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.BalanceBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.live.DismissCallback;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class RobPacketPopupWindow {

    @BindView(R.id.open_packet_tv)
    TextView open_packet_tv;

    @BindView(R.id.rob_end_img)
    SimpleDraweeView rob_end_img;

    @BindView(R.id.rob_end_img_1)
    SimpleDraweeView rob_end_img_1;

    @BindView(R.id.rob_end_tv)
    TextView rob_end_tv;

    @BindView(R.id.rob_countdown_img)
    SimpleDraweeView rob_countdown_img;

    @BindView(R.id.rob_packet_rl)
    View rob_packet_rl;

    @BindView(R.id.rob_success_img)
    SimpleDraweeView rob_success_img;

    @BindView(R.id.def_view)
    View def_view;

    /**
     * Five-minute timer that shows mm:ss in open_packet_tv and calls openRedPacket(bid) when it
     * runs out. Only close and release cancel it.
     */
    private CountDownTimer packetTimer;

    /**
     * Timer for the stage transitions. Each image load cancels the previous one before replacing
     * it, and every hide method cancels it while it runs.
     */
    private CountdownTimer countdownTimer;
    /**
     * Told when the overlay closes: from a tap after dismissed is set, from close(), or when the
     * countdown animation ends with no tap.
     */
    private DismissCallback dismissCallback;

    /**
     * Square size in pixels (dp_230) passed to every image load.
     */
    private int imageSize;

    /**
     * Packet id sent with both robPacket and openRedPacket. It keeps the previous value when
     * show() gets null data.
     */
    private String bid;
    /**
     * True only from the restart of packetTimer after the success animation until that timer
     * finishes or resetState() runs.
     */
    private boolean countingDown;
    /**
     * Icon positions for open_packet_tv, built once in initLayoutParams and chosen by
     * applyLayoutParams.
     */
    private RelativeLayout.LayoutParams redPacketParams,defaultPacketParams;

    /**
     * While false, taps on def_view and rob_end_tv do nothing. show() clears it; resetState() and
     * the state-3 callback set it.
     */
    private boolean dismissed;

    /**
     * Views are bound first because every later method touches them. With 1000 ms ticks, a tick at
     * 300100 ms left gives 300 seconds, shown as 05:00.
     */
    public RobPacketPopupWindow(View view) {
        ButterKnife.bind(this, view);
        imageSize = ScreenUtils.getDimensionPixels(R.dimen.dp_230);
        packetTimer = new PacketCountDownTimer(300100, 1000);
        initLayoutParams();
    }

    /**
     * Each set is built only while its field is null, so the live type is read once at
     * construction. Live type 2 pins the icon to the top of def_red_packet_view, below the status
     * bar plus dp_55. Any other type, or missing live data, pins it dp_44 above that view's
     * bottom. The other set sits dp_235 above the parent's bottom. Both are dp_35 squares, dp_15
     * from the left.
     */
    private void initLayoutParams() {
        if (redPacketParams == null) {
            redPacketParams = new RelativeLayout.LayoutParams(
                    ScreenUtils.getDimensionPixels(R.dimen.dp_35),
                    ScreenUtils.getDimensionPixels(R.dimen.dp_35));
            LiveData data = ModuleManager.getGiftRoomManager().getLiveData();
            if (data != null && data.getLive_type() == 2) {
                redPacketParams.addRule(RelativeLayout.ALIGN_TOP, R.id.def_red_packet_view);
                redPacketParams.topMargin = ScreenUtils.getStatusBarHeight(MainActivity.getInstance()) + ScreenUtils.getDimensionPixels(R.dimen.dp_55);
                redPacketParams.leftMargin = ScreenUtils.getDimensionPixels(R.dimen.dp_15);
            } else {
                redPacketParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.def_red_packet_view);
                redPacketParams.bottomMargin = ScreenUtils.getDimensionPixels(R.dimen.dp_44);
                redPacketParams.leftMargin = ScreenUtils.getDimensionPixels(R.dimen.dp_15);
            }
        }
        if (defaultPacketParams == null) {
            defaultPacketParams = new RelativeLayout.LayoutParams(
                    ScreenUtils.getDimensionPixels(R.dimen.dp_35),
                    ScreenUtils.getDimensionPixels(R.dimen.dp_35));
            defaultPacketParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            defaultPacketParams.bottomMargin = ScreenUtils.getDimensionPixels(R.dimen.dp_235);
            defaultPacketParams.leftMargin = ScreenUtils.getDimensionPixels(R.dimen.dp_15);
        }
    }

    public boolean isCountingDown() {
        return countingDown;
    }

    /**
     * A missing key gives an empty string.
     */
    private void readBid(JSONObject data) {
        if (data == null) return;
        this.bid = data.optString("bid", "");
    }

    /**
     * Both 3025 and 3026 carry a BalanceBean. The data of 1002 is unboxed to an int orientation,
     * so it must be an Integer. Other codes are ignored.
     */
    public void onEvent(EventMsg msg) {
        switch (msg.getCode()) {
            case 3025:
                onRobSuccess(msg);
                break;
            case 3026:
                onRobResult(msg);
                break;

            case 1002:
                applyLayoutParams((int) msg.getData());
                break;
        }
    }

    /**
     * Orientation 2 takes defaultPacketParams and 1 takes redPacketParams. Any other value leaves
     * the icon where it is.
     */
    private void applyLayoutParams(int orientation) {
        if(open_packet_tv == null) return;
        if (orientation == 2) {
            open_packet_tv.setLayoutParams(defaultPacketParams);
        } else if (orientation == 1) {
            open_packet_tv.setLayoutParams(redPacketParams);
        }
    }

    /**
     * Clears the grabbed flag first, so even a null message leaves it false. On an ok balance it
     * plays the first end image (state 2) and pops the amount text 500 ms later. The money is
     * divided by 100, so 250 becomes formatAmount(2.5) followed by the unit character. Any other
     * reply shows the failure message.
     */
    private void onRobResult(EventMsg msg) {
        ModuleManager.getGiftRoomManager().setPacketGrabbed(false);
        if (msg == null) return;
        BalanceBean data = (BalanceBean) msg.getData();
        if (data != null && data.isOk()) {//抢到了
            double money = data.getMoney();
            rob_end_img.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadResImage(rob_end_img, R.drawable.rob_packet_end_1, imageSize, imageSize, new ImageLoadListener(2));
            DelayUtils.postDelayed(500, new DelayUtils.DelayCallback() {
                @Override
                public void run() {
                    rob_end_tv.setText("恭喜你\n成功获得".concat(StringUtils.formatAmount(money / 100.0)).concat("元"));
                    animatePop(rob_end_tv);
                }
            });
        } else {
            showMessage("很遗憾\n你没有抢到福袋");
        }
    }

    /**
     * Only an ok balance with status "1" counts as a grab. It sets the grabbed flag and plays the
     * success image (state 1), whose end starts the five-minute timer. Any other reply, including
     * null data, shows the failure message. A null message does nothing.
     */
    private void onRobSuccess(EventMsg msg) {
        if (msg == null) return;
        BalanceBean data = (BalanceBean) msg.getData();
        if (data != null && data.isOk() && "1".equals(data.getStatus())) {
            ModuleManager.getGiftRoomManager().setPacketGrabbed(true);
            rob_success_img.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadResImage(rob_success_img, R.drawable.rob_packet_success, imageSize, imageSize, new ImageLoadListener(1));
        } else {
            showMessage("很遗憾\n你没有抢到福袋");
        }
    }

    /**
     * Tapping the icon only shows a hint, since opening happens when packetTimer ends. Tapping the
     * countdown image grabs only when Navigator.requireLogin() returns true. def_view and
     * rob_end_tv close the overlay only once dismissed is set, so taps during the end animation
     * are ignored.
     */
    @OnClick({R.id.def_view,R.id.rob_end_tv,R.id.rob_countdown_img,R.id.open_packet_tv})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.open_packet_tv:
                ToastUtils.showToast("倒计时结束后可自动领取");
                break;
            case R.id.rob_countdown_img:
                if(Navigator.requireLogin()) robPacket();
                break;
            case R.id.rob_end_tv:
            case R.id.def_view:
                if (dismissed) {
                    resetState();
                    if (dismissCallback != null) {
                        dismissCallback.onDismissed();
                    }
                }
                break;
        }
    }

    /**
     * hideCountdown() cancels the stage timer, so state 0's callback cannot close the overlay
     * while the grab request is out.
     */
    private void robPacket() {
        StatisticsUtils.recordEvent("Data_Qfudai");
        hideCountdown();
        ModuleManager.getGiftRoomManager().robPacket(this.bid, 2);
    }

    /**
     * Hides def_view and clears dismissed so outside taps are ignored during the sequence. The
     * countdown image's load starts the state-0 timer, which closes the overlay if nobody grabs.
     */
    public void show(JSONObject data) {
        readBid(data);

        applyLayoutParams(ScreenUtils.getOrientation());

        dismissed = false;
        def_view.setVisibility(View.GONE);
        rob_packet_rl.setVisibility(View.VISIBLE);
        rob_countdown_img.setVisibility(View.VISIBLE);
        FrescoImageLoader.loadResImage(rob_countdown_img, R.drawable.rob_packet_countdown, imageSize, imageSize, new ImageLoadListener(0));
    }

    public void setPresenter(DismissCallback presenterCallback) {
        this.dismissCallback = presenterCallback;
    }

    /**
     * Cancels the stage timer and detaches the Fresco controller, so the animation stops along
     * with the hidden view.
     */
    private void hideCountdown() {
        if (countdownTimer != null && countdownTimer.isRunning()) {
            countdownTimer.cancel();
        }
        if (rob_countdown_img != null) {
            rob_countdown_img.setVisibility(View.GONE);
            DraweeController draweeController = rob_countdown_img.getController();
            if (draweeController != null) {
                draweeController.onDetach();
            }
        }
    }

    /**
     * Same steps as hideCountdown, for the success image.
     */
    private void hideSuccess() {
        if (countdownTimer != null && countdownTimer.isRunning()) {
            countdownTimer.cancel();
        }
        if (rob_success_img != null) {
            rob_success_img.setVisibility(View.GONE);
            DraweeController draweeController = rob_success_img.getController();
            if (draweeController != null) {
                draweeController.onDetach();
            }
        }
    }

    /**
     * Clears every end-stage view and also hides the icon. rob_end_img_1 goes INVISIBLE rather
     * than GONE, so it keeps its space in the layout. packetTimer is not touched here.
     */
    private void hideEnd() {
        if (countdownTimer != null && countdownTimer.isRunning()) {
            countdownTimer.cancel();
        }
        if (rob_end_img != null) {
            rob_end_img.setVisibility(View.GONE);
            DraweeController draweeController = rob_end_img.getController();
            if (draweeController != null) {
                draweeController.onDetach();
            }
        }
        if (rob_end_img_1 != null) {
            rob_end_img_1.setVisibility(View.INVISIBLE);
            DraweeController draweeController = rob_end_img_1.getController();
            if (draweeController != null) {
                draweeController.onDetach();
            }
        }
        if (open_packet_tv != null) {
            open_packet_tv.setVisibility(View.GONE);
        }
        if (rob_end_tv != null) {
            rob_end_tv.setVisibility(View.GONE);
        }
    }

    /**
     * resetState() sets dismissed, so the message shows with def_view visible, and the next tap on
     * it or on the text closes the overlay.
     */
    private void showMessage(String action) {
        ModuleManager.getGiftRoomManager().setPacketGrabbed(false);
        resetState();
        rob_packet_rl.setVisibility(View.VISIBLE);
        def_view.setVisibility(View.VISIBLE);
        rob_end_tv.setText(action);
        animatePop(rob_end_tv);
    }

    /**
     * Unlike resetState(), also stops the five-minute timer, so openRedPacket is not called
     * afterwards. It then notifies the callback.
     */
    public void close() {
        resetState();
        if (packetTimer != null) {
            packetTimer.cancel();
        }
        if (this.dismissCallback != null) {
            this.dismissCallback.onDismissed();
        }
    }

    /**
     * packetTimer is cancelled before it is dropped, so its onFinish cannot run later. The hide
     * methods and resetState() check for null, so they tolerate the cleared views.
     */
    public void release() {
        resetState();
        countdownTimer = null;
        rob_countdown_img = null;
        rob_success_img = null;
        if (packetTimer != null) {
            packetTimer.cancel();
            packetTimer = null;
        }
        rob_packet_rl = null;
    }

    /**
     * Shared teardown for every stage. It marks dismissed, clears countingDown and hides the three
     * image groups, each of which cancels countdownTimer. It does not notify dismissCallback;
     * callers that close the overlay do that themselves.
     */
    private void resetState() {
        dismissed = true;
        countingDown = false;
        hideCountdown();
        hideSuccess();
        hideEnd();
        if (rob_packet_rl != null) {
            rob_packet_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Grows the view from 0.1 scale and alpha to 1.7 at full alpha in 200 ms, then settles to 1.0
     * in another 200 ms. A hardware layer is used only during the second phase.
     */
    private void animatePop(final TextView view) {
        view.setVisibility(View.VISIBLE);
        view.setScaleX(.1f);
        view.setScaleY(.1f);
        view.setAlpha(.1f);
        ViewPropertyAnimator animator = view.animate();
        animator.scaleX(1.7f);//放大效果
        animator.scaleY(1.7f);
        animator.alpha(1);
        animator.setDuration(200);
        animator.setListener(new AnimatorListenerAdapter() {//放大之后恢复过去
            @Override
            public void onAnimationEnd(Animator animation) {
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                });
            }
        });
    }

    /**
     * Drops whole hours and prints mm:ss with two-digit padding. 299 gives 04:59. For 3725, 3600
     * is dropped, leaving 125, which gives 02:05.
     */
    public static String formatCountdown(int times) {
        int hour = times / 3600 * 3600;
        int seconds = times - hour;
        int minute = seconds / 60;
        seconds = seconds - minute * 60;
        StringBuilder builder = new StringBuilder();
        if (minute < 10) {
            builder.append("0").append(minute).append(":");
        } else {
            builder.append(minute).append(":");
        }
        if (seconds < 10) {
            builder.append("0").append(seconds);
        } else {
            builder.append(seconds);
        }
        return builder.toString();
    }

    /**
     * Inner class so it can write open_packet_tv and read the current bid when it finishes.
     */
    class PacketCountDownTimer extends CountDownTimer {
        PacketCountDownTimer(long total, long interval) {
            super(total, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Truncates to whole seconds: 4999 ms left shows 00:04.
            int second = (int) (millisUntilFinished / 1000);
            open_packet_tv.setText(formatCountdown(second));
        }

        @Override
        public void onFinish() {
            StatisticsUtils.recordEvent("Data_Lfudai");
            open_packet_tv.setText("00:00");
            open_packet_tv.setVisibility(View.GONE);
            ModuleManager.getGiftRoomManager().openRedPacket(bid);
            countingDown = false;
        }
    }

    /**
     * Runs once a stage's animation length has passed. State 0 means the countdown ended with no
     * tap, so the overlay closes and notifies the callback. State 1 means success finished, so the
     * icon pops and packetTimer restarts. State 2 loads the second end image as state 3. State 3
     * sets dismissed and shows def_view, so a tap can close.
     */
    private class PopupStateCallback implements CountdownTimer.Callback {
        private final int state;

        public PopupStateCallback(int popupState) {
            this.state = popupState;
        }

        @Override
        public void onFinish(CountdownTimer countdown_timer) {
            if (state == 0) {
                hideCountdown();
                resetState();
                if (dismissCallback != null) {
                    dismissCallback.onDismissed();
                }
            } else if (state == 1) {
                hideSuccess();
                animatePop(open_packet_tv);
                if (packetTimer != null) {
                    countingDown = true;
                    // Cancelling before start makes a repeated success restart from the full five
                    // minutes.
                    packetTimer.cancel();
                    packetTimer.start();
                }
            } else if (state == 2) {
                rob_end_img_1.setVisibility(View.VISIBLE);
                FrescoImageLoader.loadResImage(rob_end_img_1, R.drawable.rob_packet_end_2, imageSize, imageSize, new ImageLoadListener(3));
            } else if (state == 3) {
                dismissed = true;
                def_view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Turns a finished image load into the next stage timer. Any load failure resets the overlay
     * instead.
     */
    private class ImageLoadListener extends FrescoImageLoader.ControllerListenerAdapter {
        private final int state;

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            notifyFinalImageSet(id, (ImageInfo) imageInfo, animatable);
        }

        public ImageLoadListener(int state) {
            this.state = state;
        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            super.onIntermediateImageFailed(id, throwable);
            resetState();
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            resetState();
        }

        @Override
        public void notifyFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {
            try {
                int duration;
                if (state == 0 || state == 1 || state == 2) {
                    //动图只播放一次，并取得播放时长
                    Field countField = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
                    countField.setAccessible(true);
                    countField.set(animatable, 1);

                    Field durationField;
                    if (state == 2) {//写死时间长度
                        duration = 1150;
                    } else {
                        durationField = AbstractAnimatedDrawable.class.getDeclaredField("mDurationMs");
                        durationField.setAccessible(true);
                        duration = (int) durationField.get(animatable);
                    }
                    if (countdownTimer != null) countdownTimer.cancel();
                    countdownTimer = new CountdownTimer(new PopupStateCallback(state));
                    countdownTimer.start(duration, 1);
                } else if (state == 3) {
                    if (countdownTimer != null) countdownTimer.cancel();
                    countdownTimer = new CountdownTimer(new PopupStateCallback(state));
                    countdownTimer.start(1000, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                resetState();
            }
        }
    }
}
