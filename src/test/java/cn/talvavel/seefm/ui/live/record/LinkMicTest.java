package cn.talvavel.seefm.ui.live.record;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.ui.live.record.BroadcastTest.find;
import static cn.talvavel.seefm.ui.live.record.BroadcastTest.on;
import static cn.talvavel.seefm.ui.live.record.BroadcastTest.toastSays;
import static cn.talvavel.seefm.ui.live.record.BroadcastTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.play.LivePlayFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;
import localserver.Store;

/** Link-mic of a life live from the listener's side: apply and cancel; accepted by the host (another device), on mic, hung up. */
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
    public void listenerAppliesAndCancelsByLeaving() throws Exception {
        Store store = BroadcastTest.server.getStore();
        store.first("rooms", "number", "10003").addProperty("link_enabled", 1);
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        enterLifeRoom(main);
        assertTrue("the link is offered", runUntil(() -> find(top(), "连线已开启，快来与主持人互动吧") != null
                && on(R.id.btn_function_life).isShown(), 15000));
        tap(on(R.id.btn_function_life));
        assertTrue(toastSays("连线需要佩戴耳机"));
        assertEquals("0", Store.s(store.first("linkmic", "uid", "10100"), "status"));
        // Leaving the room while applying withdraws the application (/livelink/cancel).
        back(main);
        assertTrue(runUntil(() -> store.where("linkmic", "uid", "10100").isEmpty(), 15000));
        store.first("rooms", "number", "10003").addProperty("link_enabled", 0);
    }

    @Test
    public void listenerIsAcceptedAndGoesOnMic() throws Exception {
        Store store = BroadcastTest.server.getStore();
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
        // The host hangs up (/livelink/close): destroyLink ends the listener's link.
        assertEquals(200, asUser(store, "10003", "/livelink/close", "number=10003"));
        assertTrue("the push stops", runUntil(() -> TXLivePusher.lastStartedForTest().getPushUrlForTest() == null
                && AppRun.shows(main, "听众小张和主持人的连线已结束"), 15000));
        back(main);
        assertTrue("left the room", runUntil(() -> store.where("audience", "uid", "10100").isEmpty(), 15000));
        store.first("rooms", "number", "10003").addProperty("link_enabled", 0);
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
        runUntil(() -> false, 1000);
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        runUntil(() -> false, 1000);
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
        AppRun.runUntil(() -> false, 300);
        return code;
    }
}
