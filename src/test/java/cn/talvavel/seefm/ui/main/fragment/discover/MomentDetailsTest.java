/*
 * Tests the moment details page against a shared AppServer and closes the app after each test.
 * openDetails launches, logs in, opens the discover tab and taps the row with the given words,
 * then waits for the page title and input_view. send fills the comment panel's edit text and taps
 * send. The tests then check the store for comments, replies and stars, and check rows on screen
 * through MomentsTest.row and at.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import static cn.talvavel.seefm.testing.AppRun.fingerTap;
import static cn.talvavel.seefm.testing.AppRun.login;
import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toast;
import static cn.talvavel.seefm.ui.main.fragment.discover.MomentsTest.at;
import static cn.talvavel.seefm.ui.main.fragment.discover.MomentsTest.okDialog;
import static cn.talvavel.seefm.ui.main.fragment.discover.MomentsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.chat.ChatScreens;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;
import localserver.Store;

/** A moment's details page: comments, likes, replies and their rules, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MomentDetailsTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
        server.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeApp() {
        AppRun.close();
    }

    private static MainActivity openDetails(String phone, String password, String words) throws Exception {
        MainActivity main = AppRun.launch();
        login(main, phone, password);
        tap(main, R.id.rb_discover);
        tap(row(main, words).findViewById(R.id.discover_item));
        // The wait needs both the title 动态详情 and input_view, which the tests tap next.
        assertTrue("the details page opens", runUntil(() -> shows(main, "动态详情") && main.findViewById(R.id.input_view) != null, 10000));
        return main;
    }

    private static void send(MainActivity main, String text) {
        // The text is set straight on the panel's edit text rather than typed, so the panel must
        // already be open from a tap on input_view.
        View panel = main.findViewById(R.id.comment_input_view);
        ((EditText) panel.findViewById(R.id.liveroom_chat_edittext)).setText(text);
        tap(panel.findViewById(R.id.send_btn));
    }

    @Test
    public void listenerCommentsLikesAndDeletesTheComment() throws Exception {
        MainActivity main = openDetails("13900000000", "test123", "周末去了海边");
        tap(main, R.id.input_view);
        // Three spaces count as blank, so the app must refuse them with 请输入内容.
        send(main, "   ");
        assertEquals("blank text is refused", "请输入内容", toast());
        tap(main, R.id.input_view);
        send(main, "好美的海");
        assertTrue("the comment reaches the server", runUntil(() -> server.getStore().first("moment_comments", "content", "好美的海") != null, 10000));
        assertTrue(runUntil(() -> "评论成功".equals(toast()), 5000));
        // The cid the server gave the comment is read back, so the later like and delete can be
        // matched to it.
        String cid = Store.s(server.getStore().first("moment_comments", "content", "好美的海"), "cid");
        tap(row(main, "好美的海"));
        // Tapping one's own comment must not open the reply panel; this is checked at once, with
        // no wait.
        assertFalse("no reply to one's own comment", main.findViewById(R.id.comment_input_view).isShown());

        tap(row(main, "好美的海").findViewById(R.id.zan_ll));
        // The like is stored in stars under the key "comment:" plus the cid, for uid 10100, and
        // exactly one such record must exist.
        assertTrue("the comment is liked", runUntil(() -> server.getStore().count("stars",
                x -> ("comment:" + cid).equals(Store.s(x, "key")) && "10100".equals(Store.s(x, "uid"))) == 1, 10000));

        // A long click on comment_rl asks for deletion, and okDialog confirms it.
        row(main, "好美的海").findViewById(R.id.comment_rl).performLongClick();
        okDialog();
        assertTrue("the comment is deleted", runUntil(() -> server.getStore().first("moment_comments", "cid", cid) == null, 10000));
    }

    @Test
    public void authorRepliesToACommentAndADeletedMomentClosesThePage() throws Exception {
        // Moment 59100 belongs to 10003, the host who logs in below, and comment 69001 on it goes
        // from 10100 to 10003, so the author can reply to it.
        server.getStore().add("moments", Store.obj("mid", "59100", "uid", "10003", "content", "海边的风很大",
                "image", "", "video", "", "cover", "", "tid", "", "created", Store.nowSeconds(), "stars", 0));
        server.getStore().add("moment_comments", Store.obj("cid", "69001", "mid", "59100", "uid", "10100",
                "content", "在哪片海边", "created", Store.nowSeconds(), "read", 0, "to", "10003"));
        MainActivity main = openDetails("13800000003", "host123", "海边的风很大");
        // fingerTap on the comment opens the reply panel, whose hint then names the commenter.
        fingerTap(row(main, "在哪片海边"));
        assertEquals("回复: 听众小张", ((EditText) main.findViewById(R.id.liveroom_chat_edittext)).getHint().toString());
        send(main, "北戴河");
        assertTrue("the reply reaches the server", runUntil(() -> server.getStore().count("moment_replies",
                x -> "69001".equals(Store.s(x, "cid")) && "北戴河".equals(Store.s(x, "content")) && "10003".equals(Store.s(x, "uid"))) == 1, 10000));
        assertTrue(runUntil(() -> "回复成功".equals(toast()), 5000));
        row(main, "北戴河").findViewById(R.id.comment_rl).performLongClick();
        okDialog();
        assertTrue("the reply is deleted", runUntil(() -> server.getStore().count("moment_replies",
                x -> "69001".equals(Store.s(x, "cid"))) == 0 && at(main, "北戴河") == null, 10000));

        // The moment is removed in the store while the page is still open, so the next comment
        // meets a deleted moment and the page must close with 动态已删除.
        server.getStore().remove("moments", x -> "59100".equals(Store.s(x, "mid")));
        tap(main, R.id.input_view);
        send(main, "还在吗");
        assertTrue("a deleted moment closes the page", runUntil(() -> "动态已删除".equals(toast()) && main.findViewById(R.id.input_view) == null, 10000));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void moreRepliesShowTheOthersOnce() throws Exception {
        Store store = server.getStore();
        store.add("moments", Store.obj("mid", "59200", "uid", "10003", "content", "山里的清晨", "image", "", "video", "",
                "cover", "", "tid", "", "created", Store.nowSeconds(), "stars", 0));
        store.add("moment_comments", Store.obj("cid", "69201", "mid", "59200", "uid", "10001", "content", "空气真好",
                "created", Store.nowSeconds(), "read", 0, "to", "10003"));
        // Adds three replies from the author to the commenter. One shows, and the other two are
        // folded behind 展开2条回复.
        for (String words : new String[]{"第一条回复", "第二条回复", "第三条回复"}) {
            store.add("moment_replies", Store.obj("rid", store.nextId(), "cid", "69201", "mid", "59200", "uid", "10003",
                    "content", words, "created", Store.nowSeconds(), "read", 0, "to", "10001"));
        }
        MainActivity main = openDetails("13900000000", "test123", "山里的清晨");
        tap(row(main, "展开2条回复").findViewById(R.id.reply_more_status_tv));
        RecyclerView list = main.findViewById(R.id.comment_rv);
        assertTrue("the other two show under the first, which shows once", runUntil(() -> {
            // Each check scrolls so the first reply sits at the top. A count of 1 means expanding
            // did not add a second copy of that reply.
            list.scrollBy(0, at(main, "第一条回复").getTop()); // the first reply at the top, the rows under it in view
            return at(main, "收起") != null && at(main, "第二条回复") != null && at(main, "第三条回复") != null
                    && ChatScreens.count(list, "第一条回复") == 1;
        }, 10000));
    }
}
