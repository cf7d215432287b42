/*
 * Drives @-mentions in a live room through the real app against the local server and the IM client
 * test double. The test enters room 30001 as the logged-in listener and waits until the server
 * stores the audience row. It then uses typeAt to open the mention picker, filters and picks
 * users, and sends a text. Finally it feeds the stored comment back as a chat_at_msg delivered to
 * the room. Checks combine on-screen text, rows in the server's Store and the chat adapter's
 * message list.
 */
package cn.talvavel.seefm.ui.chat;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static cn.talvavel.seefm.testing.AppRun.toastSays;
import static cn.talvavel.seefm.ui.chat.ChatScreens.on;
import static cn.talvavel.seefm.ui.chat.ChatScreens.showsOnTop;
import static cn.talvavel.seefm.ui.chat.ChatScreens.tapText;
import static cn.talvavel.seefm.ui.chat.ChatScreens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.LiveChatRecyclerView;
import cn.talvavel.seefm.ui.chat.adapter.ChatRecordAdapter;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import io.rong.imlib.RongIMClient;
import localserver.AppServer;
import localserver.Store;

/** @-mentions from the live room's input: the picker, its search, the send and the received mention. */
@RunWith(RobolectricTestRunner.class)
public class MentionTest {

    /**
     * One server serves every test in the class; it is started before the first test and stopped
     * after the last.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ChatScreens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Types '@' into the room's input; the picker opens. */
    private static void typeAt(MainActivity main) throws InterruptedException {
        // Tapping edit_tv shows the input box. The "@" is appended to the existing text rather
        // than set, which is what opens LiveAtFragment.
        AppRun.tap(main, R.id.edit_tv);
        ((EditText) main.findViewById(R.id.live_room_chat_edit_text)).getText().append("@");
        assertTrue("the picker opens", runUntil(() -> FragmentControl.getInstance().getTopFragment() instanceof LiveAtFragment, 10000));
    }

    @Test
    public void mentionAHostInTheRoom() throws Exception {
        MainActivity main = ChatScreens.launchLoggedIn();
        // The program title on the main screen means the home data has loaded, so
        // continue_play_btn can be tapped.
        assertTrue(runUntil(() -> shows(main, "今晚聊聊搬家"), 15000));
        AppRun.tap(main, R.id.continue_play_btn);
        // Exactly one audience row for room number 30001 and uid 10100 confirms that the join
        // reached the server once.
        assertTrue("in the room", runUntil(() -> server.getStore().count("audience",
                a -> "30001".equals(Store.s(a, "number")) && "10100".equals(Store.s(a, "uid"))) == 1, 20000));

        // Online users list the host and me; typing searches; picking myself is refused.
        typeAt(main);
        // With the picker on top, both the host and the listener are listed.
        assertTrue(showsOnTop("林夕") && showsOnTop("听众小张"));
        ((EditText) on(R.id.edit_search)).setText("听众");
        // Typing "听众" filters the list until "林夕" is gone and only the listener's own row is left;
        // tapping it gives the self-mention toast.
        assertTrue("the search leaves only me", runUntil(() -> ChatScreens.find(top(), "林夕") == null, 10000));
        tapText("听众小张");
        assertTrue(toastSays("不能@自己"));

        // Pick the host: the mention is inserted, then sent with the text.
        typeAt(main);
        tapText("林夕");
        EditText input = main.findViewById(R.id.live_room_chat_edit_text);
        assertTrue("the mention is inserted", runUntil(() -> input.getText().toString().endsWith("@林夕\u2004"), 10000));
        input.getText().append("今晚聊什么");
        android.view.View box = input;
        // Walks up from the input until an ancestor holds send_btn, so the send button beside this
        // input is tapped and not another one with the same id.
        while (box.findViewById(R.id.send_btn) == null) {
            box = (android.view.View) box.getParent();
        }
        AppRun.tap(box.findViewById(R.id.send_btn));
        // The send is checked on the server: exactly one stored comment has an at_json containing
        // 10001.
        assertTrue("the server has the mention", runUntil(() -> server.getStore().count("live_comments",
                c -> Store.s(c, "at_json").contains("10001")) == 1, 10000));

        // The server's chat_at_msg comes back through the room and shows in the chat list.
        List<JsonObject> sent = server.getStore().where("live_comments", c -> !Store.s(c, "at_json").isEmpty());
        JsonObject msg = Store.obj("action", "chat_at_msg", "uid", "10100", "nickname", "听众小张", "avatar", "",
                "identity", "1", "content", Store.s(sent.get(0), "content"), "at_json", Store.s(sent.get(0), "at_json"));
        // The IM room id comes from the rooms table by room number 30001, which ties the delivery
        // to the room the app joined.
        String room = Store.s(server.getStore().first("rooms", "number", "30001"), "room_id");
        assertTrue(RongIMClient.deliver("system", "CHATROOM", room, "app:OrdinaryMsg",
                msg.toString().getBytes(StandardCharsets.UTF_8)));
        // (The room's chat list takes no height in this layout yet, so its rows are read from its adapter.)
        ChatRecordAdapter chat = (ChatRecordAdapter) find(main.getWindow().getDecorView(), LiveChatRecyclerView.class).getAdapter();
        // Passes once any adapter message has action chat_at_msg and content containing the sent
        // words.
        assertTrue("the mention is in the chat list", runUntil(() -> chat.getMessages().stream().anyMatch(m ->
                "chat_at_msg".equals(m.getAction()) && m.getContent().contains("今晚聊什么")), 10000));
        // After sending, the input is cleared.
        assertEquals("", input.getText().toString());
    }

    /**
     * Depth-first search in child order that returns the first view of the given type, including v
     * itself. Unlike ChatScreens.find, it ignores visibility.
     */
    static <T extends android.view.View> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
