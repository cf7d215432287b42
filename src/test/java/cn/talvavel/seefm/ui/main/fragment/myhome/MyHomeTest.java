/*
 * Drives the launched app through the my-home tab against a local HTTP server and checks four
 * things: the profile, the web pages its menu rows open, the activity centre list and the update
 * prompt at start. The server is started once per class on port 18080. Each test launches the app
 * with AppRun, taps through views and waits with runUntil. The app is closed after every test, but
 * the server's Store lives for the whole class, so tests that change its settings put them back in
 * finally. webUrl and fetch are static so other classes reuse them to read a WebView's loaded
 * address and download that page.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import static cn.talvavel.seefm.testing.AppRun.login;
import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toast;
import static cn.talvavel.seefm.ui.main.fragment.discover.MomentsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.discover.MomentsTest;
import localserver.AppServer;
import localserver.Store;

/** My home, its menu pages (about, help, activity centre) and the main screen's update prompt and back key. */
@RunWith(RobolectricTestRunner.class)
public class MyHomeTest {

    /**
     * Shared by every test of the class, so an edit to its Store stays visible to later tests
     * unless it is undone.
     */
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
        // Closing after each test lets the next launch start a fresh app while the same server
        // keeps running.
        AppRun.close();
    }

    /** The URL the shown web page loaded, once a web page shows. */
    static String webUrl(MainActivity main) throws InterruptedException {
        // Both conditions are needed because the web view can exist before it has loaded anything;
        // after 10 seconds the assertion fails with its message rather than returning null.
        assertTrue("a web page opens", runUntil(() -> main.findViewById(R.id.web_view) != null
                && shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl() != null, 10000));
        return shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    /** The page the server stand-in serves at that URL. */
    static String fetch(String url) throws Exception {
        // Any status other than 200 fails with the URL as message; the body is decoded as UTF-8 so
        // the Chinese page text can be searched.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void hostSeesProfileAndWorkGridAndOpensHelpAndFeedback() throws Exception {
        MainActivity main = AppRun.launch();
        login(main, "13800000001", "host123");
        // The my tab is tapped only when its layout is absent or hidden, so the test works
        // whichever tab the login leaves in front.
        if (main.findViewById(R.id.rl_my_home) == null || !main.findViewById(R.id.rl_my_home).isShown()) {
            tap(main, R.id.fl_my);
        }
        assertTrue("the profile shows", runUntil(() -> shows(main, "林夕") && shows(main, "听见号：10001"), 10000));
        assertTrue("hosts get the work grid", main.findViewById(R.id.rl_work).isShown());
        assertTrue(shows(main, "身份认证"));

        tap(row(main, "帮助与反馈"));
        String url = webUrl(main);
        // The help address must carry a version query parameter and userIdentity=1 for this host
        // account.
        assertTrue(url, url.startsWith(DeviceInfo.apiHost + "web/help/feedback.html?version="));
        assertTrue(url, url.contains("&userIdentity=1"));
        assertTrue(fetch(url).contains("帮助与反馈"));
    }

    @Test
    public void aboutFindsNoNewerVersionAndOpensTheAgreement() throws Exception {
        MainActivity main = AppRun.launch();
        tap(main, R.id.fl_my);
        tap(row(main, "关于听见"));
        // With the server's version config untouched, the update check ends in a toast instead of
        // a dialog.
        tap(main, R.id.rl_update);
        assertEquals("当前已是最新版本", toast());
        tap(main, R.id.rl_agreement);
        String url = webUrl(main);
        assertEquals(DeviceInfo.apiHost + "web/agreement/service.html", url);
        assertTrue(fetch(url).contains("服务协议"));
        // Popping returns to the about page so its next row can be tapped.
        FragmentControl.getInstance().popFragment();
        tap(main, R.id.rl_web);
        assertEquals("the website", cn.talvavel.seefm.model.entity.CommonStrings.WEB_HOST, webUrl(main));
        FragmentControl.getInstance().popFragment();
        tap(main, R.id.rl_phone);
        // The shadow records the call intent without starting anything, so its action and number
        // can be read here.
        android.content.Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-55550123", call.getDataString());
    }

    @Test
    public void activityCentreMarksEndedActivitiesAndOpensOne() throws Exception {
        // The activity gets a page address before launch so that tapping its row has something to
        // open; this edit is not undone.
        server.getStore().first("activities", "strContent", "冬日暖心夜：连麦讲述你的故事")
                .addProperty("url", DeviceInfo.apiHost + "web/activity/national-day.html");
        MainActivity main = AppRun.launch();
        tap(main, R.id.fl_my);
        tap(row(main, "活动中心"));
        assertTrue("the ended one is flagged", runUntil(() -> MomentsTest.at(main, "11月30日") != null
                && MomentsTest.at(main, "11月30日").findViewById(R.id.iv_is_end_flag).isShown(), 10000));
        assertTrue("the running one is not", !row(main, "12月31日").findViewById(R.id.iv_is_end_flag).isShown());
        tap(row(main, "12月31日").findViewById(R.id.rl_root));
        assertEquals(DeviceInfo.apiHost + "web/activity/national-day.html", webUrl(main));
    }

    @Test
    public void newerVersionOnTheServerPromptsAtStart() throws Exception {
        // Raising currentVer to 300 makes the server announce a newer release; finally sets it
        // back to 262, but ver stays changed.
        server.getStore().settings().getAsJsonObject("config").addProperty("currentVer", 300);
        server.getStore().settings().getAsJsonObject("config").addProperty("ver", "3.0.0");
        try {
            // The first start reads the versions from /config/init; the next start prompts.
            AppRun.launch();
            // Waiting for maxVersionCode matters, because a second launch before the config
            // arrives would find no newer version and show no dialog.
            assertTrue(runUntil(() -> DeviceInfo.maxVersionCode == 300, 10000));
            AppRun.launch();
            assertTrue("an update dialog shows", runUntil(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing()
                    && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "3.0.0"), 10000));
        } finally {
            server.getStore().settings().getAsJsonObject("config").addProperty("currentVer", 262);
        }
    }
}
