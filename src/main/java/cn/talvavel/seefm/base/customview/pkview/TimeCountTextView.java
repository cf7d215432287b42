/*
 * Shows a title followed by an mm:ss countdown, updated by a Runnable posted on the main looper.
 * setTitleStrSumTime cancels any running count, stores the settings and shows the first value. It
 * then schedules the first tick one interval later. Each tick subtracts the step and redraws, then
 * reports onTick and reschedules itself until the count reaches zero, at which point it reports
 * onFinish once. stopCount and detaching from the window remove pending ticks, and the counting
 * flag makes any tick that still runs do nothing.
 */
package cn.talvavel.seefm.base.customview.pkview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * 标题加倒计时的文字：显示“标题 mm:ss”，按频率刷新，剩余时间到 0 时回调 onFinish。
 */
public class TimeCountTextView extends AppCompatTextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String title = "";
    /**
     * 刷新间隔，秒
     */
    private int frequency = 1;
    /**
     * 每次刷新减去的秒数
     */
    private int step = 1;
    /**
     * Whole seconds left. Clamped at 0 and never negative once it is shown.
     */
    private long remainingSeconds;
    private StateListener stateListener;
    private boolean counting = false;

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // Guards against a tick that was already dispatched when stopCount cleared the flag.
            if (!counting) {
                return;
            }
            remainingSeconds -= step;
            // An overshooting step is clamped. Example: with 3 seconds left and a step of 5, the
            // value becomes -2 and is set to 0, and onFinish fires instead of onTick.
            if (remainingSeconds <= 0) {
                remainingSeconds = 0;
                counting = false;
                showText();
                if (stateListener != null) {
                    stateListener.onFinish();
                }
                return;
            }
            showText();
            if (stateListener != null) {
                stateListener.onTick(remainingSeconds);
            }
            handler.postDelayed(this, frequency * 1000L);
        }
    };

    public TimeCountTextView(Context context) {
        this(context, null);
    }

    public TimeCountTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeCountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置标题并开始倒计时
     *
     * @param title            标题
     * @param frequency        刷新间隔，秒
     * @param remainingSeconds 剩余时间，秒
     * @param step             每次刷新减去的秒数
     */
    public void setTitleStrSumTime(String title, int frequency, long remainingSeconds, int step) {
        // Cancelling first means a second call never leaves two tick chains running.
        stopCount();
        this.title = title == null ? "" : title;
        // Frequency and step are forced to at least 1, so ticks never run at a zero delay and the
        // countdown always moves.
        this.frequency = Math.max(1, frequency);
        this.step = Math.max(1, step);
        this.remainingSeconds = Math.max(0, remainingSeconds);
        showText();
        if (this.remainingSeconds > 0) {
            counting = true;
            handler.postDelayed(tickTask, this.frequency * 1000L);
        } else if (stateListener != null) {
            stateListener.onFinish();
        }
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public void stopCount() {
        counting = false;
        handler.removeCallbacks(tickTask);
    }

    public long getRemainingSeconds() {
        return remainingSeconds;
    }

    private void showText() {
        // Example: 125 seconds shows as "02:05". Minutes are not capped at 59, so 3700 seconds
        // shows as "61:40".
        long minutes = remainingSeconds / 60;
        long seconds = remainingSeconds % 60;
        setText(title + "  " + String.format(Locale.CHINA, "%02d:%02d", minutes, seconds));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCount();
    }

    public interface StateListener {
        void onTick(long time);

        void onFinish();
    }
}
