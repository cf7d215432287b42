package cn.talvavel.seefm.ui.main.fragment.myhome;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.ui.main.fragment.discover.MomentsTest.row;
import static cn.talvavel.seefm.ui.main.fragment.myhome.MyHomeTest.webUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.FromHtmlActivity;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.discover.MomentsTest;
import localserver.AppServer;

/** The web page's JS bridge both ways, and the deep link into the app. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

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

    @Test
    public void pageGetsTheUserInfoAndItsGoToLoginOpensLogin() throws Exception {
        MainActivity main = AppRun.launch();
        tap(main, R.id.fl_my);
        tap(row(main, "帮助与反馈"));
        String page = webUrl(main);
        WebView web = main.findViewById(R.id.web_view);

        // Robolectric's WebView never finishes a load by itself, so the callback that sends the
        // user info is triggered by hand.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        String sent = shadowOf(web).getLastLoadedUrl();
        assertTrue(sent, sent.startsWith("javascript:onWebResponse(") && sent.contains("setUserInfo"));

        WebMessageHandler app = (WebMessageHandler) shadowOf(web).getJavascriptInterface("App");
        app.onAppResponse("{\"action\":\"returnHomePage\"}");
        // The javascript call above replaced the last loaded URL, so matching the original address
        // again proves the page was reloaded.
        assertTrue("the page reloads its own address", runUntil(() -> page.equals(shadowOf(web).getLastLoadedUrl()), 5000));
        app.onAppResponse("{\"action\":\"goToLogin\"}");
        assertTrue("the login screen opens", runUntil(() -> main.findViewById(R.id.btn_login) != null, 5000));
    }

    @Test
    public void deepLinkStartsTheMainScreen() {
        ActivityController<FromHtmlActivity> link = Robolectric.buildActivity(FromHtmlActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("seefm://open?name=radio&age=3"))).setup();
        Intent next = shadowOf(link.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(link.get().isFinishing());
    }
}
