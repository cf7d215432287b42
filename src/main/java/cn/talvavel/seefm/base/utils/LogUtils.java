package cn.talvavel.seefm.base.utils;

import android.util.Log;

import cn.talvavel.seefm.BuildConfig;

/**
 * 日志输出。log/debug/d 为调试级别，info/i/print 为信息级别，warn 为警告，e 为错误。
 * 调试和信息级别只在 BuildConfig.DEBUG 或 BuildConfig.DEBUG_LOG 打开时输出，警告和错误总是输出。
 */
public class LogUtils {

    private static boolean verbose() {
        return BuildConfig.DEBUG || BuildConfig.DEBUG_LOG;
    }

    private static String text(Object msg) {
        return String.valueOf(msg);
    }

    public static void log(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, Object msg) {
        if (verbose()) {
            Log.d(tag, text(msg));
        }
    }

    public static void d(String tag, Object msg) {
        debug(tag, msg);
    }

    public static void info(String tag, Object msg) {
        if (verbose()) {
            Log.i(tag, text(msg));
        }
    }

    public static void i(String tag, Object msg) {
        info(tag, msg);
    }

    public static void print(String tag, Object msg) {
        info(tag, msg);
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, text(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, text(msg));
    }

    public static void e(String tag, Object msg, Throwable tr) {
        Log.e(tag, text(msg), tr);
    }
}
