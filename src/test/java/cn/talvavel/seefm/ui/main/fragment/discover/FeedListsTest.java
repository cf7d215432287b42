/*
 * Tests the discover tab's pager dis_vp against one AppServer shared by the class, with
 * AppRun.close after each test. tab waits for the pager's adapter and then calls page, which makes
 * a page current and returns the root view of that page's fragment from MainFragmentPagerAdapter.
 * firstRow and lists read the discover_rv list inside that view. The tests add moments and stars
 * to the store to set the order they then check.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import static cn.talvavel.seefm.testing.AppRun.login;
import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.MainFragmentPagerAdapter;
import cn.talvavel.seefm.ui.user.LoginFragment;
import localserver.AppServer;
import localserver.Store;

/** The discover tab's three lists: newest with paging, hot by likes, and following (which needs a login). */
@RunWith(RobolectricTestRunner.class)
public class FeedListsTest {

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

    /** The page of the discover pager for this tab (0 newest, 1 hot, 2 following), made current. */
    private static View tab(MainActivity main, int index) throws InterruptedException {
        ViewPager pager = main.findViewById(R.id.dis_vp);
        assertTrue(runUntil(() -> pager.getAdapter() != null, 10000));
        return page(main, index);
    }

    /**
     * There is no wait here, and a null adapter would throw, so this runs only after tab has seen
     * one. setCurrentItem runs on every call, so the page is current and its list is shown.
     */
    private static View page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.dis_vp);
        pager.setCurrentItem(index);
        return ((MainFragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** Whether the list's first row shows the words. */
    private static boolean firstRow(View tab, String words) {
        RecyclerView list = tab.findViewById(R.id.discover_rv);
        // Only the first attached child counts. After scrolling, that is whichever row sits at the
        // top, not always item 0.
        return list.isShown() && list.getChildCount() > 0 && shows(list.getChildAt(0), words);
    }

    private static boolean lists(View tab, String words) {
        RecyclerView list = tab.findViewById(R.id.discover_rv);
        // Only attached children are checked, so a row scrolled out of the list is not found.
        // isShown in the loop condition makes a hidden list return false.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), words)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newestListLoadsItsNextPageOnPullUp() throws Exception {
        // Adds twelve moments, mids 59201 to 59212, each created one second after the last, so
        // 第12条动态 is the newest. Since created is nowSeconds() plus i, they are newer than anything
        // created before now.
        for (int i = 1; i <= 12; i++) {
            server.getStore().add("moments", Store.obj("mid", String.valueOf(59200 + i), "uid", "10002", "content", "第" + i + "条动态",
                    "image", "", "video", "", "cover", "", "tid", "", "created", Store.nowSeconds() + i, "stars", 0));
        }
        MainActivity main = AppRun.launch();
        tap(main, R.id.rb_discover);
        View newest = tab(main, 0);
        assertTrue("the newest shows first", runUntil(() -> firstRow(newest, "第12条动态"), 15000));
        RecyclerView list = newest.findViewById(R.id.discover_rv);
        // Scrolls until the list cannot move further down and 第1条动态 is in view, so the first page
        // holds the twelve added moments. The next line checks that the seeded moment is not on it
        // yet.
        assertTrue("the first page ends with the 12th newest", runUntil(() -> {
            list.scrollBy(0, 2000);
            return !list.canScrollVertically(1) && lists(newest, "第1条动态");
        }, 10000));
        assertFalse(lists(newest, "今晚的节目聊聊搬家的故事"));

        // Pulling up at the list's end asks for the next page, which must bring in 周末去了海边.
        AppRun.pullUp(list);
        assertTrue("the next page follows", runUntil(() -> {
            list.scrollBy(0, 2000);
            return lists(newest, "周末去了海边");
        }, 10000));
    }

    @Test
    public void hotListsTheMostLikedFirstAndFollowingNeedsALogin() throws Exception {
        // Two likes on moment 50002 make it the most liked, so it must come first on the hot page.
        server.getStore().add("stars", Store.obj("uid", "10001", "key", "moment:50002"));
        server.getStore().add("stars", Store.obj("uid", "10002", "key", "moment:50002"));
        MainActivity main = AppRun.launch();
        if (ModuleManager.getUserManager().isLoggedIn()) { // an earlier test's login
            ModuleManager.getUserManager().logout();
            assertTrue(runUntil(() -> !ModuleManager.getUserManager().isLoggedIn(), 10000));
        }
        tap(main, R.id.rb_discover);
        tab(main, 0);
        assertTrue("newest first", runUntil(() -> firstRow(page(main, 0), "今晚的节目聊聊搬家的故事"), 15000));
        View hot = tab(main, 1);
        assertTrue("the liked one first", runUntil(() -> firstRow(hot, "周末去了海边"), 15000));

        View following = tab(main, 2);
        assertTrue(runUntil(() -> following.findViewById(R.id.ll_no_login).isShown(), 10000));
        tap(following.findViewById(R.id.not_login_btn));
        assertTrue(runUntil(() -> FragmentControl.getInstance().getTopFragment() instanceof LoginFragment, 10000));
        FragmentControl.getInstance().popFragment();

        // This listener follows only host 10001, so the following page must list that host's
        // moment and not the moment from 10002.
        login(main, "13900000000", "test123"); // follows the host 10001 only
        // Clearing the fragment stack removes the login screens, so the discover pager is on top
        // again.
        FragmentControl.getInstance().clearFragments();
        assertTrue("the followed host's moment", runUntil(() -> lists(page(main, 2), "今晚的节目聊聊搬家的故事"), 15000));
        assertFalse(lists(tab(main, 2), "周末去了海边"));
    }
}
