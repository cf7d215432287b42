/*
 * Exercises the live room's chat under Robolectric as the seed listener, against a local server
 * started once for the class on port 18080. Each test launches MainActivity, logs in and opens the
 * chat tab. It then acts through taps on the input bar or through a room message injected with
 * RongIMClient.deliver. Finally it polls with runUntil until the server's store or the screen
 * shows the result. Rows a test adds to "blacks" are removed at its end, so the next test starts
 * from the seed's state.
 */
package cn.talvavel.seefm.ui.live.play;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toast;
import static cn.talvavel.seefm.ui.live.play.VodTest.findShowing;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.rong.imlib.RongIMClient;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.entity.Emoticon;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.fragment.LiveManagementPagerFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;
import localserver.Store;

/** The home room's chat: emoticons, the server's refusals, and the room's other messages in the list. */
@RunWith(RobolectricTestRunner.class)
public class RoomChatTest {

    /**
     * Shared by every test in the class; its store is read and edited directly to arrange each
     * case and to check what the app sent.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
        server.start(18080);
    }

    @After
    public void closePages() {
        // Dropping every fragment and draining the main looper after each test keeps queued UI
        // work and open pages from leaking into the next test.
        FragmentControl.getInstance().clearFragments();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Logs the listener in and opens the home room's chat tab. */
    private static void openChatTab(MainActivity main) throws Exception {
        // Logs in with the seed listener's phone number and password; later checks refer to this
        // account as number 10100.
        AppRun.login(main, "13900000000", "test123");
        LiveRoomTest.back(main);
        tap(LiveRoomTest.findShowing(main, R.id.tab_chat_tv, ""));
    }

    /** Logs the listener in and opens the home room's chat input; returns its send button. */
    private static View openInput(MainActivity main) throws Exception {
        // The chat tab has to be showing before LiveRoomTest.openChatInput can find and open the
        // input bar.
        openChatTab(main);
        return LiveRoomTest.openChatInput(main);
    }

    private static boolean stored(String words) {
        // A substring match on each stored comment's "content", so a send counts as stored even if
        // the server keeps extra text around the words; any one match is enough.
        return server.getStore().count("live_comments", c -> Store.s(c, "content").contains(words)) > 0;
    }

    @Test
    public void emoticonsGoOutAndRefusalsShowTheirMessages() throws Exception {
        // Clears any ban on 10100 left by an earlier run, so the first send is not refused before
        // the test reaches its own ban step.
        server.getStore().remove("blacks", b -> "10100".equals(Store.s(b, "number")));
        MainActivity main = AppRun.launch();
        View send = openInput(main);
        // The send button's parent holds the edit text and the emoticon button, so later lookups
        // stay inside this input bar.
        View input = (View) send.getParent();
        EditText edit = input.findViewById(R.id.live_room_chat_edit_text);

        tap(input.findViewById(R.id.emoticon_btn));
        GridView grid = (GridView) findShowing(input, R.id.emoticon_gv, null);
        // The first emoticon's name is read from the grid's adapter, so the check does not depend
        // on which emoticons are listed.
        String name = ((Emoticon) grid.getAdapter().getItem(0)).name;
        // Position 0 and id 0 stand for a tap on the grid's first cell, the same item whose name
        // was read above.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue("the emoticon goes into the input", edit.getText().toString().contains(name));
        edit.append("晚上好");
        tap(send);
        // Checking the name and the typed text as one string shows that both went out in a single
        // comment.
        assertTrue("it reaches the server", runUntil(() -> stored(name + "晚上好"), 10000));

        // The input is opened again before each further send.
        LiveRoomTest.openChatInput(main);
        edit.setText("来赌博吧");
        tap(send);
        // The refusal is seen only through the toast text, and the comment itself must not be
        // stored, which the check further down confirms.
        assertTrue("a sensitive word is refused", runUntil(() -> "发言包含敏感词".equals(toast()), 10000));

        // A "banned" row for listener 10100 in live 30001, owned by 10001, is what the server
        // reads to mute the listener.
        server.getStore().add("blacks", Store.obj("owner", "10001", "number", "10100", "live_id", "30001", "type", "banned"));
        LiveRoomTest.openChatInput(main);
        edit.setText("还能说话吗");
        tap(send);
        assertTrue("a muted listener is told", runUntil(() -> "您已被管理员禁言".equals(toast()), 10000));
        // Neither refused send may reach the comment store: not the one with the sensitive word
        // and not the one sent while muted.
        assertTrue(!stored("赌博") && !stored("还能说话吗"));
        server.getStore().remove("blacks", b -> "10100".equals(Store.s(b, "number")));
    }

