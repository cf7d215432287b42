package cn.talvavel.seefm.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.WelcomeActivity;
import localserver.AppServer;

/** Drives the app as a user would, from its launcher, for the job tests. */
public final class AppRun {

    private AppRun() {
    }

    /** Runs the main looper, with real time passing for the network threads, until the condition holds. */
    public static boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Starts the app from its launcher (a later launch: splash, ad request, countdown) and returns the main screen.
     * The main screen an earlier test left closes first, and the click guards, which keep the last tap's uptime in
     * statics while each test's clock starts anew, are cleared.
     */
    public static MainActivity launch() throws InterruptedException {
        close();
        for (Field f : ClickUtils.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == long.class) {
                try {
                    f.setAccessible(true);
                    f.setLong(null, 0L);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
        enableButterKnifeClicks();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppPrefs.putBoolean("isFirst", false);
        // A later launch: the room-switch guide, which covers the tabs until it is tapped through, was seen before.
        AppPrefs.putBoolean("isFirstGuide", false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent[] next = new Intent[1];
        assertTrue("the splash moves on",
                runUntil(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null, 20000));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().visible()
                .windowFocusChanged(true).get();
        ViewPager tabs = main.findViewById(R.id.main_vp);
        assertTrue("the tabs are set up", runUntil(() -> tabs.getAdapter() != null, 15000));
        return main;
    }

    /** Leaves the app as a person does: its screens are removed and the main activity is destroyed. */
    public static void close() {
        // Screens stay subscribed to the event bus until they are destroyed; an earlier test's must not answer (nor
        // those of mains that tests built beside launch(): first launch, deep links).
        try {
            Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
                if (subscriber instanceof Activity || subscriber instanceof Fragment || subscriber instanceof View) {
                    EventBus.getDefault().unregister(subscriber);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        releaseMainThreadPoster();
        MainActivity main = MainActivity.getInstance();
        if (main != null && !main.isDestroyed()) {
            FragmentControl.getInstance().clearFragments();
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            instrumentation.callActivityOnPause(main);
            instrumentation.callActivityOnStop(main);
            instrumentation.callActivityOnDestroy(main);
        }
        // Closed screens' windows stay in the test's window manager and keep being laid out: their lists let go of
        // their data.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            detachLists(windows.getRootView(name));
        }
    }

    /**
     * The event bus hands events posted on other threads to the main thread through one message at a time. One sent
     * as a test ended is dropped with that test's looper, and the bus would wait for it for good: every later such
     * event would be lost. Its stale events go with it.
     */
    private static void releaseMainThreadPoster() {
        try {
            Field field = EventBus.class.getDeclaredField("mainThreadPoster");
            field.setAccessible(true);
            Handler poster = (Handler) field.get(EventBus.getDefault());
            synchronized (poster) {
                Field active = poster.getClass().getDeclaredField("handlerActive");
                active.setAccessible(true);
                if (active.getBoolean(poster) && !poster.hasMessages(0)) {
                    Field queue = poster.getClass().getDeclaredField("queue");
                    queue.setAccessible(true);
                    Method poll = queue.getType().getDeclaredMethod("poll");
                    poll.setAccessible(true);
                    while (poll.invoke(queue.get(poster)) != null) {
                        // dropped
                    }
                    active.setBoolean(poster, false);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void detachLists(View v) {
        if (v instanceof RecyclerView) {
            ((RecyclerView) v).setAdapter(null);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                detachLists(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Taps a view after the two seconds a person takes, so the screens' fast-click guards let it through. */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        enableButterKnifeClicks();
        v.performClick();
    }

    /**
     * Taps a view as a finger does, after the two seconds a person takes: a press and a release at its centre, sent
     * into the window that shows it, so whatever lies over the view takes the tap instead.
     */
    public static void fingerTap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        enableButterKnifeClicks();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View window = v.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view again at once, as a quick second tap (a gift combo) is made, without the time a person takes. */
    public static void tapAtOnce(View v) {
        enableButterKnifeClicks();
        v.performClick();
    }

    /**
     * ButterKnife's click guard is off from a tap until a runnable posted then runs; one posted as a test ended is
     * dropped with its looper (and one posted to a view that left its window never runs), so every later @OnClick
     * would be ignored. Two seconds after a tap a device has long run it.
     */
    private static void enableButterKnifeClicks() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Scrolls a list to its end and drags its refresh layout up past the footer, as a finger does to load more. */
    public static void pullUp(RecyclerView list) throws InterruptedException {
        runUntil(() -> {
            list.scrollBy(0, 1000);
            return !list.canScrollVertically(1);
        }, 5000);
        View refresh = (View) list.getParent();
        float x = refresh.getWidth() / 2f;
        float y = refresh.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /** Taps the view with this id on the main screen, once it shows. */
    public static void tap(MainActivity main, int id) throws InterruptedException {
        assertTrue("view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + " shows",
                runUntil(() -> main.findViewById(id) != null && main.findViewById(id).isShown(), 10000));
        tap(main.findViewById(id));
    }

    /** Logs in with phone and password through my home's login entry; a user logged in before is logged out first. */
    public static void login(MainActivity main, String phone, String password) throws InterruptedException {
        settle();
        if (ModuleManager.getUserManager().isLoggedIn()) {
            ModuleManager.getUserManager().logout();
            assertTrue("logged out", runUntil(() -> !ModuleManager.getUserManager().isLoggedIn(), 10000));
            settle();
        }
        tap(main, R.id.fl_my);
        tap(main, R.id.not_login_user_rl);
        tap(main, R.id.tv_pwd_login);
        ((EditText) main.findViewById(R.id.login_editText_phone)).setText(phone);
        ((EditText) main.findViewById(R.id.login_editText_pwd)).setText(password);
        ((CheckBox) main.findViewById(R.id.check_is_agree)).setChecked(true);
        tap(main.findViewById(R.id.btn_login));
        assertTrue(phone + " is logged in", runUntil(() -> ModuleManager.getUserManager().isLoggedIn(), 15000));
        settle();
        assertTrue(phone + " stays logged in", ModuleManager.getUserManager().isLoggedIn());
    }

    /**
     * Starts the app logged out and logs in. A start with an earlier user's token makes requests that the server,
     * once that token is gone, answers 483, and a 483 arriving after the new login logs the new user out.
     */
    public static MainActivity launchLoggedIn(String phone, String password) throws InterruptedException {
        if (ModuleManager.getUserManager().isLoggedIn()) {
            ModuleManager.getUserManager().logout();
            assertTrue("logged out", runUntil(() -> !ModuleManager.getUserManager().isLoggedIn(), 10000));
        }
        MainActivity main = launch();
        login(main, phone, password);
        return main;
    }

    /**
     * Waits, with the main looper running, until the server has answered the app's requests and none came for a
     * moment: the login or room changes they bring are done.
     */
    public static void settle() throws InterruptedException {
        runUntil(() -> AppServer.quietFor(500), 8000);
    }

    /** Whether the app's IM client is in this chat room, so that the room's messages reach it. */
    public static boolean inChatRoom(String roomId) {
        try {
            Field rooms = io.rong.imlib.RongIMClient.class.getDeclaredField("chatRooms");
            rooms.setAccessible(true);
            io.rong.imlib.RongIMClient client = io.rong.imlib.RongIMClient.getInstance();
            synchronized (client) {
                return ((java.util.Set<?>) rooms.get(client)).contains(roomId);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the latest toast (the app's toasts show one text in their own view), or null. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return null;
        }
        TextView text = t.getView().findViewById(R.id.kwtoast_tips);
        return text == null ? null : text.getText().toString();
    }

    /** Waits until the latest toast says exactly these words. */
    public static boolean toastSays(String words) throws InterruptedException {
        return runUntil(() -> words.equals(toast()), 15000);
    }

    /** The first shown view under v with this id whose texts contain the words (any words when null). */
    public static View find(View v, int id, String words) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id && (words == null || shows(v, words))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id, words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a visible TextView under v shows text containing the given words. */
    public static boolean shows(View v, String words) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(words)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), words)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the main screen shows text containing the given words. */
    public static boolean shows(MainActivity main, String words) {
        return shows(main.getWindow().getDecorView(), words);
    }
}
