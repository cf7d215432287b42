/*
 * Repeats a tick on the main thread by reposting one Runnable through a main-looper Handler. start
 * resets the count and interval and drops any pending tick, and stop removes it. count is either
 * UNLIMITED or the number of ticks still to come, and it is lowered before each onTick.
 */
package cn.talvavel.seefm.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程上的计数定时器：每隔 interval 毫秒回调一次 onTick，剩余次数减到 0 时再回调 onFinish。
 * start(interval) 不限次数，直到 stop/cancel。
 */
public class CountdownTimer {

    /**
     * 定时器回调，只需实现关心的方法
     */
    public interface Callback {
        default void onTick(CountdownTimer timer) {
        }

        default void onFinish(CountdownTimer timer) {
        }
    }

    private static final int UNLIMITED = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Callback callback;
    private long intervalMs;
    private int count;
    private boolean running;

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (count != UNLIMITED) {
                count--;
            }
            // With start(1000, 3), ticks arrive at about 1, 2 and 3 seconds and getCount reads 2,
            // 1 and 0 inside them. onFinish follows the third onTick.
            boolean last = count != UNLIMITED && count <= 0;
            // The next tick is queued, or running is cleared, before the callbacks run. A callback
            // may therefore call stop to drop the queued tick, or start to begin again after the
            // last one.
            if (last) {
                running = false;
            } else {
                handler.postDelayed(this, intervalMs);
            }
            if (callback != null) {
                callback.onTick(CountdownTimer.this);
                if (last) {
                    callback.onFinish(CountdownTimer.this);
                }
            }
        }
    };

    public CountdownTimer(Callback callback) {
        this.callback = callback;
    }

    /**
     * 每隔 intervalMs 回调一次，不限次数
     */
    public void start(long intervalMs) {
        startInternal(intervalMs, UNLIMITED);
    }

    /**
     * 每隔 intervalMs 回调一次，共 count 次。已在运行时重新开始计数
     */
    public void start(long intervalMs, int count) {
        // A count of zero or less is raised to 1, so this always produces at least one tick.
        startInternal(intervalMs, Math.max(count, 1));
    }

    private void startInternal(long intervalMs, int count) {
        handler.removeCallbacks(tickTask);
        // A negative interval becomes 0, which reposts on every pass of the main looper.
        this.intervalMs = Math.max(intervalMs, 0);
        this.count = count;
        running = true;
        handler.postDelayed(tickTask, this.intervalMs);
    }

    /**
     * 剩余次数，不限次数时为 -1
     */
    public int getCount() {
        return count;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 停止，不回调 onFinish
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(tickTask);
    }

    public void cancel() {
        stop();
    }
}
