/*
 * Checks the follow tab against one AppServer started for the class on port 18080 and shared by
 * its four tests. Store changes carry over between tests, so one test restores the follow it needs
 * and another removes what it added. Each test launches MainActivity through AppRun, logs in where
 * needed, and reads the server's store to confirm what the app sent. badge searches the window for
 * a shown BadgeView.
 */
package cn.talvavel.seefm.ui.main.fragment.attention;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowDialog;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.BadgeView;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.mainpage.Pages;
import cn.talvavel.seefm.ui.main.fragment.myhome.attention.MyAttentionFragmentV2;
import localserver.AppServer;

/** The follow tab: the login overlay follows the login state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class FollowTest {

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
    public void followTabAsksForLoginWhenLoggedOut() throws Exception {
        MainActivity main = AppRun.launch();
        // A login can remain from an earlier test, so it is ended first, and the wait makes sure
        // the logout has taken effect before the tab is checked.
        if (ModuleManager.getUserManager().isLoggedIn()) {
            ModuleManager.getUserManager().logout();
            assertTrue(runUntil(() -> !ModuleManager.getUserManager().isLoggedIn(), 10000));
        }
        tap(main, R.id.rb_follow);
        assertTrue("logged out shows the login overlay", runUntil(() -> main.findViewById(R.id.fl_no_login).isShown(), 10000));

        AppRun.login(main, "13900000000", "test123");
        Pages.backToTabs(main);
        tap(main, R.id.rb_follow);
        assertTrue("logged in hides it", runUntil(() -> !main.findViewById(R.id.fl_no_login).isShown(), 10000));
    }

    @Test
    public void followTabListsTheFollowedHostAndUnfollowsItEverywhere() throws Exception {
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        Pages.backToTabs(main);
        tap(main, R.id.rb_follow);
        // Searching from the root view covers the whole window, so rows anywhere on screen are
        // found.
        View tab = main.findViewById(R.id.fl_no_login).getRootView();
        assertTrue("the followed host shows", runUntil(() -> Pages.row(tab, "林夕", R.id.iv_follow) != null, 10000));
        tap(Pages.row(tab, "林夕", R.id.iv_follow));
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
        // The wait ends only when the whole follows list is empty, so it relies on this follow
        // being the only one in the store.
        assertTrue("the server drops the follow", runUntil(() -> server.getStore().list("follows").isEmpty(), 10000));
        assertTrue(runUntil(() -> "取消成功".equals(AppRun.toast()), 5000));

        tap(main, R.id.fl_my);
        tap(main, R.id.attention_count_tv);
        View mine = Pages.top(MyAttentionFragmentV2.class);
        // settle lets my follows finish loading before the negative check, so the assertFalse is
        // not passed by a list that has not loaded yet.
        AppRun.settle();
        assertFalse("my follows no longer list it", AppRun.shows(mine, "林夕"));
    }

    @Test
    public void aStartWhileLoggedInBadgesTheFollowTabWhileAFollowedHostIsLive() throws Exception {
        // Puts back the type "1" follow from 10100 to 10001 when the list is empty, so this test
        // does not depend on the order of tests.
        if (server.getStore().list("follows").isEmpty()) { // the other test unfollows
            server.getStore().add("follows", localserver.Store.obj("uid", "10100", "obj_id", "10001", "type", "1"));
        }
        // The app is launched and logged in, then launched again, so the second MainActivity
        // starts with a user already logged in.
        AppRun.login(AppRun.launch(), "13900000000", "test123");
        MainActivity main = AppRun.launch();
        assertTrue("林夕 is live", runUntil(() -> badge(main.getWindow().getDecorView()) != null, 10000));
        tap(main, R.id.rb_follow);
        // Selecting the follow tab must hide the badge at once, so there is no wait before this
        // check.
        assertFalse("the follow tab hides it", badge(main.getWindow().getDecorView()) != null);
    }

    @Test
    public void followedProgrammesListWithAFooterThatGoesToTheSquare() throws Exception {
        // Adds a type "2" follow of obj_id 30001. The finally block removes it by obj_id, so the
        // other tests see only the follows they had.
        server.getStore().add("follows", localserver.Store.obj("uid", "10100", "obj_id", "30001", "type", "2"));
        try {
            MainActivity main = AppRun.launchLoggedIn("13900000000", "test123");
            Pages.backToTabs(main);
            tap(main, R.id.rb_follow);
            tap(main, R.id.rb_show);
            // Selecting the follow tab again reloads its shown page.
            tap(main, R.id.rb_discover);
            tap(main, R.id.rb_follow);
            // Looking up viewpager under the parent of fl_no_login limits the search to the follow
            // tab's pager.
            ViewPager pages = ((View) main.findViewById(R.id.fl_no_login).getParent()).findViewById(R.id.viewpager);
            // A one-slot array lets the lambda pass the footer it found back to the test.
            View[] footer = new View[1];
            assertTrue("the followed programme alone shows above the footer", runUntil(() -> {
                View page = pages.getChildAt(1); // the pages are added in their order
                return AppRun.shows(page, "夜色温柔") && !AppRun.shows(page, "音乐早班车")
                        && (footer[0] = AppRun.find(page, R.id.tv_more, "进入广场，寻找更多好节目")) != null;
            }, 15000));
            tap(footer[0]);
            // Page 1 of main_vp is the square tab that the footer leads to.
            assertTrue("the square tab shows", runUntil(() -> ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem() == 1, 5000));
        } finally {
            server.getStore().remove("follows", f -> "30001".equals(localserver.Store.s(f, "obj_id")));
        }
    }

    /**
     * Depth-first search that returns the first shown BadgeView. The loop condition stops at once
     * for views that are not ViewGroups.
     */
    private static View badge(View v) {
        if (v instanceof BadgeView && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = badge(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
