/*
 * Opens a topic page from the discover tab's topic list without logging in, taps the title bar's
 * right icon and waits for the "取消分享" toast that the share board gives when closed with no pick.
 * The server lifecycle is the same as in the other discover tests, on port 18080.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toast;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;

/** Sharing from the discover screens reaches the share board (the UMeng stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
        // Same port 18080 as the other test classes.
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
    public void topicShareOpensTheShareBoard() throws Exception {
        MainActivity main = AppRun.launch();
        tap(main, R.id.rb_discover);
        // The topic list's row: a moment in the feed below also names the topic.
        assertTrue(runUntil(() -> MomentsTest.find(main.findViewById(R.id.topic_rv), "冬天的第一场雪") != null, 10000));
        tap(MomentsTest.find(main.findViewById(R.id.topic_rv), "冬天的第一场雪"));
        // The topic page is open once publish_topic_tv exists.
        assertTrue(runUntil(() -> main.findViewById(R.id.publish_topic_tv) != null, 10000));
        tap(((android.view.ViewGroup) main.findViewById(R.id.title_view)).getChildAt(2)); // the title bar's right icon
        assertTrue("the board was closed without a pick", runUntil(() -> "取消分享".equals(toast()), 10000));
    }
}
