/*
 * Checks the home room's player controls and room buttons against the local AppServer. It covers
 * the audio and video lines, clarity choice, landscape, and pausing in the background then playing
 * the room's ad on return. It also covers following, sharing and reporting from the room. Tests
 * wait for the home room's title, start playback, then tap and read the LivePlayer or VOD
 * controller that ModuleManager hands out. The After hook resets the test media length and removes
 * the room's ad before clearing pages.
 */
package cn.talvavel.seefm.ui.live.play;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toast;
import static cn.talvavel.seefm.ui.live.play.VodTest.findShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tencent.rtmp.TXVodPlayer;

import java.util.Collections;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.model.modmgr.player.LivePlayer;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.commview.LiveSwitchLayout;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.mainpage.Pages;
import localserver.AppServer;
import localserver.Store;

/** The home room's controls: audio/video, clarity, fullscreen; follow, share and report from the room. */
@RunWith(RobolectricTestRunner.class)
public class RoomControlsTest {

    /**
     * One server serves the whole class; its Store carries rows between tests unless a test or the
     * After hook removes them.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
        server.start(18080);
    }

    @After
    public void closePages() {
        // Resets the test media length that some tests set, so it does not carry into the next
        // test.
        TXVodPlayer.setMediaLengthForTest(0);
        // Removes the ad that backInFrontTheRoomChecksForAnAdAndPlaysIt adds to room 30001, so
        // later tests meet a room without one.
        server.getStore().first("rooms", "number", "30001").remove("ad");
        FragmentControl.getInstance().clearFragments();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static View button(MainActivity main, String name) throws InterruptedException {
        // Room buttons are found by the words in their live_chat_btn label. The tap goes to the
        // label's parent.
        return (View) LiveRoomTest.findShowing(main, R.id.live_chat_btn, name).getParent();
    }

    @Test
    public void audioVideoClarityAndFullscreen() throws Exception {
        MainActivity main = AppRun.launch();
        // The room's title shows once the home room has loaded. The continue button then starts
        // playback, which the next wait confirms.
        assertTrue(runUntil(() -> shows(main, "今晚聊聊搬家"), 15000));
        tap(main, R.id.continue_play_btn);
        LivePlayer player = (LivePlayer) ModuleManager.getPlayerController();
        assertTrue(runUntil(player::isPlaying, 10000));
        View root = main.getWindow().getDecorView();

        tap(button(main, "切换音频"));
        assertTrue("the room turns to audio only", runUntil(() -> player.getLineIndex() == 4 && player.isPlaying(), 10000));
        findShowing(root, R.id.live_audio_bg_view, null);
        tap(button(main, "切换视频"));
        assertTrue("and back to video", runUntil(() -> player.getLineIndex() == 0, 10000));

        tap(findShowing(root, R.id.control_clarity_tv, null));
        // The clarity label opens a PopupWindow, read as the latest one the shadow application
        // recorded. Picking high clarity must set the label and stream index 2.
        PopupWindow clarity = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the clarity window opens", clarity != null && clarity.isShowing());
        tap(clarity.getContentView().findViewById(R.id.high_clear_tv));
        assertTrue("the label shows the pick", runUntil(() -> shows(root.findViewById(R.id.control_clarity_tv), "高清"), 5000));
        assertEquals(2, player.getStreamIndex());

        tap(findShowing(root, R.id.full_screen_img, null));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        // Requesting landscape does not change Robolectric's configuration. The qualifiers are
        // switched and onConfigurationChanged is called by hand so the activity lays out its
        // landscape views, including the close button.
        RuntimeEnvironment.setQualifiers("+land");
        main.onConfigurationChanged(main.getResources().getConfiguration());
        tap(findShowing(root, R.id.live_title_close_tv, null));
        assertEquals("the landscape close returns to portrait",
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        // Returns the configuration to portrait to match the orientation the close just requested.
        RuntimeEnvironment.setQualifiers("+port");
        main.onConfigurationChanged(main.getResources().getConfiguration());
    }

    /** The system's view of this process: in front, or in the background. */
    private static void setForeground(boolean front) {
        // Replaces the ActivityManager's process list with one entry for this package and pid. Its
        // importance is FOREGROUND or CACHED, so code that asks whether the app is in front sees
        // the chosen state.
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
                android.os.Process.myPid(), null);
        info.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void backInFrontTheRoomChecksForAnAdAndPlaysIt() throws Exception {
        // Gives the test VOD player a media length of 30 before launch; closePages sets it back to
        // 0.
        TXVodPlayer.setMediaLengthForTest(30);
        MainActivity main = AppRun.launch();
        assertTrue(runUntil(() -> shows(main, "今晚聊聊搬家"), 15000));
        tap(main, R.id.continue_play_btn);
        LivePlayer player = (LivePlayer) ModuleManager.getPlayerController();
        assertTrue(runUntil(player::isPlaying, 10000));
        // The ad is stored only after live playback has started, so the room's check for it
        // happens on the return to front, not at launch.
        server.getStore().first("rooms", "number", "30001").add("ad", Store.obj("number", "30001",
                "ad_url", "http://127.0.0.1/ad/winter.m3u8", "click_url", "http://127.0.0.1/web/ad", "url_tips", "冬季新品上市"));

        // The process is marked cached before the pause and foreground before the resume, so each
        // lifecycle call meets the matching process state.
        setForeground(false);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        assertTrue("in the background the room pauses", runUntil(() -> !player.isPlaying(), 5000));
        setForeground(true);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        // Passes only when the VOD controller is both on the ad's URL and playing; the ad's tips
        // text must show as well.
        assertTrue("back in front the room's ad plays", runUntil(() -> "http://127.0.0.1/ad/winter.m3u8".equals(
                ModuleManager.getVodPlayerController().getUrl()) && ModuleManager.getVodPlayerController().isPlaying(), 10000));
        assertTrue("with its words", runUntil(() -> shows(main, "冬季新品上市"), 5000));
    }