    @Test
    public void aManagerOpensTheRoomsManagementFromTheChatBar() throws Exception {
        // A "manage" row for 10100 in live 30001 gives the listener the manager role, which shows
        // the management button in the chat bar.
        server.getStore().add("blacks", Store.obj("owner", "10001", "number", "10100", "live_id", "30001", "type", "manage"));
        MainActivity main = AppRun.launch();
        openChatTab(main);
        tap(LiveRoomTest.findShowing(main, R.id.management_img, null));
        assertTrue("the room's management opens", runUntil(() ->
                FragmentControl.getInstance().getTopFragment() instanceof LiveManagementPagerFragment, 10000));
        // Removes every "manage" row, not only 10100's.
        server.getStore().remove("blacks", b -> "manage".equals(Store.s(b, "type")));
    }

    private static JsonObject msg(String action, String uid, String nickname, String content) {
        // Builds one entry of a room message; avatar is empty and identity is "1" for every entry.
        // The "content" field carries any extra payload as a string.
        return Store.obj("action", action, "uid", uid, "nickname", nickname, "avatar", "", "identity", "1", "content", content);
    }

    @Test
    public void theRoomsOtherMessagesShowInTheChatList() throws Exception {
        MainActivity main = AppRun.launch();
        openInput(main);
        LiveRoomTest.back(main);
        // The room id is taken from the app's own live data, so the injected message reaches the
        // room the app has joined.
        String room = ModuleManager.getGiftRoomManager().getLiveData().getRoom_id();
        JsonArray list = new JsonArray();
        list.add(msg("enter", "10002", "阿杰", ""));
        list.add(msg("follow", "10004", "老王", ""));
        // The gift's details travel as a JSON string nested in the entry's content. Its count of 2
        // is what produces the expected line with "2个咖啡".
        list.add(msg("gift", "10003", "小雨", Store.obj("gid", "3", "name", "咖啡", "nickname", "小雨", "uid", "10003",
                "count", 2, "sn", "s9", "is_batter", "0", "is_vfx", "0", "pic", "", "amount", 20).toString()));
        list.add(msg("banned", "10001", "林夕", Store.obj("uid", "10004", "nickname", "老王").toString()));
        JsonObject body = new JsonObject();
        body.add("content", list);
        // The entries are wrapped in a "content" array and sent as an "app:RoomMsg" chatroom
        // message from 10001; deliver returning true means the message was handed to the app.
        assertTrue(RongIMClient.deliver("10001", "CHATROOM", room, "app:RoomMsg", body.toString().getBytes(StandardCharsets.UTF_8)));
        View chat = main.getWindow().getDecorView();
        // The enter entry is looked for in the join line, not in the chat list.
        assertTrue("the join line names who came in",
                runUntil(() -> AppRun.find(chat, R.id.tv_join_vertical, "阿杰") != null, 10000));
        // One expected phrase per remaining entry, in order: follow, the gift of two, and the ban.
        for (String words : new String[]{"关注了直播", "送出了2个咖啡", "被管理员禁言"}) {
            assertTrue("the list shows " + words,
                    runUntil(() -> AppRun.find(chat, R.id.chat_list, words) != null, 10000));
        }
    }
}
