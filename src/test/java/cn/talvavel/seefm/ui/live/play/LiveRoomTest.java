/*
 * Tests listening in live rooms and provides the helpers other live tests call: entering from the
 * square, opening chat input, tapping continue on the traffic reminder, pressing back, finding
 * shown views and swiping between rooms. The helpers poll with AppRun.runUntil instead of sleeping
 * a fixed time. They catch the found view in a one-element array from inside the lambda and fail
 * through assertTrue when a wait times out. swipe feeds touch events straight to the window's
 * root, then draws frames itself so the switch animation settles. TXVodPlayer's media length is
 * set for the swipe test and put back to 0 after each test.
 */
package cn.talvavel.seefm.ui.live.play;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import com.tencent.rtmp.TXVodPlayer;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.model.modmgr.player.LivePlayer;
import cn.talvavel.seefm.model.modmgr.player.VodPlayerController;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.live.commview.LiveSwitchLayout;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;
import localserver.Store;

/** Listening in a live room: the home live tab, entering a room, chat, like, audience and user card. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /**
     * One server for the class on port 18080, the same port the other live test classes start
     * theirs on.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
        // Other test runs on this machine may hold the port for a while: wait for it.
        for (int i = 0; ; i++) {
            try {
                server.start(18080);
                break;
            } catch (java.net.BindException e) {
                // Gives up after about 600 one-second waits, some ten minutes, rethrowing the last
                // BindException.
                if (i > 600) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    @After
    public void closePages() {
        // Puts the media length back to 0 so the 120 set by the swipe test does not carry into
        // later tests.
        TXVodPlayer.setMediaLengthForTest(0);
        // Pages left open would stay on the (static) page stack of the next test's main screen.
        FragmentControl.getInstance().clearFragments();
        // Runs pending main-looper work so the cleared pages are gone before the next launch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    // A phone's screen: the switch's release thresholds are pixels (past 250 on, past 350 back), and the drag
    // starts on the video above the life room's chat list.
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void homeTabPlaysTheCurrentRoomAndSwipesOnAndBack() throws Exception {
        // Set before launch so the third room's replay loads with this length; closePages resets
        // it.
        TXVodPlayer.setMediaLengthForTest(120);
        MainActivity main = AppRun.launch();
        // With no login, the launch shows room 30001's title on the home tab.
        assertTrue(runUntil(() -> shows(main, "今晚聊聊搬家"), 15000));
        LivePlayer player = (LivePlayer) ModuleManager.getPlayerController();
        // Off Wi-Fi (Robolectric's network is mobile) the traffic reminder waits for "continue", which a finger
        // reaches through the room's chat layer.
        continuePlaying(main.getWindow().getDecorView());
        assertTrue("the room's stream plays", runUntil(() -> player.isPlaying(), 10000));
        assertEquals("http://127.0.0.1/live/30001.flv", player.getPlayUrl());

        // The first shown LiveSwitchLayout in the window is the view that swipe drags.
        LiveSwitchLayout layout = find(main.getWindow().getDecorView(), LiveSwitchLayout.class);
        // A share of -0.95 drags left to the next room: the screen is 360dp at xxhdpi, so 1080 px
        // wide, and 0.95 of it is 1026 px, well past the 250 px threshold.
        swipe(layout, -0.95f);
        assertTrue("the next room's host shows", runUntil(() -> shows(main, "小雨"), 15000));
        continuePlaying(main.getWindow().getDecorView());
        assertTrue(runUntil(() -> "http://127.0.0.1/live/10003.flv".equals(player.getPlayUrl()) && player.isPlaying(), 10000));

        // On from the life room to the third, 音乐早班车's replay, then back through the life room to the first.
        swipe(layout, -0.95f);
        continuePlaying(main.getWindow().getDecorView());
        // The third room plays a replay, so its URL and state come from the VOD controller, not
        // from LivePlayer.
        VodPlayerController replay = ModuleManager.getVodPlayerController();
        assertTrue("the third room plays its replay", runUntil(() -> "http://127.0.0.1/vod/40002.m3u8".equals(replay.getUrl())
                && replay.isPlaying(), 10000));
        // A positive share drags right, back to the previous room, past the 350 px threshold.
        swipe(layout, 0.95f);
        continuePlaying(main.getWindow().getDecorView());
        assertTrue("back in the life room", runUntil(() -> "http://127.0.0.1/live/10003.flv".equals(player.getPlayUrl())
                && player.isPlaying(), 10000));
        swipe(layout, 0.95f);
        continuePlaying(main.getWindow().getDecorView());
        assertTrue("back in the first room", runUntil(() -> "http://127.0.0.1/live/30001.flv".equals(player.getPlayUrl())
                && player.isPlaying(), 10000));
    }

    @Test
    public void roomFromTheSquareListPlaysShowsTheHeaderAndLeaves() throws Exception {
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        back(main);
        AppRun.tap(main, R.id.rb_square);
        // The life rooms' row is below the square's header: the list is scrolled down to it.
        View[] found = new View[1];
        // Each poll either finds the topic view or scrolls the list 200 px; scrollDown returns
        // false, so the wait goes on until the view appears or 15 s pass.
        assertTrue("周末去哪儿 shows", runUntil(() -> (found[0] = AppRun.find(main.getWindow().getDecorView(), R.id.tv_topic,
                "周末去哪儿")) != null || scrollDown(main.findViewById(R.id.recyclerView)), 15000));
        View topic = found[0];
        // The tap goes to view_root inside the topic's parent, the row's clickable root.
        AppRun.tap(((View) topic.getParent()).findViewById(R.id.view_root));
        assertTrue("the room page opens",
                runUntil(() -> FragmentControl.getInstance().getTopFragment() instanceof LivePlayFragment, 10000));
        View page = FragmentControl.getInstance().getTopFragment().getView();
        assertTrue("the viewer is in the room", runUntil(() -> server.getStore().count("audience",
                a -> "10003".equals(Store.s(a, "number")) && "10100".equals(Store.s(a, "uid"))) == 1, 10000));
        TextView count = page.findViewById(R.id.live_count_tv);
        // The seed's 12 viewers and this one.
        assertTrue("the header shows the viewers", runUntil(() -> "13".contentEquals(count.getText()), 10000));
        // The traffic reminder is tapped through before playback can be checked.
        continuePlaying(page);
        LivePlayer player = (LivePlayer) ModuleManager.getPlayerController();
        assertTrue("the stream plays", runUntil(() -> player.isPlaying()
                && "http://127.0.0.1/live/10003.flv".equals(player.getPlayUrl()), 10000));

        back(main);
        // Leaving must remove the audience row; the top fragment and the store's audience list go
        // into the failure message to show what remained.
        boolean left = runUntil(() -> server.getStore().count("audience",
                a -> "10003".equals(Store.s(a, "number")) && "10100".equals(Store.s(a, "uid"))) == 0, 10000);
        assertTrue("leaving reports to the server " + FragmentControl.getInstance().getTopFragment() + server.getStore().list("audience"), left);
    }

    @Test
    public void likeCountsOncePerUser() throws Exception {
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        back(main);
        // Waits for the like counter showing 0; taps go to its parent, which takes the click.
        TextView like = (TextView) findShowing(main, R.id.live_chat_btn, "0");
        assertEquals("0", like.getText().toString());
        AppRun.tap((View) like.getParent());
        assertTrue("the like is counted", runUntil(() -> "1".contentEquals(like.getText()), 10000));
        AppRun.tap((View) like.getParent());
        // A second like from the same user gets the refusal toast instead of a new count.
        assertTrue("a second like is refused", runUntil(() -> ShadowToast.getLatestToast() != null
                && shows(ShadowToast.getLatestToast().getView(), "亲已点过赞哟"), 10000));
        // The count stays at 1 after the refused like.
        assertEquals("1", like.getText().toString());
    }

    /** Scrolls a shown list down a little; it never ends a wait. */
    static boolean scrollDown(View list) {
        // A missing or hidden list is left as it is.
        if (list != null && list.isShown()) {
            list.scrollBy(0, 200);
        }
        // Always false, so a runUntil condition that calls this keeps polling after each scroll.
        return false;
    }

    /**
     * Opens the room's chat input from its hint and returns the send button. A change of the room's state closes an
     * open input (the player's status resets it): then the hint is tapped again, as a person does.
     */
    static View openChatInput(MainActivity main) throws InterruptedException {
        View[] send = new View[1];
        // Up to three tries: each one taps the hint and waits up to 5 s for send_btn, so a reset
        // in between only leads to another tap.
        for (int i = 0; i < 3 && send[0] == null; i++) {
            AppRun.tap(findShowing(main, R.id.chat_msg_tv, ""));
            runUntil(() -> (send[0] = AppRun.find(main.getWindow().getDecorView(), R.id.send_btn, "")) != null, 5000);
        }
        // After three failed tries the test fails here rather than returning null.
        assertTrue("the chat input opens", send[0] != null);
        return send[0];
    }

    /**
     * Starts the app, logs the listener in and enters 周末去哪儿's room from the square, continuing off Wi-Fi; returns
     * the room page once the room's data is in (the chat's warning line follows it).
     */
    public static View enterFromSquare() throws Exception {
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        back(main);
        AppRun.tap(main, R.id.rb_square);
        View[] topic = new View[1];
        // Unlike the square test above, this does not scroll: the row must already be in view
        // within 15 s.
        assertTrue(runUntil(() -> (topic[0] = AppRun.find(main.getWindow().getDecorView(), R.id.tv_topic, "周末去哪儿")) != null, 15000));
        AppRun.tap(((View) topic[0].getParent()).findViewById(R.id.view_root));
        assertTrue("the room page opens",
                runUntil(() -> FragmentControl.getInstance().getTopFragment() instanceof LivePlayFragment, 10000));
        View page = FragmentControl.getInstance().getTopFragment().getView();
        continuePlaying(page);
        // The warning line appearing in the chat content marks the room's data as loaded.
        assertTrue("the room is loaded", runUntil(() -> AppRun.find(page, R.id.content_text, "请文明发言") != null, 15000));
        return page;
    }

    /** Taps 继续播放 of the traffic reminder with a finger, once it shows (the room's chat layer lies over it). */
    static void continuePlaying(View page) throws InterruptedException {
        View[] button = new View[1];
        // Waits up to 10 s for the button anywhere under page, then taps it with a finger tap.
        assertTrue("继续播放 shows", runUntil(() -> (button[0] = AppRun.find(page, R.id.continue_play_btn, null)) != null, 10000));
        AppRun.fingerTap(button[0]);
    }

    /** Presses back on the main screen. */
    static void back(MainActivity main) {
        // A second of idling before and after lets pending work settle and lets the back handling
        // and any page change run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Calls onKeyDown directly with a down event only; no up event is sent.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The shown view with this id whose texts include the words. */
    static View findShowing(MainActivity main, int id, String words) throws InterruptedException {
        View[] found = new View[1];
        // Each poll looks through the whole window again, so a view that appears or is replaced
        // later is still found within 15 s.
        assertTrue(words + " shows", runUntil(() -> (found[0] = AppRun.find(main.getWindow().getDecorView(), id, words)) != null, 15000));
        return found[0];
    }

    /**
     * Drags the room page sideways by the given share of its width (negative: to the left, the next room), as a
     * finger does: press, moves and release sent into the window.
     */
    static void swipe(View v, float share) {
        // On the video, above the chat list, which takes no drag; from the side the finger moves away from.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Starts near the edge the finger moves away from: at 95% of the width for a left drag and
        // 5% for a right one, and at 30% of the height.
        float x = at[0] + (share < 0 ? v.getWidth() * 0.95f : v.getWidth() * 0.05f);
        float y = at[1] + v.getHeight() * 0.3f;
        View root = v.getRootView();
        // All events share the down time t, and their event times count up from it.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 16 ms apart each add a tenth of the distance, with the looper idled between
        // them so the layout tracks the drag.
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                    x + v.getWidth() * share * i / 10, y, 0));
        }
        // The release lands at the full distance, at t plus 200 ms.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP,
                x + v.getWidth() * share, y, 0));
        // The page settles while frames are drawn, which Robolectric leaves to the test.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Sixty 16 ms frames, about a second, drawn into an offscreen bitmap the size of the root.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first, taking the first match in child order; a shown instance wins over its
        // children, and views under a hidden parent fail isShown.
        if (type.isInstance(v) && v.isShown()) {
            return (T) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no shown view of the type exists under v.
        return null;
    }
}
