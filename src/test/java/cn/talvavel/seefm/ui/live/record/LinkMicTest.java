package cn.talvavel.seefm.ui.live.record;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.ui.live.record.BroadcastTest.find;
import static cn.talvavel.seefm.ui.live.record.BroadcastTest.on;
import static cn.talvavel.seefm.ui.live.record.BroadcastTest.pickCover;
import static cn.talvavel.seefm.ui.live.record.BroadcastTest.popup;
import static cn.talvavel.seefm.ui.live.record.BroadcastTest.prepare;
import static cn.talvavel.seefm.ui.live.record.BroadcastTest.room;
import static cn.talvavel.seefm.ui.live.record.BroadcastTest.toastSays;
import static cn.talvavel.seefm.ui.live.record.BroadcastTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
import cn.talvavel.seefm.ui.main.MainActivity;
import io.rong.imlib.RongIMClient;
import localserver.AppServer;
import localserver.Store;

/** Link-mic of a life live: the host opens it, a listener (another device) applies, the host accepts and ends it. */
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
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        back(main);
        AppRun.tap(main, R.id.rb_square);
        View[] topic = new View[1];
        assertTrue(runUntil(() -> (topic[0] = topic(main.getWindow().getDecorView())) != null, 15000));
        tap(((View) topic[0].getParent()).findViewById(R.id.view_root));
        assertTrue("the link is offered", runUntil(() -> top() != null
                && find(top(), "连线已开启，快来与主持人互动吧") != null && on(R.id.btn_function_life).isShown(), 15000));
        tap(on(R.id.btn_function_life));
        assertTrue(toastSays("连线需要佩戴耳机"));
        assertEquals("0", Store.s(store.first("linkmic", "uid", "10100"), "status"));
        // Leaving the room while applying withdraws the application (/livelink/cancel).
        back(main);
        assertTrue(runUntil(() -> store.where("linkmic", "uid", "10100").isEmpty(), 10000));
        store.first("rooms", "number", "10003").addProperty("link_enabled", 0);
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

    static void back(MainActivity main) throws InterruptedException {
        runUntil(() -> false, 1000);
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        runUntil(() -> false, 1000);
    }

    /** The seed listener's own device calls a link route for the host's room 10001. */
    static int asListener(String path) throws Exception {
        Store store = BroadcastTest.server.getStore();
        store.first("accounts", "number", "10100").addProperty("token", "listener-device");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("X-cbct-utk", "listener-device");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write("number=10001".getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        c.disconnect();
        AppRun.runUntil(() -> false, 300);
        return code;
    }
}
