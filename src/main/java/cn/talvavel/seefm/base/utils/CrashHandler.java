/*
 * Writes a crash report to a timestamped file, then ends the process. Callers queue extra context
 * strings with addInfo on a shared static stack. When an uncaught exception arrives, a report is
 * written only for online builds and only while the app is not already exiting. writeCrashLog
 * fills a shared static buffer with app and device fields, the stack trace, and then the drained
 * stack. Errors during logging are swallowed, so the shutdown steps that follow do not depend on
 * logging succeeding.
 */
package cn.talvavel.seefm.base.utils;

import android.os.Build;

import cn.talvavel.seefm.app.App;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Stack;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "ZGExceptionHandler";
    private static final String FILE_VERSION = "v1";
    /**
     * Entries stay queued until a crash log is written; popping puts them in the report newest
     * first.
     */
    private static Stack<String> infoStack = new Stack<>();
    /**
     * Reused across calls and cleared only after a successful file write, so text from a failed
     * write is left in front of the next report.
     */
    private static StringBuilder logBuffer = new StringBuilder(2048);

    // Queues timestamped extra info that is appended to the next crash log.
    public static void addInfo(String info) {
        // Any failure here is ignored, so callers never get an exception from queuing info.
        try {
            String time = DateUtils.formatNow("yyyy-MM-dd_HH-mm-ss");
            infoStack.push(time + info);
        } catch (Throwable e) {
        }

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!App.isExiting()) {
            try {
                System.gc();
                if (DeviceInfo.isOnlineBuild()) {
                    LogUtils.log("uncaughtException", "uncaughtException: " + thread.getName() + "--error-" + ex.getMessage());
                    writeCrashLog(android.util.Log.getStackTraceString(ex));
                }
            } catch (Throwable e) {
            }
        }

        // This runs whether or not a log was written, so the analytics session is closed before
        // the process is killed.
        MobclickAgent.onKillProcess(App.getInstance());
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static void writeCrashLog(String crashLog) {
        String fileName = DateUtils.formatNow("yyyy-MM-dd_HH-mm-ss_") + FILE_VERSION + ".crash";
        // The directory string is joined to the name with no separator added, so it must already
        // end with one.
        String filePath = StorageUtils.getDirectory(3) + fileName;

        try {
            logBuffer.append("TIME:").append(DateUtils.getCurrentDateTime());
            logBuffer.append("\n").append("VERSION:").append(DeviceInfo.getAppVersionName());
            logBuffer.append("\n").append("PACK_TIME:").append(DeviceInfo.getPackTime());
            logBuffer.append("\n").append("RUN_TIME(s):").append((System.currentTimeMillis() - DeviceInfo.getLaunchTime()) / 1000L);
            logBuffer.append("\n").append("COVER_INSTALL:").append(DeviceInfo.isFirstInstallAfterUpdate());
            logBuffer.append("\n").append("MODEL:").append(Build.MODEL);
            logBuffer.append("\n").append("PRODUCT:").append(Build.PRODUCT);
            logBuffer.append("\n").append("SDK:").append(Build.VERSION.SDK);
            logBuffer.append("\n").append("CPU:").append(Build.CPU_ABI);
            logBuffer.append("\n").append("FORGROUND:").append(DeviceInfo.isForeground());
            logBuffer.append("\n").append("MAX_MEM:").append(Runtime.getRuntime().maxMemory());
            logBuffer.append("\n").append("EXCEPTION:");
            logBuffer.append("\n").append(crashLog);
        } catch (Throwable e) {
        }

        int count = 0;

        // Popping empties the stack, so each queued entry appears in only one report, numbered 1,
        // 2 and on in pop order.
        while (!infoStack.isEmpty()) {
            try {
                logBuffer.append("\n").append("ADDITIONALINFO ").append(++count).append(":");
                logBuffer.append("\n").append(infoStack.pop());
            } catch (Throwable e) {
            }
        }

        logBuffer.append("\n");

        try {
            FileOutputStream stream = new FileOutputStream(new File(filePath));
            try {
                // getBytes encodes with the platform default charset.
                stream.write(logBuffer.toString().getBytes());
                stream.flush();
            } finally {
                stream.close();
            }

            logBuffer.delete(0, logBuffer.length());
        } catch (Throwable e) {
        }

    }
}
