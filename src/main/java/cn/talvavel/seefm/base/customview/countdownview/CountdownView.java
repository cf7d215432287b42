/*
 * Text view that counts down from a given number of milliseconds, using a CountDownTimer that
 * ticks about once a second. It shows the remaining time rounded up to whole seconds. start
 * replaces any running timer, stop freezes the display, reset shows zero, and detaching from the
 * window stops the timer. When the timer finishes, the display and remainTime go to zero and the
 * end listener is called.
 */
package cn.talvavel.seefm.base.customview.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * 倒计时文字：start(毫秒) 后每秒刷新剩余时间（有小时时 HH:mm:ss，否则 mm:ss），到 0 时回调结束监听。
 */
public class CountdownView extends AppCompatTextView {

    private CountDownTimer timer;
    /**
     * Milliseconds left as of the last tick.
     */
    private long remainTime;
    private OnCountdownEndListener onCountdownEndListener;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Shows 00:00 until start is called.
        updateShow(0);
    }

    /**
     * @param millis 倒计时总时长，毫秒
     */
    public void start(long millis) {
        // Cancels any running timer first so only one timer ever updates the text.
        stop();
        // Zero or a negative value shows 00:00 without a timer, so the end listener isn't called.
        if (millis <= 0) {
            updateShow(0);
            return;
        }
        remainTime = millis;
        updateShow(millis);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainTime = millisUntilFinished;
                updateShow(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                remainTime = 0;
                updateShow(0);
                // Cleared before notifying, so the view is already idle when the listener runs.
                timer = null;
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onCountdownEnd(CountdownView.this);
                }
            }
        };
        timer.start();
    }

    /**
     * 停止计时，显示停在当前剩余时间
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 剩余时间清零
     */
    public void reset() {
        stop();
        remainTime = 0;
        updateShow(0);
    }

    public long getRemainTime() {
        return remainTime;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.onCountdownEndListener = listener;
    }

    private void updateShow(long millis) {
        // Rounded up to whole seconds: 61,500 ms becomes 62 s and shows 01:02; 3,600,000 ms shows
        // 01:00:00; 0 shows 00:00.
        long totalSeconds = (millis + 999) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            setText(String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds));
        } else {
            setText(String.format(Locale.CHINA, "%02d:%02d", minutes, seconds));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // remainTime keeps its last value after the stop.
        stop();
    }

    /**
     * 倒计时结束；实现 onCountdownEnd 或 onEnd 其一
     */
    public interface OnCountdownEndListener {
        /**
         * Calls onEnd by default, so implementing either method is enough; with neither, nothing
         * happens.
         */
        default void onCountdownEnd(CountdownView cv) {
            onEnd(cv);
        }

        default void onEnd(CountdownView cv) {
        }
    }
}
