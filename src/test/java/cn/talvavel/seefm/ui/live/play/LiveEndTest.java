/*
 * Covers two ways a live can end, both run against a shared local AppServer. In one, the listener
 * sits in room 10003 when its host ends the live. In the other, the home tab's room 30001 ends,
 * and a refresh offers the other live room. Because both tests share one store and their order
 * isn't fixed, each first sets is_live on the room the other one ends. The host's end is sent over
 * HTTP through LinkMicTest.asUser as that user, and AppRun.close tears the app down after each
 * test.
 */
package cn.talvavel.seefm.ui.live.play;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.model.modmgr.player.LivePlayer;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.record.LinkMicTest;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;
import localserver.Store;

/** A listener is in a life room when its host ends the live: the end view recommends other rooms and follows the host. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class LiveEndTest {

    /**
     * Package-visible and shared by both tests, so one test's changes to the store's rooms remain
     * for the other.
     */
    static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
        server.start(18080);
    }

    @After
    public void leave() {
        AppRun.close();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void hostEndsWhileAListenerListens() throws Exception {
        Store store = server.getStore();
        store.first("rooms", "number", "30001").addProperty("is_live", 1); // the room to recommend (the other test ends it)
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        // Enters room 10003 through LinkMicTest's helper; the wait below confirms the server
        // recorded uid 10100 in its audience.
        LinkMicTest.enterLifeRoom(main);
        assertTrue("the listener is in the room", runUntil(() -> store.count("audience", a -> "10003".equals(Store.s(a, "number"))
                && "10100".equals(Store.s(a, "uid"))) == 1, 15000));
        assertTrue("the room shows its host", runUntil(() -> shows(FragmentControl.getInstance().getTopFragment().getView(), "小雨"), 15000));
        View page = FragmentControl.getInstance().getTopFragment().getView();
        // The end reaches the listener as a room message.
        String room = Store.s(store.first("rooms", "number", "10003"), "room_id");
        // The end arrives as a room message, so ending the live before the client has joined the
        // chat room could leave it unseen; the test waits for membership first.
        assertTrue("the listener is in the chat room", runUntil(() -> AppRun.inChatRoom(room), 15000));

        // The host of room 10003 ends the live on its own device.
        assertEquals(200, LinkMicTest.asUser(store, "10003", "/live/end", "number=10003&type=2"));
        // The end view counts as up only when page_live_end exists, is shown and carries the
        // viewers text.
        assertTrue("the end view shows", runUntil(() -> page.findViewById(R.id.page_live_end) != null
                && page.findViewById(R.id.page_live_end).isShown() && shows(page, "人看过"), 15000));
        // The recommendation list life_rv must show the other live room's title, which is live
        // because of the is_live set at the start.
        assertTrue("another live room is recommended", runUntil(() -> shows(page.findViewById(R.id.life_rv), "夜色温柔"), 15000));

        AppRun.tap(page.findViewById(R.id.btn_add_attention));
        // Following hides the button and must write exactly one follows row with uid 10100 and
        // obj_id 10003.
        assertTrue("followed", runUntil(() -> !page.findViewById(R.id.btn_add_attention).isShown()
                && store.count("follows", f -> "10100".equals(Store.s(f, "uid")) && "10003".equals(Store.s(f, "obj_id"))) == 1, 15000));
        AppRun.tap(page.findViewById(R.id.live_end_close));
        // Closing must take LivePlayFragment off the top of the page stack.
        assertTrue("the end view closes", runUntil(() -> !(FragmentControl.getInstance().getTopFragment() instanceof LivePlayFragment), 15000));
    }

    @Test
    public void homeRoomEndsAndThePromptLeadsToTheLiveOne() throws Exception {
        Store store = server.getStore();
        store.first("rooms", "number", "10003").addProperty("is_live", 1); // the other live room (the other test ends it)
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        LiveRoomTest.back(main);
        // Waits for the home room's title so the end below hits the room that is shown.
        assertTrue("the home tab is in 30001", runUntil(() -> shows(main, "今晚聊聊搬家"), 15000));

        // Its host ends the live; the listener pulls the room's list down and is offered the live room.
        assertEquals(200, LinkMicTest.asUser(store, "10001", "/live/end", "number=30001&type=2"));
        ((SmartRefreshLayout) LiveRoomTest.findShowing(main, R.id.live_chat_srl, "")).autoRefresh();
        // After the refresh, the app shows a prompt dialog; it is found as the latest dialog and
        // recognized by its text.
        assertTrue("the prompt shows", runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "有新的直播，是否观看？"), 15000));
        // Confirming switches to the live room, and the next line waits for its host's name before
        // going on.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        LiveRoomTest.findShowing(main, R.id.user_name_tv_u, "小雨"); // the live room's host
        // Off Wi-Fi, the traffic reminder holds playback until continue is tapped.
        AppRun.tap(main, R.id.continue_play_btn);
        // The player controller is cast to LivePlayer; the wait needs both the 10003 stream URL
        // and playing.
        LivePlayer player = (LivePlayer) ModuleManager.getPlayerController();
        assertTrue("是 plays the live room", runUntil(() -> "http://127.0.0.1/live/10003.flv".equals(player.getPlayUrl())
                && player.isPlaying(), 15000));
    }
}
