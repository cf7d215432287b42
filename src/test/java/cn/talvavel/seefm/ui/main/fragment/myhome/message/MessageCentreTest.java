/*
 * Checks the message centre reached from my home, with the chat test server from ChatScreens. The
 * IM and push client classes' deliver hooks inject messages as if they had arrived. Private
 * messages drive conversation rows with unread badges, and GeTui pass-through pushes and IM push
 * broadcasts drive system notices. A system IM message plus comment and reply records in the Store
 * drive moment notices. The helpers find a row by its text on the top fragment and read its badge.
 * There is no @After here, so each test relies on ChatScreens to launch a logged-in app.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome.message;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.ui.chat.ChatScreens.find;
import static cn.talvavel.seefm.ui.chat.ChatScreens.longPressText;
import static cn.talvavel.seefm.ui.chat.ChatScreens.on;
import static cn.talvavel.seefm.ui.chat.ChatScreens.showsOnTop;
import static cn.talvavel.seefm.ui.chat.ChatScreens.tapInDialog;
import static cn.talvavel.seefm.ui.chat.ChatScreens.tapText;
import static cn.talvavel.seefm.ui.chat.ChatScreens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.media.RingtoneManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.igexin.sdk.PushManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.chat.ChatScreens;
import cn.talvavel.seefm.ui.main.MainActivity;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushMessageReceiver;
import localserver.AppServer;
import localserver.Store;

/** The message centre from my home, system pushes and moment notifications. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ChatScreens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void say(String from, String text) {
        // deliver reports whether the message reached an IM session; asserting true makes a
        // dropped message fail here rather than in a later wait, and after logout the same call
        // returns false.
        assertTrue(RongIMClient.deliver(from, "PRIVATE", from, "RC:TxtMsg", TextMessage.obtain(text).encode()));
    }

    private static void openMessageCentre(MainActivity main) throws InterruptedException {
        AppRun.tap(main, R.id.fl_my);
        AppRun.tap(main, R.id.iv_message);
        assertTrue(showsOnTop("消息中心"));
    }

    /** The row (of the list on top) holding these words. */
    private static View row(String words) {
        // Climbs from the view showing the words to the direct child of a RecyclerView, which is
        // the list row; the words must be showing, because a null from find fails on getParent.
        View v = find(top(), words);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static boolean unreadShown(String words, String count) {
        if (find(top(), words) == null) {
            return false;
        }
        View badge = row(words).findViewById(R.id.un_read_count_tv);
        // The badge counts only when it is visible and shows exactly count, so a hidden badge or a
        // different number both make this false.
        return badge.getVisibility() == View.VISIBLE && count.equals(((android.widget.TextView) badge).getText().toString());
    }

    @Test
    public void conversationsShowUnreadCountsAndAreMarkedReadDeletedAndOpened() throws Exception {
        MainActivity main = ChatScreens.launchLoggedIn();
        say("10001", "晚上好");
        say("10001", "今晚来听节目吗");
        say("10002", "新歌推荐给你");
        openMessageCentre(main);
        assertTrue(showsOnTop("动态通知") && showsOnTop("系统通知"));
        // Two messages from 10001 give "2" on the row showing its latest text, and one from 10002
        // gives "1".
        assertTrue("two unread from the first host", runUntil(() -> unreadShown("今晚来听节目吗", "2")
                && unreadShown("新歌推荐给你", "1"), 10000));

        // Mark all read from the title's menu.
        tap(((ViewGroup) on(R.id.title_view)).getChildAt(2));
        tapInDialog("全部标记已读");
        assertTrue("no counts left", runUntil(() -> !unreadShown("今晚来听节目吗", "2") && !unreadShown("新歌推荐给你", "1"), 10000));

        // Delete a conversation with a long press.
        longPressText("新歌推荐给你");
        tapInDialog("确定");
        assertTrue("the row is gone", runUntil(() -> find(top(), "新歌推荐给你") == null, 10000));

        // Each row opens its page.
        tapText("今晚来听节目吗");
        assertTrue("the chat opens", runUntil(() -> top().findViewById(R.id.chat_edittext) != null, 10000));
        FragmentControl.getInstance().popFragment();
        tapText("系统通知");
        assertTrue("system messages open", runUntil(() -> top().findViewById(R.id.rv_system_message) != null, 10000));
        FragmentControl.getInstance().popFragment();
        tapText("动态通知");
        assertTrue("moment messages open", runUntil(() -> top().findViewById(R.id.layout_vp) != null, 10000));

        // Logging out ends the IM session: nothing reaches the app any more.
        ModuleManager.getUserManager().logout();
        // Waiting for the logged-out state first ensures the failed delivery comes from the ended
        // session, not from a logout still in progress.
        assertTrue(runUntil(() -> !ModuleManager.getUserManager().isLoggedIn(), 10000));
        assertFalse(RongIMClient.deliver("10001", "PRIVATE", "10001", "RC:TxtMsg", TextMessage.obtain("还在吗").encode()));
    }

    @Test
    public void systemPushesAreStoredListedAndTheNotificationOpensThem() throws Exception {
        MainActivity main = ChatScreens.launchLoggedIn();
        // A pass-through push through GeTui while the app is in front: stored, no notification.
        assertTrue(PushManager.getInstance().deliver(("{\"title\":\"系统通知\",\"content\":\"认证已通过\","
                + "\"systemMessageBean\":{\"detail\":\"您的主播认证已通过\"}}").getBytes(StandardCharsets.UTF_8)));
        openMessageCentre(main);
        assertTrue(showsOnTop("您的主播认证已通过"));
        assertTrue("the system row is flagged", row("您的主播认证已通过").findViewById(R.id.system_flag_img).isShown());

        // A push through the IM push service is notified (with the device's notification sound);
        // tapping the notification opens the list.
        Application app = RuntimeEnvironment.getApplication();
        // The default notification sound is registered with ShadowMediaPlayer (500 ms long, no
        // preparation delay) so that playing it when notifying does not fail.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        app.sendBroadcast(new Intent(PushMessageReceiver.MESSAGE_ARRIVED).setPackage(app.getPackageName())
                .putExtra("pushContent", "{\"title\":\"系统通知\",\"content\":\"你有一条新的系统通知\","
                        + "\"systemMessageBean\":{\"detail\":\"周末活动开始报名\"}}"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("notified", runUntil(() -> shadowOf(nm).getAllNotifications().size() == 1, 10000));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("你有一条新的系统通知", shadowOf(n).getContentText().toString());
        // Sending the content intent starts an activity that the application shadow records; it is
        // then handed to the running MainActivity with onNewIntent, which Robolectric does not do
        // by itself.
        n.contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, open);
        assertTrue("system messages open", runUntil(() -> top().findViewById(R.id.rv_system_message) != null
                && find(top(), "周末活动开始报名") != null && find(top(), "您的主播认证已通过") != null, 10000));
    }

    @Test
    public void aMomentCommentFlagsTheRowAndTheTabsListCommentsAndReplies() throws Exception {
        // The listener commented on the host's moment and replied to the host's comment there.
        Store store = server.getStore();
        // c-1 is already read and c-2 is unread, both addressed to 10001, and the unread reply r-1
        // answers c-1; the comment tab should show c-2 only.
        store.add("moment_comments", Store.obj("cid", "c-1", "mid", "50001", "uid", "10001", "content", "欢迎大家",
                "created", 1765670100, "read", 1, "to", "10001"));
        store.add("moment_comments", Store.obj("cid", "c-2", "mid", "50001", "uid", "10100", "content", "写得真好",
                "created", 1765670200, "read", 0, "to", "10001"));
        store.add("moment_replies", Store.obj("rid", "r-1", "cid", "c-1", "mid", "50001", "uid", "10100",
                "content", "同意你的看法", "created", 1765670300, "read", 0, "to", "10001"));
        MainActivity main = ChatScreens.launchLoggedIn("13800000001", "host123");
        // The comment JSON is embedded as a string inside the outer JSON's content field, so its
        // quotes are escaped once for JSON and once for Java.
        String comment = "{\\\"nickname\\\":\\\"听众小张\\\",\\\"content\\\":\\\"写得真好\\\",\\\"type\\\":1,\\\"mid\\\":\\\"50001\\\"}";
        assertTrue(RongIMClient.deliver("system", "SYSTEM", "system", "app:SystemMsg",
                ("{\"content\":[{\"action\":\"momentComment\",\"content\":\"" + comment + "\"}]}").getBytes(StandardCharsets.UTF_8)));
        openMessageCentre(main);
        assertTrue(showsOnTop("听众小张评论我：写得真好"));
        assertTrue("the moment row is flagged", row("动态通知").findViewById(R.id.system_flag_img).isShown());

        tapText("动态通知");
        assertTrue("the comments tab lists the comment", runUntil(() -> find(top(), "写得真好") != null
                && find(top(), "同意你的看法") == null, 10000));
        tap(on(R.id.rl_reply));
        assertTrue("the replies tab lists the reply", showsOnTop("同意你的看法"));
        // Opening the tabs must have marked every comment read in the Store, so no record with
        // read 0 remains.
        assertEquals("read on the server", 0, store.count("moment_comments", c -> Store.n(c, "read") == 0));
        tapText("同意你的看法");
        assertTrue("the moment opens", showsOnTop("今晚的节目聊聊搬家的故事"));
    }
}
