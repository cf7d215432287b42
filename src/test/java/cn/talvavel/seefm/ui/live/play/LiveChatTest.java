/*
 * Drives the app end to end under Robolectric against a local AppServer on port 18080 that both
 * tests share. Each test launches MainActivity, logs the listener in and presses back before
 * acting. Chat checks cover both sides: the server's store for what was sent, and the chat list's
 * views for what shows. A received message is pushed in through RongIMClient.deliver, addressed to
 * the room id read from the gift room manager. closePages empties the static fragment stack after
 * each test so no page carries into the next launch.
 */
package cn.talvavel.seefm.ui.live.play;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;

/** Chat in a live room: sending, the empty-message check and received room messages. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatTest {

    /**
     * One server for the whole class, so rows written by one test stay in the store for the other;
     * the assertions count exact matches.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
        server.start(18080);
    }

    @After
    public void closePages() {
        FragmentControl.getInstance().clearFragments();
        // Runs the main looper's pending work so the fragment removal finishes before the next
        // test launches.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void sentMessageShowsInTheChatListAndAnEmptyOneIsRefused() throws Exception {
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        // Presses back once login is done, which leaves the home tab's room in front for the taps
        // below.
        LiveRoomTest.back(main);
        AppRun.tap(LiveRoomTest.findShowing(main, R.id.tab_chat_tv, ""));
        View send = LiveRoomTest.openChatInput(main);
        // Tapping send with the input still empty must raise the refusal toast; runUntil polls for
        // up to 5000 ms.
        AppRun.tap(send);
        assertTrue("an empty message is refused", runUntil(() -> ShadowToast.getLatestToast() != null
                && shows(ShadowToast.getLatestToast().getView(), "请输入内容"), 5000));

        EditText edit = ((View) send.getParent()).findViewById(R.id.live_room_chat_edit_text);
        edit.setText("大家晚上好");
        AppRun.tap(send);
        // Counts live_comments rows whose content equals the typed text; exactly one shows the
        // send reached the server once.
        assertTrue("the server stores it", runUntil(() -> server.getStore().count("live_comments",
                c -> "大家晚上好".equals(localserver.Store.s(c, "content"))) == 1, 10000));
        assertTrue("the message shows in the chat list",
                runUntil(() -> AppRun.find(main.getWindow().getDecorView(), R.id.chat_list, "大家晚上好") != null, 10000));

        // Another listener's message, through the IM stand-in.
        String room = ModuleManager.getGiftRoomManager().getLiveData().getRoom_id();
        // The payload is a pub_chat JSON from uid 10101, sent as UTF-8 bytes to the current room
        // id as a CHATROOM message; the call's boolean result must be true.
        assertTrue(RongIMClient.deliver("10101", "CHATROOM", room, "app:OrdinaryMsg",
                "{\"action\":\"pub_chat\",\"uid\":\"10101\",\"nickname\":\"听众小李\",\"content\":\"主播晚上好\"}"
                        .getBytes(StandardCharsets.UTF_8)));
        assertTrue("a received message shows in the chat list",
                runUntil(() -> AppRun.find(main.getWindow().getDecorView(), R.id.chat_list, "主播晚上好") != null, 10000));
    }

    @Test
    public void viewerCountOpensTheAudienceList() throws Exception {
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        LiveRoomTest.back(main);
        // Waits for the audience row for room 30001 and uid 10100, the logged-in listener, before
        // opening the list that reads it.
        assertTrue("the listener is in the home tab's room", runUntil(() -> server.getStore().count("audience",
                a -> "30001".equals(localserver.Store.s(a, "number")) && "10100".equals(localserver.Store.s(a, "uid"))) == 1, 10000));
        AppRun.tap(LiveRoomTest.findShowing(main, R.id.live_user_count_tv, ""));
        assertTrue("the audience page opens", runUntil(() -> FragmentControl.getInstance().getTopFragment()
                instanceof cn.talvavel.seefm.ui.live.fragment.LiveAudienceFragment, 10000));
        View page = FragmentControl.getInstance().getTopFragment().getView();
        // The audience page must show a listener name seeded on the server.
        assertTrue("the room's listeners show", runUntil(() -> shows(page, "听众小张"), 10000));
    }
}