    @Test
    public void followTheHostFromALifeRoomsHeader() throws Exception {
        // Clears any follow of host 10003 by listener 10100, so the header offers the follow
        // button and the count can reach exactly 1.
        server.getStore().remove("follows", f -> "10100".equals(Store.s(f, "uid")) && "10003".equals(Store.s(f, "obj_id")));
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        LiveRoomTest.back(main);
        // The home tab's next room is 小雨's life room.
        assertTrue(runUntil(() -> shows(main, "今晚聊聊搬家"), 15000));
        // A swipe of -0.95 on the LiveSwitchLayout moves to the next room. The host's name showing
        // confirms the move.
        LiveRoomTest.swipe(LiveRoomTest.find(main.getWindow().getDecorView(), LiveSwitchLayout.class), -0.95f);
        assertTrue(runUntil(() -> shows(main, "小雨"), 15000));
        View follow = LiveRoomTest.findShowing(main, R.id.attention_img_u, "关注");
        tap(follow);
        assertTrue("the header's follow reaches the server", runUntil(() -> server.getStore().count("follows",
                f -> "10100".equals(Store.s(f, "uid")) && "10003".equals(Store.s(f, "obj_id"))) == 1, 10000));
        // After exactly one stored follow, the header's follow button must stop showing.
        assertTrue("and the button goes", runUntil(() -> !follow.isShown(), 5000));
    }

    @Test
    public void shareAndReportFromTheRoomsButtons() throws Exception {
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        LiveRoomTest.back(main);
        tap(button(main, "分享"));
        // The share board is left without a pick, which is expected to end with the cancel toast.
        assertTrue("the share board closes without a pick", runUntil(() -> "取消分享".equals(toast()), 10000));

        // Report sits behind the more button. Its reasons appear in the latest dialog, and the
        // test waits for the chosen row before tapping it.
        tap(button(main, "更多"));
        tap(button(main, "举报"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(runUntil(() -> Pages.row(dialog, "恶意人身攻击", R.id.dialog_btn_name) != null, 5000));
        tap(Pages.row(dialog, "恶意人身攻击", R.id.dialog_btn_name));
        // The stored report must tie listener 10100 to room 30001. Its content need only start
        // with the reason, so text after it still counts.
        assertTrue("the report reaches the server", runUntil(() -> server.getStore().count("reports",
                r -> "10100".equals(Store.s(r, "uid")) && "30001".equals(Store.s(r, "number"))
                        && Store.s(r, "content").startsWith("恶意人身攻击")) == 1, 10000));
        // The latest dialog is looked up again on each poll, so a dialog shown after the reason
        // pick is found too.
        assertTrue("and the listener is thanked", runUntil(() -> shows(ShadowDialog.getLatestDialog().getWindow()
                .getDecorView(), "感谢您的举报"), 5000));
    }
}
