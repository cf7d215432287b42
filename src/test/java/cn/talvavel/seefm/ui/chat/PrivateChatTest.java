/*
 * Exercises private chat between the logged-in listener (10100) and host 10001 against the local
 * server and the IM client test double. Each test first has the host deliver a private text, then
 * opens the chat from the message centre through openChatWithHost. The first test covers input
 * checks, the server's notes while the follow is one-sided, the refusal of a fourth text, and
 * resending it after the host follows back. The second test covers paging older messages, sending
 * a camera photo once the follow is mutual, and blocking, unblocking and reporting the host from
 * the title's menu. Follow rows in the shared Store decide what the server allows, so each test
 * sets them itself.
 */
package cn.talvavel.seefm.ui.chat;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toastSays;
import static cn.talvavel.seefm.ui.chat.ChatScreens.count;
import static cn.talvavel.seefm.ui.chat.ChatScreens.find;
import static cn.talvavel.seefm.ui.chat.ChatScreens.on;
import static cn.talvavel.seefm.ui.chat.ChatScreens.showsOnTop;
import static cn.talvavel.seefm.ui.chat.ChatScreens.tapInDialog;
import static cn.talvavel.seefm.ui.chat.ChatScreens.tapText;
import static cn.talvavel.seefm.ui.chat.ChatScreens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.StorageUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.main.MainActivity;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;
import localserver.AppServer;
import localserver.Store;

