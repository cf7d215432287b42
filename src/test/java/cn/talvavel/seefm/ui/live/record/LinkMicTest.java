package cn.talvavel.seefm.ui.live.record;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toastSays;
import static cn.talvavel.seefm.ui.live.record.BroadcastTest.find;
import static cn.talvavel.seefm.ui.live.record.BroadcastTest.on;
import static cn.talvavel.seefm.ui.live.record.BroadcastTest.pickCover;
import static cn.talvavel.seefm.ui.live.record.BroadcastTest.popup;
import static cn.talvavel.seefm.ui.live.record.BroadcastTest.prepare;
import static cn.talvavel.seefm.ui.live.record.BroadcastTest.room;
import static cn.talvavel.seefm.ui.live.record.BroadcastTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.rtmp.TXLivePusher;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.ui.chat.ChatScreens;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.play.LivePlayFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import io.rong.imlib.RongIMClient;
import localserver.AppServer;
import localserver.Store;

/** Link-mic of a life live: the host opens it, accepts and ends it; the listener applies, cancels, is accepted and hangs up. */
@RunWith(RobolectricTestRunner.class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "h1200dp")
public class LinkMicTest {

    @BeforeClass
    public static void startServer() throws Exception {
        BroadcastTest.server = new AppServer();
        BroadcastTest.server.start(18080);
    }

    @After
    public void leave() {
        AppRun.close();
    }

    @AfterClass
    public static void stopServer() {
        BroadcastTest.server.stop();
    }

    @Test
    public void hostSeesTheWaitingListAcceptsAndCloses() throws Exception {
        MainActivity main = prepare();
        ((EditText) on(R.id.live_title_tv)).setText("连线夜");
        pickCover(main);
        tap(on(R.id.start_record_img));
        assertTrue(runUntil(() -> find(top(), "与用户连线") != null && on(R.id.btn_function_life).isShown(), 15000));
        tap(on(R.id.btn_function_life));
        assertTrue(toastSays("开启成功"));
        // The room's enableLink message moves the host to OPEN: the waiting-list button shows.
        assertTrue(runUntil(() -> on(R.id.btn_check_life).isShown()
                && find(top(), "已开启连线，0人正在抢线中") != null, 15000));

        // A listener on another device applies, then cancels, then applies again.
        assertEquals(200, asListener("/livelink/apply"));
        assertEquals(200, asListener("/livelink/cancel"));
        assertTrue(BroadcastTest.server.getStore().where("linkmic", "number", "10001").isEmpty());
        assertEquals(200, asListener("/livelink/apply"));

        tap(on(R.id.btn_check_life));
        View name = popup(main, R.id.rc_user_list);
        assertTrue("the applicant is listed", runUntil(() -> find(name, "听众小张") != null, 15000));
        tap(name.findViewById(R.id.btn_receive));
        assertTrue("accepted on the server", runUntil(() -> "1".equals(Store.s(
                BroadcastTest.server.getStore().first("linkmic", "uid", "10100"), "status")), 15000));

        // startLink hides the life panel while the link starts; the stream server's successLink
        // (sent here as the IM server would) shows the hang-up button.
        assertTrue(runUntil(() -> !on(R.id.btn_function_life).isShown(), 15000));
        JsonObject success = Store.obj("action", "successLink", "uid", "system", "content",
                Store.obj("uid", "10100", "nickname", "听众小张", "failed", 0).toString());
        JsonArray list = new JsonArray();
        list.add(success);
        JsonObject body = new JsonObject();
        body.add("content", list);
        assertTrue(RongIMClient.deliver("system", "CHATROOM", "room-10001", "app:RoomMsg",
                body.toString().getBytes(StandardCharsets.UTF_8)));
        assertTrue("the host plays the guest", runUntil(() -> on(R.id.btn_function_life).isShown()
                && on(R.id.play_sub_video_view).isShown(), 15000));
        assertTrue("the heartbeat reaches the server", runUntil(() -> Store.n(room(), "link_heart") > 0, 15000));
        // The live tab's room beneath the host's room leaves the room's messages to it: one line in the chat.
        assertTrue(runUntil(() -> ChatScreens.count(top(), "听众小张已成功和主持人连线") > 0, 5000));
        assertEquals("the link line shows once", 1, ChatScreens.count(top(), "听众小张已成功和主持人连线"));

        // Hanging up (closeLinkMic → /livelink/close, 3272) ends the listener's link; the link stays open.
        tap(on(R.id.btn_function_life));
        BroadcastTest.tapText(BroadcastTest.roots(main).get(BroadcastTest.roots(main).size() - 1), "是");
        assertTrue(runUntil(() -> BroadcastTest.server.getStore().where("linkmic", "number", "10001").isEmpty(), 15000));
        assertEquals(1, Store.n(room(), "link_enabled"));
        assertTrue(runUntil(() -> find(top(), "与用户连线") != null, 15000));

        // Opened again, the host closes the link function (endLinkMic → /livelink/destroy, 3274).
        tap(on(R.id.btn_function_life));
        assertTrue(runUntil(() -> on(R.id.btn_check_life).isShown(), 15000));
        tap(on(R.id.btn_function_life));
        assertTrue(runUntil(() -> Store.n(room(), "link_enabled") == 0 && !on(R.id.btn_check_life).isShown()
                && find(top(), "与用户连线") != null, 15000));
    }

