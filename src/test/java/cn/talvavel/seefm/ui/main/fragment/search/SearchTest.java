/*
 * Walks the top-bar search against a local server. Empty input is refused with a toast, and one
 * typed character brings suggestions. A host suggestion and a host result each open their own
 * page, and the "more" row of the host section switches tabs. The history then records the word,
 * and a place name offers a link to region results. A second test checks that a log view stays
 * hidden until the search box receives a command word; each test launches the app afresh while the
 * class shares one server.
 */
package cn.talvavel.seefm.ui.main.fragment.search;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toast;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.live.play.LivePlayFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.mainpage.HostHomePageFragment;
import cn.talvavel.seefm.ui.main.fragment.mainpage.Pages;
import localserver.AppServer;

/** Search from the top bar: hot words, suggestions, results, region search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SearchTest {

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
     * Sends only the Enter key-down, so the search runs on whatever the box holds, including
     * nothing.
     */
    private static void enter(EditText edit) {
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchShowsHotWordsSuggestionsAndResults() throws Exception {
        MainActivity main = AppRun.launch();
        tap(main, R.id.rl_search);
        // The hot words show as soon as the page opens, before anything is typed.
        assertTrue("hot words show", waitShows(main, "听见热点"));
        View page = FragmentControl.getInstance().getTopFragment().getView();
        EditText edit = page.findViewById(R.id.edit_search);
        enter(edit);
        // Enter on an empty box searches nothing and answers with this toast.
        assertEquals("请输入要搜索的内容...", toast());

        AppRun.fingerTap(edit);
        // One character, 林, is enough to bring up the suggestion list.
        edit.setText("林");
        assertTrue("suggestions show", runUntil(() -> page.findViewById(R.id.recyclerView_associate).isShown(), 10000));
        // The host suggestion reads the name as it is and opens the host's page.
        View[] suggestion = new View[1];
        // The row is found by 林夕, and its title must read exactly that name, not a highlighted or
        // shortened form.
        assertTrue("the suggestion reads 林夕", runUntil(() -> (suggestion[0] = Pages.row(page.findViewById(R.id.recyclerView_associate),
                "林夕", R.id.rl_root)) != null && "林夕".contentEquals(((TextView) suggestion[0].findViewById(R.id.tv_title)).getText()), 10000));
        AppRun.fingerTap(suggestion[0]);
        assertTrue(waitShows(Pages.top(HostHomePageFragment.class), "林夕"));
        // Popping the host page returns to the search page with 林 still typed, so the next Enter
        // searches that word.
        FragmentControl.getInstance().popFragment();
        enter(edit);
        View results = page.findViewById(R.id.ll_result);
        assertTrue("all results show the host", waitShows(results, "林夕"));
        // The results lie over the suggestions of the typed word: a finger on the host's row enters her live room.
        AppRun.fingerTap(Pages.hostResult(results, "林夕"));
        assertTrue("the host's room opens", runUntil(() -> FragmentControl.getInstance().getTopFragment() instanceof LivePlayFragment, 10000));
        FragmentControl.getInstance().popFragment();
        assertTrue("and the live programme", waitShows(results, "夜色温柔"));
        ViewPager pager = page.findViewById(R.id.view_pager_search);
        // Scans the laid-out rows of the "all" tab for the section titled 相关主持人. That row's
        // rl_more child is the "more" row.
        View hostsTitle = null;
        RecyclerView all = ((android.support.v4.app.Fragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0))
                .getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < all.getChildCount(); i++) {
            if (shows(all.getChildAt(i), "相关主持人")) {
                hostsTitle = all.getChildAt(i);
            }
        }
        tap(hostsTitle.findViewById(R.id.rl_more));
        // Index 2 is the host tab, the same tab the history test reaches by its title.
        assertEquals("the more row switches to the host tab", 2, pager.getCurrentItem());
        assertTrue(waitShows(((android.support.v4.app.Fragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2)).getView(), "林夕"));

        edit.requestFocus();
        RecyclerView history = page.findViewById(R.id.recyclerView_history); // the hot words show 林夕 too
        // The first history row's title must be exactly 林, the word searched. The name alone
        // anywhere on the page would also match the hot words.
        assertTrue("history shows the search", runUntil(() -> history.isShown() && history.getChildCount() > 0
                && "林".contentEquals(((TextView) history.getChildAt(0).findViewById(R.id.tv_history_title)).getText()), 10000));

        // Typing a place name such as 北京 shows the tv_go_2_city link. Tapping it opens
        // AreasRelatedFragment with 城市之声 among the results.
        edit.setText("北京");
        assertTrue("the region link shows", runUntil(() -> page.findViewById(R.id.tv_go_2_city).isShown(), 10000));
        tap(page.findViewById(R.id.tv_go_2_city));
        assertTrue("region results show", waitShows(Pages.top(AreasRelatedFragment.class), "城市之声"));
    }

    @Test
    public void logViewStaysOutOfSightUntilTheDevlogCommand() throws Exception {
        MainActivity main = AppRun.launch();
        // The log view is in the activity layout from launch; the command typed as a search only
        // changes whether it is shown.
        View log = main.findViewById(R.id.textLog);
        assertFalse("the log view is out of sight", log.isShown());
        Pages.search(main, "*#devlog#");
        assertTrue("the command shows it", log.isShown());
    }
}