/** Private chat with a host, opened from the host page. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest {

    /**
     * Shared by both tests, so follows and messages stored by one test remain for the other.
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

    /** The host writes first; my home, the message centre and the host's row open the chat. */
    static void openChatWithHost(MainActivity main) throws InterruptedException {
        // The delivery must succeed; an unread text from the host is what puts the host's row in
        // the message centre.
        assertTrue(RongIMClient.deliver("10001", "PRIVATE", "10001", "RC:TxtMsg",
                TextMessage.obtain("晚上好，欢迎来听节目").encode()));
        // Opens my home tab, then the message centre, then the conversation by tapping the text of
        // the host's message.
        AppRun.tap(main, R.id.fl_my);
        AppRun.tap(main, R.id.iv_message);
        tapText("晚上好，欢迎来听节目");
        // The chat's own input showing on the top screen marks that the chat is open.
        assertTrue("the chat opens", runUntil(() -> top().findViewById(R.id.chat_edittext) != null, 10000));
        assertTrue(showsOnTop("晚上好，欢迎来听节目"));
    }

    static void send(String text) throws InterruptedException {
        ((EditText) on(R.id.chat_edittext)).setText(text);
        tap(on(R.id.send_btn));
    }

    @Test
    public void textsGoOutOnceWithTheServersNotesAndAFailedOneIsResent() throws Exception {
        MainActivity main = ChatScreens.launchLoggedIn();
        openChatWithHost(main);

        // Whitespace-only input is refused with a toast, and so is a text the app counts as
        // sensitive.
        send("   ");
        assertTrue(toastSays("请输入内容"));
        send("一起去赌博吧");
        assertTrue(toastSays("发言包含敏感词"));

        for (int i = 1; i <= 3; i++) {
            String text = "你好" + i;
            send(text);
            // Each text must show in one row only. The one-sided-follow note must appear once per
            // text sent: for "你好2", substring(2) is "2", so two notes are expected.
            assertTrue(text + " shows once", runUntil(() -> count(top(), text) == 1
                    && count(top(), "由于双方没有互相关注") == Integer.parseInt(text.substring(2)), 10000));
        }
        // After all pending work settles, the first text is checked again, so a late duplicate row
        // would fail the test.
        AppRun.settle();
        assertEquals("still one row each", 1, count(top(), "你好1"));

        // A fourth text before the host answers: the server refuses it, the row shows it failed.
        send("在吗");
        // With no reply from the host, the fourth text gets the server's three-message note and
        // still shows in a single row.
        assertTrue(showsOnTop("你已发送了3条消息"));
        assertEquals(1, count(top(), "在吗"));

        // The host follows back; the failed text is sent again from its row.
        server.getStore().add("follows", Store.obj("uid", "10001", "obj_id", "10100", "type", "1", "created", 1));
        View row = find(top(), "在吗");
        // Climbs from the text to the row that holds msg_failed_img, the failed mark belonging to
        // this message.
        while (row.findViewById(R.id.msg_failed_img) == null) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.msg_failed_img));
        tapInDialog("确定");
        // After the resend the note is gone and the text still shows in a single row. The server
        // then holds four texts to 10001: three plus the resent one.
        assertTrue("sent again", runUntil(() -> count(top(), "你已发送了3条消息") == 0 && count(top(), "在吗") == 1, 10000));
        assertEquals(4, server.getStore().where("messages", m -> "10001".equals(Store.s(m, "to"))).size());
    }

    @Test
    public void imagesGoOnlyToMutualFollowersAndTheMoreMenuBlocksAndReports() throws Exception {
        // Removes any follow-back left by the other test, so the host does not follow the listener
        // when this test starts.
        server.getStore().remove("follows", f -> "10001".equals(Store.s(f, "uid")));
        MainActivity main = ChatScreens.launchLoggedIn();
        // Twelve texts plus the one openChatWithHost delivers make thirteen messages in the
        // conversation.
        for (int i = 1; i <= 12; i++) {
            RongIMClient.deliver("10001", "PRIVATE", "10001", "RC:TxtMsg", TextMessage.obtain("第" + i + "条").encode());
        }
        openChatWithHost(main);

        // The chat shows the ten newest messages; pulling down loads the older ones.
        RecyclerView list = (RecyclerView) on(R.id.chat_list_rv);
        // The chat opens with ten messages; a pull-down refresh must bring the count to 13.
        assertEquals(10, list.getAdapter().getItemCount());
        ((SmartRefreshLayout) on(R.id.chat_list_srl)).autoRefresh();
        assertTrue("older messages load", runUntil(() -> list.getAdapter().getItemCount() == 13, 10000));
        // The oldest message is at position 0, so scrolling there shows "第1条".
        list.scrollToPosition(0);
        assertTrue(showsOnTop("第1条"));

        // A camera is installed (the media store of a device keeps the file path it is given); the
        // host does not follow back yet.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        tap(on(R.id.more_btn));
        // The more panel must show camera_btn before it can be tapped.
        assertTrue(runUntil(() -> top().findViewById(R.id.camera_btn).isShown(), 5000));
        tap(on(R.id.camera_btn));
        // The image is refused while the host does not follow back; the follow is then added and
        // the tap repeated.
        assertTrue(toastSays("只有互相关注的的好友可以发送图片哦~"));

        server.getStore().add("follows", Store.obj("uid", "10001", "obj_id", "10100", "type", "1", "created", 1));
        tap(on(R.id.camera_btn));
        Intent[] capture = new Intent[1];
        // getNextStartedActivity removes each started intent it returns, so the poll consumes
        // intents until it gets the capture one, which it keeps in capture[0].
        assertTrue("the camera starts", runUntil(() -> (capture[0] = shadowOf(main).getNextStartedActivity()) != null
                && MediaStore.ACTION_IMAGE_CAPTURE.equals(capture[0].getAction()), 10000));
        // The photo is written where the app looks for it: the file named by the "pic_temp"
        // preference under StorageUtils.getDirectory(5). A 40x30 JPEG stands in for the camera's
        // output.
        File photo = new File(StorageUtils.getDirectory(5), AppPrefs.getString("pic_temp"));
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns RESULT_OK to the capture request, the way a camera would finish.
        shadowOf(main).receiveResult(capture[0], Activity.RESULT_OK, new Intent());
        assertTrue("the photo shows in the chat", runUntil(() -> top().findViewById(R.id.content_img) != null
                && top().findViewById(R.id.content_img).isShown(), 10000));
        // The server stores exactly one message with content "[图片]".
        assertEquals(1, server.getStore().where("messages", m -> "[图片]".equals(Store.s(m, "content"))).size());

        // Block the host from the title's more menu: the host's messages no longer arrive.
        tap(((ViewGroup) on(R.id.title_view)).getChildAt(2));
        // The popup is read once, and the later menu taps search the same PopupWindow's content
        // view.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(runUntil(() -> find(more.getContentView(), "拉黑") != null, 5000));
        ChatScreens.tapIn(more.getContentView(), "拉黑");
        tapInDialog("确认");
        assertTrue(toastSays("已加入黑名单"));
        // Once the host is blocked, a new text from the host is no longer delivered, so deliver
        // returns false.
        assertFalse(RongIMClient.deliver("10001", "PRIVATE", "10001", "RC:TxtMsg", TextMessage.obtain("还在吗").encode()));

        tap(((ViewGroup) on(R.id.title_view)).getChildAt(2));
        // After blocking, the same menu offers "解除拉黑" in place of "拉黑".
        assertTrue(runUntil(() -> find(more.getContentView(), "解除拉黑") != null, 5000));
        ChatScreens.tapIn(more.getContentView(), "解除拉黑");
        tapInDialog("确认");
        assertTrue(toastSays("已解除拉黑"));

        // Report the host with a reason.
        tap(((ViewGroup) on(R.id.title_view)).getChildAt(2));
        ChatScreens.tapIn(more.getContentView(), "举报");
        // "广告" is picked as the reason in the report dialog; a thanks dialog then has to show.
        tapInDialog("广告");
        assertTrue("thanked", runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), "感谢您的举报") != null;
        }, 10000));
        // Exactly one report is stored against 10001 with the reason "广告".
        assertEquals(1, server.getStore().where("reports", r -> "10001".equals(Store.s(r, "obj_id"))
                && "广告".equals(Store.s(r, "content"))).size());
    }
}