    @Test
    public void listenerAppliesAndCancelsByLeaving() throws Exception {
        Store store = BroadcastTest.server.getStore();
        store.first("rooms", "number", "10003").addProperty("link_enabled", 1);
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        enterLifeRoom(main);
        assertTrue("the link is offered", runUntil(() -> find(top(), "连线已开启，快来与主持人互动吧") != null
                && on(R.id.btn_function_life).isShown(), 15000));
        // A finger reaches it: the link line has its own band, clear of the chat.
        AppRun.fingerTap(on(R.id.btn_function_life));
        assertTrue(toastSays("连线需要佩戴耳机"));
        assertTrue("the application is in", runUntil(() -> "0".equals(Store.s(store.first("linkmic", "uid", "10100"), "status")), 15000));
        // Leaving the room while applying withdraws the application (/livelink/cancel).
        back(main);
        assertTrue(runUntil(() -> store.where("linkmic", "uid", "10100").isEmpty(), 15000));
        store.first("rooms", "number", "10003").addProperty("link_enabled", 0);
    }

    @Test
    public void listenerIsAcceptedAndGoesOnMic() throws Exception {
        Store store = BroadcastTest.server.getStore();
        MainActivity main = listenerGoesOnMic(store);
        // The host hangs up (/livelink/close): destroyLink ends the listener's link.
        assertEquals(200, asUser(store, "10003", "/livelink/close", "number=10003"));
        assertTrue("the push stops", runUntil(() -> TXLivePusher.lastStartedForTest().getPushUrlForTest() == null
                && AppRun.shows(main, "听众小张和主持人的连线已结束"), 15000));
        back(main);
        assertTrue("left the room", runUntil(() -> store.where("audience", "uid", "10100").isEmpty(), 15000));
        store.first("rooms", "number", "10003").addProperty("link_enabled", 0);
    }

    @Test
    public void aListenerWhosePushDropsLeavesTheLink() throws Exception {
        Store store = BroadcastTest.server.getStore();
        MainActivity main = listenerGoesOnMic(store);
        // The network drops under the push: the pusher reports -1307 and the listener leaves the link.
        TXLivePusher.lastStartedForTest().reportEventForTest(-1307);
        assertTrue("the link is withdrawn", runUntil(() -> store.where("linkmic", "uid", "10100").isEmpty(), 15000));
        back(main);
        assertTrue(runUntil(() -> store.where("audience", "uid", "10100").isEmpty(), 15000));
        store.first("rooms", "number", "10003").addProperty("link_enabled", 0);
    }

    /** With links on in room 10003, the listener applies from the room and the host accepts: the listener pushes. */
    static MainActivity listenerGoesOnMic(Store store) throws Exception {
        store.first("rooms", "number", "10003").addProperty("link_enabled", 1);
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        enterLifeRoom(main);
        assertTrue(runUntil(() -> find(top(), "连线已开启，快来与主持人互动吧") != null
                && on(R.id.btn_function_life).isShown(), 15000));
        tap(on(R.id.btn_function_life));
        assertTrue(toastSays("连线需要佩戴耳机"));

        // The host of 10003 accepts on its device: startLink has the listener push to its link URL.
        assertEquals(200, asUser(store, "10003", "/livelink/start", "number=10100&type=0"));
        assertTrue(toastSays("连线即将开启"));
        assertTrue("the listener pushes", runUntil(() -> TXLivePusher.lastStartedForTest() != null
                && "rtmp://127.0.0.1/link/10003-10100".equals(TXLivePusher.lastStartedForTest().getPushUrlForTest()), 15000));
        return main;
    }

    /** From the main screen, as the logged-in listener, enters the life room 10003 through its topic on the square. */
    public static void enterLifeRoom(MainActivity main) throws InterruptedException {
        back(main);
        AppRun.tap(main, R.id.rb_square);
        View[] topic = new View[1];
        assertTrue(runUntil(() -> (topic[0] = topic(main.getWindow().getDecorView())) != null, 15000));
        tap(((View) topic[0].getParent()).findViewById(R.id.view_root));
        assertTrue("in the room", runUntil(() -> FragmentControl.getInstance().getTopFragment() instanceof LivePlayFragment, 15000));
    }

    /** The square's shown topic of the life room 10003. */
    static View topic(View v) {
        if (!v.isShown()) return null;
        if (v.getId() == R.id.tv_topic && "周末去哪儿".contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = topic(((android.view.ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        }
        return null;
    }

    public static void back(MainActivity main) throws InterruptedException {
        android.support.v4.app.Fragment left = FragmentControl.getInstance().getTopFragment();
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue("the screen on top is left", runUntil(() -> left == null || !left.isAdded(), 10000));
    }

    /** The seed listener's own device calls a link route for the host's room 10001. */
    static int asListener(String path) throws Exception {
        return asUser(BroadcastTest.server.getStore(), "10100", path, "number=10001");
    }

    /** Another device, logged in as this seed account (not the one the app uses), posts a form to a route. */
    public static int asUser(Store store, String number, String path, String form) throws Exception {
        store.first("accounts", "number", number).addProperty("token", "device-" + number);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("X-cbct-utk", "device-" + number);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        c.disconnect();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // the room messages the call sent are handled
        return code;
    }
}
