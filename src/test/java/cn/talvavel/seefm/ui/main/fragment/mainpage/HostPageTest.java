/*
 * Drives the logged-in app against a local server to open a host's page from search and a
 * programme's page from a channel's list. Each test taps follow and then reads the server's store
 * to prove the follow was kept. Both tests share one server started once for the class. The
 * follows() helper queries the store's follows table, so each assertion checks server state and
 * not only the confirmation toast.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toast;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.row;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.top;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.waitShows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;

/** The host home page, the channel main page and the programme main page, with follows from them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HostPageTest {

    /**
     * Shared by both tests and by follows(); port 18080 is the same fixed port the other test
     * classes here use.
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

    /**
     * True when at least one follows row matches all three fields, each compared as a string; a
     * host follow is expected under type 1 and a programme follow under type 2.
     */
    private boolean follows(String uid, String objId, String type) {
        return server.getStore().count("follows", f -> uid.equals(f.get("uid").getAsString())
                && objId.equals(f.get("obj_id").getAsString()) && type.equals(f.get("type").getAsString())) > 0;
    }

    @Test
    public void hostPageFromSearchShowsHostProgrammesAndFollows() throws Exception {
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        // This class has no @After that closes the app, so each test first pops any screens left
        // on the stack before going through the tabs.
        Pages.backToTabs(main);
        View page = Pages.openHostFromSearch(main, "阿杰");
        assertTrue("the host's name shows", waitShows(page, "阿杰"));
        assertTrue("the programmes tab lists the host's programme", waitShows(page, "音乐早班车"));
        tap(page.findViewById(R.id.tv_attention));
        assertTrue("the follow is confirmed", runUntil(() -> "关注成功".equals(toast()), 10000));
        assertTrue("the server keeps the follow", follows("10100", "10002", "1"));
    }

    @Test
    public void channelPageListsProgrammesAndProgrammePageFollows() throws Exception {
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        Pages.backToTabs(main);
        View channel = Pages.openChannel(main, "音乐广播");
        assertTrue("today's programmes show", runUntil(() -> row(channel, "音乐早班车", R.id.rl_root) != null, 10000));
        tap(row(channel, "音乐早班车", R.id.rl_root));

        View programme = top(ProgramMainPageFragment.class);
        assertTrue("the header shows the programme", waitShows(programme, "工作日 7:00 直播"));
        // Checked before the tap, so the later true result can only come from the follow button
        // and not from opening the page.
        assertFalse("opening the page follows nothing", follows("10100", "30002", "2"));
        tap(programme.findViewById(R.id.iv_attention));
        assertTrue("the follow is confirmed", runUntil(() -> "关注成功".equals(toast()), 10000));
        assertTrue("the server keeps the follow", follows("10100", "30002", "2"));
    }
}
