/*
 * Drives the host's side of a life live under Robolectric, from the prepare view to the end view.
 * Each test calls prepare, sets a title and a cover, and taps start. It then checks the visible UI
 * and also the rows that the local AppServer keeps in its Store. The server is started once for
 * the class on port 18080 and is held in a static field that LinkMicTest also assigns and reads,
 * so the two classes must not run at the same time. Views are found either under the top fragment
 * (on, top) or among the window manager's root views (popup, roots, dialogSays), and every wait
 * polls through runUntil.
 */
package cn.talvavel.seefm.ui.live.record;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toastSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.tencent.rtmp.TXLivePusher;
import com.umeng.socialize.ShareAction;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.view.CropImageActivity;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;
import localserver.Store;

/** A host starts a life live from my home's work grid, runs it and ends it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class BroadcastTest {

    /**
     * LinkMicTest stores its own server in this field as well; room(), the Store checks and the
     * shared helpers always read whichever instance was assigned last.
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
    public void hostStartsALifeLiveAndPushes() throws Exception {
        MainActivity main = prepare();
        // The start button checks the title first and the cover second: this tap, with neither
        // set, only gives the title prompt, and the next tap, with a title, gives the cover
        // prompt.
        tap(on(R.id.start_record_img));
        assertTrue(toastSays("请输入直播标题"));
        ((EditText) on(R.id.live_title_tv)).setText("今晚聊聊");
        tap(on(R.id.start_record_img));
        assertTrue(toastSays("请上传直播封面"));
        pickCover(main);
        tap(on(R.id.start_record_img));
        // contentEquals compares the CharSequence from getText directly, with no toString call.
        assertTrue("the countdown shows", runUntil(() -> "3".contentEquals(((TextView) on(R.id.live_pre_countdown_tv)).getText()), 15000));
        // room() can still be null before the server has the row, so it is checked before Store.n
        // reads is_live.
        assertTrue("the room is live", runUntil(() -> room() != null && Store.n(room(), "is_live") == 1
                && "今晚聊聊".equals(Store.s(room(), "title")), 15000));
        // The push starts asynchronously, so lastStartedForTest is null-checked first; its URL
        // must then equal the push_url that the server stored for the room.
        assertTrue("the pusher pushes to the room's push URL", runUntil(() -> TXLivePusher.lastStartedForTest() != null
                && Store.s(room(), "push_url").equals(TXLivePusher.lastStartedForTest().getPushUrlForTest()), 15000));
        // A busy network shows its overlay until the push begins again.
        TXLivePusher.lastStartedForTest().reportEventForTest(1101);
        assertTrue(runUntil(() -> on(R.id.net_busy_view).getVisibility() == View.VISIBLE, 15000));
        // No further event is sent here, so the overlay has to hide on its own timer; the 15 s
        // wait covers the 5 s hide.
        assertTrue("it hides by itself after 5 s", runUntil(() -> on(R.id.net_busy_view).getVisibility() == View.GONE, 15000));
        // A second busy event shows the overlay again, so that hiding by event 1002 is checked
        // apart from the timed hide.
        TXLivePusher.lastStartedForTest().reportEventForTest(1101);
        assertTrue(runUntil(() -> on(R.id.net_busy_view).getVisibility() == View.VISIBLE, 15000));
        TXLivePusher.lastStartedForTest().reportEventForTest(1002);
        assertTrue(runUntil(() -> on(R.id.net_busy_view).getVisibility() == View.GONE, 15000));
        // A lost connection ends the start with the server-error prompt.
        TXLivePusher.lastStartedForTest().reportEventForTest(-1307);
        // The prompt is in a dialog window, not in the top fragment's view, so dialogSays searches
        // every window root.
        assertTrue(runUntil(() -> dialogSays(main, "服务器出错了,请重新尝试开播"), 15000));
    }

    @Test
    public void moreWindowManagementAndEndWithStats() throws Exception {
        MainActivity main = prepare();
        ((EditText) on(R.id.live_title_tv)).setText("夜聊");
        pickCover(main);
        tap(on(R.id.start_record_img));
        // The live view replaces the prepare view only after the start, so this waits for both a
        // push URL and the more button.
        assertTrue("pushing", runUntil(() -> TXLivePusher.lastStartedForTest() != null
                && TXLivePusher.lastStartedForTest().getPushUrlForTest() != null && on(R.id.more_img) != null, 15000));
        // The same pusher is then checked through mute, camera and beauty.
        TXLivePusher pusher = TXLivePusher.lastStartedForTest();
        tap(on(R.id.more_img));
        // Index 1 of getCompoundDrawables is the top drawable, in the order left, top, right,
        // bottom.
        assertNotNull("the mic toggle starts with its icon", ((TextView) popup(main, R.id.mute_tv)).getCompoundDrawables()[1]);
        // popup looks in the newest window root, which is where the more menu opens.
        tap(popup(main, R.id.mute_tv));
        assertTrue(toastSays("已关闭麦克风"));
        assertTrue(pusher.isMuteForTest());
        tap(popup(main, R.id.switch_effect_tv_h));
        assertTrue(toastSays("礼物动画已屏蔽"));
        assertEquals("特效/关", ((TextView) popup(main, R.id.switch_effect_tv_h)).getText().toString());
        tap(popup(main, R.id.flip_tv));
        // The menu is opened again after the flip before mirror is tapped.
        tap(on(R.id.more_img));
        // After the flip the pusher is on the back camera, so mirroring is refused with a toast
        // and the camera stays on the back.
        tap(popup(main, R.id.mirror_tv));
        assertTrue("no mirror on the back camera", toastSays("后置不可使用镜像"));
        assertFalse(pusher.isFrontCameraForTest());
        // Beauty hides the chat for the sliders; a tap on the panel brings the chat back.
        tap(popup(main, R.id.beauty_tv));
        // The beauty panel comes up without a further tap once the menu item is chosen.
        assertTrue(runUntil(() -> on(R.id.live_beauty_view).isShown(), 15000));
        ((SeekBar) on(R.id.beauty_white_sb)).setProgress(6);
        // The white slider's value of 6 reaches the pusher at index 1 of its beauty array; the
        // smooth slider in another test lands at index 0.
        assertEquals(6, pusher.getBeautyForTest()[1]);
        tap(on(R.id.live_beauty_view));
        // The panel must be gone and the more button shown again before more can be tapped.
        assertTrue(runUntil(() -> !on(R.id.live_beauty_view).isShown() && on(R.id.more_img).isShown(), 15000));
        tap(on(R.id.more_img));

        // Room management: the host removes a banned listener.
        server.getStore().add("blacks", Store.obj("owner", "10001", "number", "10100", "live_id", "10001", "type", "banned"));
        // The banned row for 10100 in room 10001 was added straight into the Store above, so the
        // list opened here has exactly one entry to remove.
        tap(popup(main, R.id.management_tv_h));
        assertTrue(runUntil(() -> find(top(), "听众小张") != null, 15000));
        assertTrue(find(top(), "管理员") != null);
        // The delete icon sits in the top fragment's view; the confirmation it opens is the newest
        // window root, where the answer is tapped.
        tap(top().findViewById(R.id.iv_delete));
        tapText(roots(main).get(roots(main).size() - 1), "确定");
        // The removal is proved on the server: no blacks row for number 10100 remains.
        assertTrue("removed", runUntil(() -> server.getStore().where("blacks", "number", "10100").isEmpty(), 15000));
        tap(top().findViewById(R.id.live_mg_fl));

        // A listener listens on another device.
        assertEquals(200, LinkMicTest.asUser(server.getStore(), "10100", "/v2/live/enter", "number=10001"));
        // End: back asks "是否结束直播?", and the end view shows the stats of /live/end.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back is sent straight to onKeyDown as a KEYCODE_BACK down event; the end question opens
        // in its own window, which is why dialogSays is used.
        assertTrue(runUntil(() -> dialogSays(main, "是否结束直播?"), 15000));
        tapText(roots(main).get(roots(main).size() - 1), "确定");
        // is_live drops to 0 on the server before the end view's stats are read.
        assertTrue("the room ends", runUntil(() -> Store.n(room(), "is_live") == 0, 15000));
        assertTrue("the end view shows", runUntil(() -> on(R.id.tv_duration) != null && on(R.id.tv_duration).isShown()
                && ((TextView) on(R.id.tv_duration)).getText().length() > 0, 15000));
        // The count of 1 comes from the single enter that 10100 made through asUser before the
        // end.
        assertEquals("the listener is counted", "1", ((TextView) on(R.id.tv_views_count)).getText().toString());
    }

    @Test
    public void prepareLabelsVideoAudioCameraAndBeauty() throws Exception {
        // Adds a fourth label to the Store, so that after three are picked the limit of three is
        // reached.
        server.getStore().add("live_labels", Store.obj("label", "电影", "icon", 0, "type", 1, "number", "4"));
        MainActivity main = prepare();
        // The labels come from /live/get-label; a fourth one is refused.
        tap(on(R.id.label_def1_tv));
        // The label window is the root of the popup that holds space_view; the labels are searched
        // and tapped in that window.
        View window = popup(main, R.id.space_view).getRootView();
        assertTrue(runUntil(() -> find(window, "电影") != null, 15000));
        // The order of the taps is the order the server stores in the room's topic, which is
        // checked below as a comma-separated string.
        for (String label : new String[]{"聊天", "音乐", "读书"}) {
            tapText(window, label);
        }
        tapText(window, "电影");
        assertTrue(toastSays("最多选择3个标签"));
        // Tapping space_view closes the label window; the chosen labels then show in the prepare
        // view in place of label_def1_tv.
        tap(window.findViewById(R.id.space_view));
        assertTrue(runUntil(() -> find(top(), "读书") != null && !on(R.id.label_def1_tv).isShown(), 15000));

        // Switching to audio hides the beauty and camera-switch controls; the second tap switches
        // back to video.
        tap(on(R.id.turn_video_ll));
        assertTrue(toastSays("切换到音频"));
        assertTrue(find(top(), "切换视频") != null && !on(R.id.beauty_img).isShown() && !on(R.id.turn_camera_ll).isShown());
        tap(on(R.id.turn_video_ll));
        assertTrue(toastSays("切换到视频"));
        // Records the camera before the switch, so the check after the start can expect the other
        // camera: front is true exactly when it was back before.
        boolean wasBack = ModuleManager.getVideoViewController().isBackCamera();
        tap(on(R.id.turn_camera_ll));
        // Beauty covers the prepare view with the sliders until the panel is tapped.
        tap(on(R.id.beauty_img));
        // While the panel is shown it hides live_record_rl, and a tap on the panel brings that
        // view back.
        assertTrue(runUntil(() -> on(R.id.live_beauty_view).isShown() && !on(R.id.live_record_rl).isShown(), 15000));
        ((SeekBar) on(R.id.beauty_smooth_sb)).setProgress(7);
        // The smooth slider was set to 7 just above; that value is checked on the pusher after the
        // start.
        tap(on(R.id.live_beauty_view));
        assertTrue(runUntil(() -> on(R.id.live_record_rl).isShown(), 15000));

        ((EditText) on(R.id.live_title_tv)).setText("标签夜");
        pickCover(main);
        tap(on(R.id.start_record_img));
        assertTrue(runUntil(() -> "标签夜".equals(Store.s(room(), "title")) && TXLivePusher.lastStartedForTest() != null
                && TXLivePusher.lastStartedForTest().getPushUrlForTest() != null, 15000));
        // The three picked labels, in tap order, joined by commas.
        assertEquals("聊天,音乐,读书", Store.s(room(), "topic"));
        TXLivePusher pusher = TXLivePusher.lastStartedForTest();
        // For example, if the camera was back before the switch, isBackCamera was true, so the
        // push must come from the front camera.
        assertEquals("pushing from the other camera", wasBack, pusher.isFrontCameraForTest());
        // The smooth slider's 7 sits at index 0 of the beauty array.
        assertEquals(7, pusher.getBeautyForTest()[0]);
        // The camera is flipped back for the next live (the app keeps the choice).
        tap(on(R.id.more_img));
        tap(popup(main, R.id.flip_tv));
        // The flip in the live view acts on this same pusher, so front becomes the opposite of
        // wasBack.
        assertEquals(!wasBack, pusher.isFrontCameraForTest());
    }

    @Test
    public void aCheckedShareRunsAndTheLiveStartsBackFromIt() throws Exception {
        MainActivity main = prepare();
        // Registers a package under this name with the shadow package manager, so the app finds it
        // installed and can offer the share option.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(main.getPackageManager()).installPackage(wechat);
        ((EditText) on(R.id.live_title_tv)).setText("分享夜");
        pickCover(main);
        // With the share option checked, start runs the share first.
        tap(on(R.id.wechat_rb));
        tap(on(R.id.start_record_img));
        // ShareAction.lastForTest holds the last share that was run; its media title must equal
        // the live title.
        assertTrue("the share runs", ShareAction.lastForTest != null && "分享夜".equals(ShareAction.lastForTest.getMediaForTest().getTitle()));
        // The share ends as cancelled here, and the prepare view is still shown, so the start has
        // not gone on yet.
        assertTrue(toastSays("取消分享"));
        assertTrue("the start waits for the page", on(R.id.live_record_pre_rl).isShown());
        // Back from the share app the page shows again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        // The resume after the pause, as when coming back from the share app, is what lets the
        // waiting start go on.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertTrue("the room is live", runUntil(() -> Store.n(room(), "is_live") == 1 && "分享夜".equals(Store.s(room(), "title")), 15000));
    }

    @Test
    public void hostOpensLinkMic() throws Exception {
        MainActivity main = prepare();
        ((EditText) on(R.id.live_title_tv)).setText("连线夜");
        pickCover(main);
        tap(on(R.id.start_record_img));
        // For the life host the link offer and its button show once the live view is up.
        assertTrue("the life host is offered the link", runUntil(() -> find(top(), "与用户连线") != null
                && on(R.id.btn_function_life).isShown(), 15000));
        tap(on(R.id.btn_function_life));
        assertTrue(toastSays("开启成功"));
        // The server row records the link function as enabled.
        assertEquals(1, Store.n(room(), "link_enabled"));
    }

    /** Logs in as the seed host, opens 生活直播 from my home's work grid and waits for the prepare view. */
    static MainActivity prepare() throws Exception {
        // Each call starts a new app run and logs in as the seed host account.
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13800000001", "host123");
        AppRun.tap(main, R.id.fl_my); // my home stays as it is when it is on top
        assertTrue(runUntil(() -> find(top(), "生活直播") != null, 10000));
        tapText(top(), "生活直播");
        // The prepare view counts as ready once the start button exists under the top fragment.
        assertTrue("the prepare view shows", runUntil(() -> on(R.id.start_record_img) != null, 15000));
        return main;
    }

    /** Picks a picture in the gallery, crops it and waits for the upload to show on the cover. */
    static void pickCover(MainActivity main) throws Exception {
        // A blank 300x300 RGB PNG in a temp file serves as the gallery pick.
        File png = File.createTempFile("cover", ".png");
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", png);
        tap(on(R.id.user_img));
        ShadowActivity shadow = shadowOf(main);
        // The first activity started for result must be the gallery pick; the file's Uri is fed
        // back as its result.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The pick result makes the app start the cropper for result; the cropper is really built
        // from that intent and run.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        tap(cropper.findViewById(R.id.cropimg_okbtn));
        // The OK tap saves the crop and finishes the cropper; its result code and intent are then
        // passed back to main.
        assertTrue("the crop is saved", runUntil(cropper::isFinishing, 15000));
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // A non-null controller on the cover view shows that the uploaded image was set on it.
        assertTrue("the uploaded cover shows", runUntil(() -> ((SimpleDraweeView) on(R.id.user_img)).getController() != null, 15000));
    }

    /**
     * The host's room 10001 row from the Store; callers check it for null before reading fields.
     */
    static JsonObject room() {
        return server.getStore().first("rooms", "number", "10001");
    }

    /**
     * Polls until the newest window root holds a view with this id; the one-element array carries
     * the match out of the lambda. If the wait times out, the result of runUntil is ignored and
     * null is returned.
     */
    static View popup(MainActivity main, int id) throws InterruptedException {
        View[] v = new View[1];
        runUntil(() -> {
            List<View> r = roots(main);
            return (v[0] = r.get(r.size() - 1).findViewById(id)) != null;
        }, 15000);
        return v[0];
    }

    /**
     * True if any window root shows a visible view with exactly these words.
     */
    static boolean dialogSays(MainActivity main, String words) {
        for (View r : roots(main)) {
            if (find(r, words) != null) return true;
        }
        return false;
    }

    /**
     * The view of FragmentControl's top fragment, which may be null; on handles that case.
     */
    static View top() {
        return FragmentControl.getInstance().getTopFragment().getView();
    }

    static View on(int id) {
        View top = top();
        return top == null ? null : top.findViewById(id);
    }

    /**
     * The root views that the shadow window manager holds; callers take the last one as the newest
     * popup or dialog.
     */
    static List<View> roots(MainActivity main) {
        return ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
    }

    /** Taps the view showing exactly these words (or its clickable parent). */
    static void tapText(View root, String words) {
        View v = find(root, words);
        assertTrue("\"" + words + "\" shows", v != null);
        // Climbs to the nearest ancestor with a click listener, and stops when the parent is no
        // longer a View, so the tap may land on a view with no listener.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    static View find(View v, String text) {
        // A view that is not VISIBLE is skipped together with everything under it.
        if (v.getVisibility() != View.VISIBLE) return null;
        // Only an exact match of the whole text counts.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        // The search is depth-first in child order and returns the first match.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
