/*
 * Starts the app as the launcher does, from WelcomeActivity, against a local AppServer on port
 * 18080, and checks the two launch paths that the isFirst preference selects. On a first launch
 * the guide pager is moved to its last page, and its skip button must open MainActivity, whose
 * four tabs fill with the seed's live room and moments from the server. On later launches the
 * splash must open MainActivity by itself. Both tests grant the same permissions on the shadow
 * application before the welcome activity is built.
 */
package cn.talvavel.seefm.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import localserver.AppServer;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;

/** The app starts from the manifest's launcher (App, WelcomeActivity, MainActivity) with the server stand-in running. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Started once for the class and stopped after its last test, so both tests talk to the same
     * server.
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

    @Test
    public void launcherGuideAndSkipLeadToTheFourTabsFilledFromTheServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        // true selects the guide path; the other test sets false for the splash path.
        AppPrefs.putBoolean("isFirst", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // First launch: the guide shows; its last page offers the skip button.
        ViewPager guide = welcome.findViewById(R.id.viewpager_guide);
        // The adapter is set only after the welcome screen has set the guide up, so the test waits
        // for it before reading the page count.
        assertTrue("the guide shows", runUntil(() -> guide.getAdapter() != null, 15000));
        // For example, with three pages the pager moves to index 2, the last page, before the skip
        // button is checked as visible.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        View skip = welcome.findViewById(R.id.btn_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        // The started intent is read back from the shadow instead of being run; MainActivity is
        // then built from that same intent.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull("skip opens the main screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // visible and windowFocusChanged(true) take the main screen as far as a shown, focused
        // window before its tabs are checked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible()
                .windowFocusChanged(true).get();
        ViewPager tabs = main.findViewById(R.id.main_vp);
        assertTrue("the tabs are set up", runUntil(() -> tabs.getAdapter() != null, 15000));
        // The tab pager must hold exactly four pages.
        assertEquals(4, tabs.getAdapter().getCount());
        // The live tab shows the seed's live room, by its topic, as the server answers it.
        assertTrue("the live tab is filled from the server",
                runUntil(() -> shows(main.getWindow().getDecorView(), "今晚聊聊搬家"), 15000));
        // The discover tab loads the seed's moments when it is opened.
        tabs.setCurrentItem(2, false);
        // Index 2 was selected just above without the scroll animation; its page loads the moments
        // only once it is opened.
        assertTrue("the discover tab is filled from the server",
                runUntil(() -> shows(main.getWindow().getDecorView(), "今晚的节目聊聊搬家的故事"), 15000));
    }

    @Test
    public void laterLaunchesMoveOnFromTheSplashByThemselves() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        AppPrefs.putBoolean("isFirst", false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The one-element array carries the started intent out of the polling lambda.
        Intent[] next = new Intent[1];
        // The ad request (event 4003) answers, the countdown runs out and the main screen opens.
        assertTrue("the splash moves on",
                runUntil(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null, 20000));
        // The 20 s wait above allows for both the ad answer and the splash countdown.
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
