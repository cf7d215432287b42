package cn.talvavel.seefm.ui.main.fragment.discover;

import static cn.talvavel.seefm.testing.AppRun.login;
import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.ui.main.fragment.discover.MomentsTest.row;
import static cn.talvavel.seefm.ui.main.fragment.discover.MomentsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;
import localserver.Store;

/** A host publishes a moment from the discover tab, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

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

    @Before
    public void resetClickGuards() throws Exception {
        new MomentsTest().resetClickGuards();
    }

    static MainActivity openPublish() throws Exception {
        MainActivity main = AppRun.launch();
        login(main, "13800000001", "host123");
        tap(main, R.id.rb_discover);
        tap(main, R.id.publish_btn);
        assertTrue("the publish page opens", runUntil(() -> main.findViewById(R.id.dyn_content_et) != null, 10000));
        return main;
    }

    /** The title bar's right button (publish). */
    static View publishButton(MainActivity main) {
        return ((ViewGroup) main.findViewById(R.id.publish_title_view)).getChildAt(2);
    }

    @Test
    public void hostPublishesTextAfterTheChecksRefuseBadInput() throws Exception {
        MainActivity main = openPublish();
        EditText text = main.findViewById(R.id.dyn_content_et);
        assertFalse("nothing to publish yet", publishButton(main).isShown());

        text.setText("#这是一个超过十五个字的很长很长的话题标签#");
        assertTrue(publishButton(main).isShown());
        tap(publishButton(main));
        assertEquals("话题标签最多允许输入15个字", toast());
        text.setText("   ");
        tap(publishButton(main));
        assertEquals("发布动态不能为空", toast());

        text.setText("今晚八点见 #冬天的第一场雪#");
        tap(publishButton(main));
        assertTrue("the moment reaches the server", runUntil(() -> server.getStore().first("moments", "content", "今晚八点见 #冬天的第一场雪#") != null, 10000));
        assertTrue(runUntil(() -> "发布成功".equals(toast()) && main.findViewById(R.id.dyn_content_et) == null, 10000));
        assertEquals("10001", Store.s(server.getStore().first("moments", "content", "今晚八点见 #冬天的第一场雪#"), "uid"));
        row(main, "今晚八点见");
    }
}
