/*
 * Posts DelayCallback tasks to one static Handler bound to the main looper. The delay variants
 * drop null callbacks and clamp negative delays to 0. postDelayed(callback) and
 * runDelayed(callback) take no delay but still queue the task instead of running it at once. Only
 * runOnMainThread runs synchronously, and only when called on the main thread.
 */
package cn.talvavel.seefm.base.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程上执行或延迟执行任务。所有任务共用一个主线程 Handler，removeAll 会清掉全部未执行的任务。
 */
public class DelayUtils {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 要在主线程执行的任务
     */
    public abstract static class DelayCallback implements Runnable {
        @Override
        public abstract void run();
    }

    public static void post(DelayCallback callback) {
        if (callback != null) {
            handler.post(callback);
        }
    }

    public static void postDelayed(DelayCallback callback) {
        post(callback);
    }

    public static void postDelayed(long delayMs, DelayCallback callback) {
        if (callback != null) {
            handler.postDelayed(callback, Math.max(delayMs, 0));
        }
    }

    public static void runDelayed(DelayCallback callback) {
        post(callback);
    }

    public static void runDelayed(long delayMs, DelayCallback callback) {
        postDelayed(delayMs, callback);
    }

    public static void delay(long delayMs, DelayCallback callback) {
        postDelayed(delayMs, callback);
    }

    /**
     * 已在主线程时立即执行，否则交给主线程
     */
    public static void runOnMainThread(DelayCallback callback) {
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs inline here, so the task finishes before this call returns, unlike post.
            callback.run();
        } else {
            handler.post(callback);
        }
    }

    /**
     * 取消一个尚未执行的任务
     */
    public static void cancel(DelayCallback callback) {
        if (callback != null) {
            handler.removeCallbacks(callback);
        }
    }

    /**
     * 取消全部尚未执行的任务
     */
    public static void removeAll() {
        // The null token matches every message, so this also drops tasks posted by unrelated
        // callers of this class.
        handler.removeCallbacksAndMessages(null);
    }
}
