package cn.talvavel.seefm.base.utils;

import android.os.Looper;

import cn.talvavel.seefm.BuildConfig;

/**
 * 运行时断言。条件不成立时总是记录错误日志和调用栈；只有调试包（BuildConfig.DEBUG）才抛出异常，
 * 发布包记录后继续执行。
 */
public class Preconditions {

    private static final String TAG = "Preconditions";

    /**
     * 必须在主线程调用
     */
    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            fail(new IllegalStateException("必须在主线程调用，当前线程: " + Thread.currentThread().getName()));
        }
    }

    /**
     * 无参数的检查：必须在主线程调用
     */
    public static void check() {
        checkMainThread();
    }

    /**
     * 检查 App 的全局状态：必须在主线程调用
     */
    public static void verifyState() {
        checkMainThread();
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            fail(new IllegalArgumentException());
        }
    }

    public static void checkArgument(boolean expression, Object message) {
        if (!expression) {
            fail(new IllegalArgumentException(String.valueOf(message)));
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            fail(new IllegalStateException());
        }
    }

    public static void checkState(boolean expression, Object message) {
        if (!expression) {
            fail(new IllegalStateException(String.valueOf(message)));
        }
    }

    public static void checkTrue(boolean expression, Object message) {
        checkState(expression, message);
    }

    public static void check(boolean expression) {
        checkState(expression);
    }

    /**
     * message 为 Throwable 时作为原因记录
     */
    public static void check(boolean expression, Object message) {
        if (!expression) {
            if (message instanceof Throwable) {
                fail(new IllegalStateException((Throwable) message));
            } else {
                fail(new IllegalStateException(String.valueOf(message)));
            }
        }
    }

    /**
     * 只记录，不抛出
     */
    public static void report(boolean expression, Object message) {
        if (!expression) {
            Throwable t = message instanceof Throwable
                    ? (Throwable) message : new IllegalStateException(String.valueOf(message));
            LogUtils.e(TAG, "report", t);
        }
    }

    /**
     * 对象不能为 null
     */
    public static void require(Object object) {
        if (object == null) {
            fail(new NullPointerException());
        }
    }

    private static void fail(RuntimeException e) {
        LogUtils.e(TAG, "check failed", e);
        if (BuildConfig.DEBUG) {
            throw e;
        }
    }
}
