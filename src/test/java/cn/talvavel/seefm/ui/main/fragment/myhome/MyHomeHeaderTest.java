/*
 * Checks the my home screen's header and its work grid against a local server. A logged-out header
 * tap must lead to login, while a logged-in user's taps open profile, follows, fans and messages;
 * the red dot on the greetings cell must disappear once the cell is opened. home() scopes every
 * lookup to the fragment on top. opens() performs one tap, wait and pop round trip that leaves my
 * home on top for the next call, and cell() finds a grid cell by its label across the pager's
 * pages.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import static cn.talvavel.seefm.testing.AppRun.login;
import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.discover.MomentsTest;
import cn.talvavel.seefm.ui.main.fragment.myhome.attention.MyAttentionFragmentV2;
import cn.talvavel.seefm.ui.main.fragment.myhome.attention.MyFansFragment;
import cn.talvavel.seefm.ui.main.fragment.myhome.message.MessageFragment;
import cn.talvavel.seefm.ui.user.LoginFragment;
import cn.talvavel.seefm.ui.user.edit.UserEditFragment;
import localserver.AppServer;

/** My home's header taps and the work grid's red dot. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MyHomeHeaderTest {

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

    /**
     * Taps inside my home, waits for the given screen, then pops it and waits for my home again,
     * so calls can be chained one after another.
     */
    private static void opens(MainActivity main, int id, Class<? extends Fragment> screen) throws InterruptedException {
        tap(home().findViewById(id));
        assertTrue(screen.getSimpleName() + " opens", runUntil(() -> screen.isInstance(FragmentControl.getInstance().getTopFragment()), 10000));
        FragmentControl.getInstance().popFragment();
        assertTrue(runUntil(() -> FragmentControl.getInstance().getTopFragment() instanceof MyHomeFragment, 5000));
    }

    /** My home's own view (the main screen has views with the same ids). */
    private static View home() {
        // Needs a fragment on top; the top is read again on each call, so the result follows
        // pushes and pops.
        return FragmentControl.getInstance().getTopFragment().getView();
    }

    private static void openMyHome(MainActivity main) throws InterruptedException {
        // Taps the my tab only when needed, so the helper works whether or not my home is already
        // open.
        if (!(FragmentControl.getInstance().getTopFragment() instanceof MyHomeFragment)) {
            tap(main, R.id.fl_my);
        }
        assertTrue(runUntil(() -> FragmentControl.getInstance().getTopFragment() instanceof MyHomeFragment, 10000));
    }

    @Test
    public void headerTapsAskForLoginThenOpenProfileFollowsFansAndMessages() throws Exception {
        MainActivity main = AppRun.launch();
        if (ModuleManager.getUserManager().isLoggedIn()) { // an earlier test's login
            ModuleManager.getUserManager().logout();
            assertTrue(runUntil(() -> !ModuleManager.getUserManager().isLoggedIn(), 10000));
        }
        openMyHome(main);
        // While logged out, the messages icon must open the login screen instead of messages; that
        // screen is popped before the real login.
        tap(home().findViewById(R.id.iv_message));
        assertTrue("logged out, messages ask for login", runUntil(() -> FragmentControl.getInstance().getTopFragment() instanceof LoginFragment, 10000));
        FragmentControl.getInstance().popFragment();

        login(main, "13900000000", "test123");
        openMyHome(main);
        // The logged-in header row must be shown before its counts are read.
        assertTrue(runUntil(() -> home().findViewById(R.id.login_user_rl).isShown(), 10000));
        // 关注 counts the seed's one follow (林夕).
        assertTrue(runUntil(() -> "1".contentEquals(((TextView) home().findViewById(R.id.attention_count_tv)).getText()), 10000));
        opens(main, R.id.login_user_rl, UserEditFragment.class);
        opens(main, R.id.attention_count_tv, MyAttentionFragmentV2.class);
        opens(main, R.id.tv_fans_count, MyFansFragment.class);
        opens(main, R.id.iv_message, MessageFragment.class);
    }

    /** The work grid's cell with this name, on any page. */
    private static View cell(View v, String name) {
        // Matches a TextView whose text equals the name exactly and returns its parent, the cell
        // that also holds the tagged red dot; visibility is not checked, so callers test isShown
        // themselves.
        if (v instanceof TextView && name.contentEquals(((TextView) v).getText())) {
            return (View) v.getParent();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = cell(((ViewGroup) v).getChildAt(i), name);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    @Test
    public void welcomeWordsDotGoesOnceOpened() throws Exception {
        MainActivity main = AppRun.launch();
        AppPrefs.putBoolean("is_click_welcome_word", false); // an earlier test may have opened the greetings
        login(main, "13800000001", "host123");
        openMyHome(main);
        ViewPager grid = home().findViewById(R.id.view_pager);
        assertTrue(runUntil(() -> home().findViewById(R.id.rl_work).isShown(), 10000));
        // The greetings cell is expected on the grid's second page, index 1.
        grid.setCurrentItem(1);
        assertTrue(runUntil(() -> cell(grid, "欢迎语") != null && cell(grid, "欢迎语").isShown(), 5000));
        assertEquals("not opened yet: the dot shows", View.VISIBLE, cell(grid, "欢迎语").findViewWithTag("my_home_bubble").getVisibility());

        tap(cell(grid, "欢迎语"));
        assertTrue(runUntil(() -> FragmentControl.getInstance().getTopFragment() instanceof GreetMsgListFragment, 10000));
        FragmentControl.getInstance().popFragment();
        // After the pop, the same cell's dot must turn GONE and the stored flag must read true,
        // tying the dot to the saved preference.
        assertTrue(runUntil(() -> cell(grid, "欢迎语").findViewWithTag("my_home_bubble").getVisibility() == View.GONE, 5000));
        assertTrue(AppPrefs.getBoolean("is_click_welcome_word", false));
    }
}
