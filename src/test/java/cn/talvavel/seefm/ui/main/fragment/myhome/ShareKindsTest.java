/*
 * Checks that each shareable screen opens the share board with its own link, built from the server
 * config, the user's id and the item's ids. share() clears the recorded ShareAction and toasts,
 * taps a button and waits for the toast the board gives when closed without a pick. It then reads
 * the URL of the media that the last ShareAction carried. The single test visits a live room, a
 * channel, a programme, a searched host and an activity page in turn, going back to the tabs
 * between them; the server edits made up front are reset in finally.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toast;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.row;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.discover.MomentsTest;
import cn.talvavel.seefm.ui.main.fragment.mainpage.HostHomePageFragment;
import cn.talvavel.seefm.ui.main.fragment.mainpage.Pages;
import cn.talvavel.seefm.ui.main.fragment.mainpage.ProgramMainPageFragment;
import cn.talvavel.seefm.ui.main.fragment.search.HomeSearchFragment;
import localserver.AppServer;

/** The share kinds (live room, channel, programme, host, banner page) reach the share board with their links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ShareKindsTest {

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

    /** Taps the share button and returns the link the board was opened with, once it was closed without a pick. */
    private static String share(View button) throws InterruptedException {
        // Clearing both first means a stale ShareAction or an earlier cancel toast cannot satisfy
        // this tap's wait.
        ShareAction.lastForTest = null;
        ShadowToast.reset();
        tap(button);
        assertTrue("the board was closed without a pick", runUntil(() -> "取消分享".equals(toast()), 10000));
        return ShareAction.lastForTest.getMediaForTest().toUrl();
    }

    @Test
    public void eachKindSharesItsOwnLink() throws Exception {
        JsonObject config = server.getStore().settings().getAsJsonObject("config");
        // The channel page is given a query so the result shows the app appending channel_id with
        // "&": "...?from=app&channel_id=2".
        config.addProperty("channelPage", "http://127.0.0.1/share/channel/?from=app");
        JsonObject activity = server.getStore().first("activities", "strContent", "冬日暖心夜：连麦讲述你的故事");
        activity.addProperty("url", "http://127.0.0.1:18080/web/activity/national-day.html");
        activity.addProperty("is_share", 1);
        activity.addProperty("share_url", "127.0.0.1/share/winter");
        activity.addProperty("share_title", "冬日暖心夜");
        try {
            MainActivity main = AppRun.launch();
            AppRun.login(main, "13900000000", "test123");
            Pages.backToTabs(main);

            // the live room on the home tab (a programme room)
            assertTrue(runUntil(() -> shows(main, "今晚聊聊搬家"), 15000));
            // A one-element array lets the lambda hand the found view out, since a lambda cannot
            // assign a local variable.
            View[] button = new View[1];
            assertTrue(runUntil(() -> (button[0] = shown(main.getWindow().getDecorView(), R.id.live_chat_btn, "分享")) != null, 10000));
            // The matched view's parent is tapped; only the link's prefix and user id are checked,
            // since live_id comes from the room the server serves.
            String live = share((View) button[0].getParent());
            assertTrue(live, live.startsWith("http://127.0.0.1/share/room/?live_id=") && live.contains("&user_id=10100"));

            // a channel (its page address already has a query) and one of its programmes
            View channel = Pages.openChannel(main, "音乐广播");
            assertTrue(runUntil(() -> row(channel, "音乐早班车", R.id.rl_root) != null, 10000));
            assertEquals("http://127.0.0.1/share/channel/?from=app&channel_id=2", share(channel.findViewById(R.id.iv_share)));
            tap(row(channel, "音乐早班车", R.id.rl_root));
            // top gives the view of the topmost fragment of the given class, here the programme
            // opened by the row tap.
            View programme = top(ProgramMainPageFragment.class);
            assertTrue(Pages.waitShows(programme, "工作日 7:00 直播"));
            assertEquals("http://127.0.0.1/share/programme/?programme_id=30002&type=1&isendShare=0&user_id=10100",
                    share(programme.findViewById(R.id.iv_share)));
            Pages.backToTabs(main);

            // a host found by search
            tap(main, R.id.rl_search);
            View search = top(HomeSearchFragment.class);
            EditText edit = search.findViewById(R.id.edit_search);
            edit.setText("阿杰");
            edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            assertTrue(runUntil(() -> Pages.hostResult(search, "阿杰") != null, 10000));
            tap(Pages.hostResult(search, "阿杰"));
            View host = top(HostHomePageFragment.class);
            assertTrue(Pages.waitShows(host, "阿杰"));
            assertEquals("http://127.0.0.1/share/host/?hoster_id=10002&type=2&user_id=10100", share(host.findViewById(R.id.iv_share)));
            // The thumbnail must decode to a bitmap, so the host's avatar was fetched before the
            // board opened.
            assertNotNull("the host's avatar, fetched from the server, is the picture", ShareAction.lastForTest.getMediaForTest().getThumbImage().asBitmap());
            Pages.backToTabs(main);

            // a banner page that may be shared: an activity of the activity centre
            tap(main, R.id.fl_my);
            View home = top(MyHomeFragment.class);
            assertTrue(runUntil(() -> row(home, "活动中心", 0) != null, 10000));
            tap(row(home, "活动中心", 0));
            View activities = top(ActivityCenterFragment.class);
            assertTrue(runUntil(() -> row(activities, "12月31日", R.id.rl_root) != null, 10000));
            tap(row(activities, "12月31日", R.id.rl_root));
            String page = MyHomeTest.webUrl(main);
            WebView web = main.findViewById(R.id.web_view);
            // Robolectric's WebView does not run pages, so onPageFinished is called by hand to let
            // the fragment react as after a real load and set up its title bar.
            shadowOf(web).getWebViewClient().onPageFinished(web, page);
            View titleBar = FragmentControl.getInstance().getTopFragment().getView().findViewById(R.id.title_view);
            // The title bar's third child is the share control for a page whose activity allows
            // sharing.
            assertEquals("http://127.0.0.1/share/winter?user_id=10100", share(((ViewGroup) titleBar).getChildAt(2)));
        } finally {
            // Puts the shared Store back for later tests; the activity's url is set to empty
            // rather than removed.
            config.addProperty("channelPage", "http://127.0.0.1/share/channel/");
            activity.addProperty("is_share", 0);
            activity.addProperty("url", "");
        }
    }

    /**
     * Depth-first search that skips any subtree whose root is not shown, so hidden copies of the
     * same layout are never returned; the first match in child order wins.
     */
    private static View shown(View v, int id, String words) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id && shows(v, words)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id, words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
