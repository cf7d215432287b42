/*
 * Tracks which of the app's activities are in the started state through application-wide lifecycle
 * callbacks. When that count reaches zero it reports a background event, and the next start
 * reports a foreground event. The constructor registers at once, so the listener can be attached
 * later, but events that happen before setListener are lost. The owner's destruction unregisters
 * the watcher and resets all state. The set of started activities and the counter move together:
 * each activity counts once between its start and stop, and stops of activities never seen
 * starting are ignored.
 */
package cn.talvavel.seefm.base.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * 监听整个应用的前后台切换：本应用最后一个可见的 Activity 停止时回调 onBackground，
 * 之后有 Activity 重新可见时回调 onForeground；创建它的 Activity 销毁时回调 onReset 并停止监听。
 */
public class AppStateWatcher implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBackground();

        void onForeground();

        void onReset();
    }

    private final Activity owner;
    private final Application application;
    private Listener listener;
    /**
     * 注册之后进入 started 状态、尚未 stop 的 Activity 数（在 owner 的 onCreate 中创建，owner 随后 start）
     */
    private int startedCount;
    /**
     * The set guards the counter: a repeated start does not count twice. A stop of an activity
     * that started before registration finds nothing to remove, so the count is left alone.
     */
    private final Set<Activity> startedActivities = new HashSet<>();
    /**
     * True only between a stop that emptied the set and the next start, so onForeground fires at
     * most once per background.
     */
    private boolean background;

    public AppStateWatcher(Activity owner) {
        this.owner = owner;
        this.application = owner.getApplication();
        application.registerActivityLifecycleCallbacks(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (!startedActivities.add(activity)) {
            return;
        }
        startedCount++;
        if (background) {
            background = false;
            if (listener != null) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (!startedActivities.remove(activity)) {
            return;
        }
        startedCount = Math.max(startedCount - 1, 0);
        // A stop caused by a configuration change such as rotation does not report background,
        // because the recreated activity starts again right away.
        if (startedCount == 0 && !activity.isChangingConfigurations()) {
            background = true;
            if (listener != null) {
                listener.onBackground();
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == owner) {
            // Unregistering comes first so that no further callbacks arrive after onReset.
            application.unregisterActivityLifecycleCallbacks(this);
            startedCount = 0;
            startedActivities.clear();
            background = false;
            if (listener != null) {
                listener.onReset();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
