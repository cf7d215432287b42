/*
 * Exercises the square tab against a local server on port 18080, which is shared by the class.
 * Each test launches the app and waits until the feed's first room shows. The first tests follow
 * the header shortcuts to the channel list, the activity centre and the rank list, and check the
 * recommended users row. The last two add 12 rooms to the 4 in the seed to get two pages, then
 * check that pulling up adds the second page and then ends the list. They also check that a failed
 * page load keeps the rows already loaded. Tests that add rooms remove them again.
 */
package cn.talvavel.seefm.ui.main.fragment.square;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.top;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.waitShows;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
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
import cn.talvavel.seefm.ui.main.fragment.mainpage.Pages;
import cn.talvavel.seefm.ui.main.fragment.myhome.ActivityCenterFragment;
import localserver.AppServer;
import localserver.Store;

/** The square tab, its header shortcuts, the rank lists and the channel list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SquareTest {

    /**
     * One server for the class, stopped after the last test; a test may stop and restart it.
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

    /** Opens the square tab and returns its view once the feed's first room shows. */
    private static View openSquare(MainActivity main) throws InterruptedException {
        tap(main, R.id.rb_square);
        View[] square = new View[1];
        assertTrue("the feed shows", runUntil(() -> {
            // The fragment list is scanned again on each poll, because the square fragment may not
            // be added yet right after the tap.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof SquareFragmentV2) {
                    square[0] = f.getView();
                }
            }
            // Waiting for a known feed title means the first page has been fetched and bound, not
            // only that the fragment exists.
            return square[0] != null && shows(square[0], "今晚聊聊搬家");
        }, 15000));
        return square[0];
    }

    @Test
    public void squareShowsFeedAndItsShortcutsOpenChannelsActivitiesAndRanks() throws Exception {
        MainActivity main = AppRun.launch();
        View square = openSquare(main);
        assertTrue("the feed shows", waitShows(square, "周末去哪儿"));
        assertTrue("the life lives show", waitShows(square, "小雨的生活直播"));

        tap(square.findViewById(R.id.ll_hot_frequency));
        assertTrue("the channel list shows", waitShows(top(FrequencyListFragment.class), "音乐广播"));
        Pages.backToTabs(main);
        tap(square.findViewById(R.id.ll_activity));
        assertTrue("the activity centre shows", waitShows(top(ActivityCenterFragment.class), "12月1日"));
        Pages.backToTabs(main);
        tap(square.findViewById(R.id.ll_rank));
        View rank = top(HomeRankListFragment.class);
        assertTrue("the host rank rows show", runUntil(() -> Pages.row(rank, "林夕", 0) != null, 10000));
    }

    @Test
    public void recommendedUsersRowShowsItsChangeButtonAndUsers() throws Exception {
        MainActivity main = AppRun.launch();
        View square = openSquare(main);
        RecyclerView list = square.findViewById(R.id.recyclerView);
        // Scrolling to the last item makes the list bind the recommended users row, which the
        // lookups below then find.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue("the recommended users show", runUntil(() -> Pages.row(list, "换一换", R.id.tv_change) != null
                && Pages.row(list, "换一换", R.id.recycler_user) != null
                && shows(Pages.row(list, "换一换", R.id.recycler_user), "林夕"), 10000));
        // After "换一换" the row must still list users; since the seed has only one page of them, the
        // same user is expected back.
        tap(Pages.row(list, "换一换", R.id.tv_change));
        assertTrue("换一换 keeps users shown (the seed has one page of them)", runUntil(() -> shows(Pages.row(list, "换一换", R.id.recycler_user), "林夕"), 10000));
    }

    /**
     * Adds 12 rooms, so that with the seed's 4 there are 16: a first page of 12 and a second of 4. Opens the
     * square and returns it once the first page is in.
     */
    private static View openFirstOfTwoPages() throws InterruptedException {
        // Rooms 40001 to 40012 have host 10002, are not live and have live_type 1, with
        // show_spectators equal to i. That brings the total to 16, so the second page holds 4.
        for (int i = 1; i <= 12; i++) {
            server.getStore().add("rooms", Store.obj("number", String.valueOf(40000 + i), "room_id", "room-" + (40000 + i),
                    "host", "10002", "title", "夜谈" + i, "topic", "第" + i + "夜", "image", "", "cover", "",
                    "is_live", 0, "live_type", 1, "show_spectators", i));
        }
        View square = openSquare(AppRun.launch());
        RecyclerView list = square.findViewById(R.id.recyclerView);
        // Waits until the adapter holds more than 12 items, which is taken to mean the first page
        // is in.
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() > 12, 10000));
        return square;
    }

    @Test
    public void pullingUpLoadsTheNextPageUntilNoneIsLeft() throws Exception {
        View square = openFirstOfTwoPages();
        RecyclerView list = square.findViewById(R.id.recyclerView);
        // The count after the first page is kept and used as the base, instead of 12, since the
        // adapter's count may include rows that are not rooms.
        int firstPage = list.getAdapter().getItemCount();
        AppRun.pullUp(list);
        // The second page must add exactly 16 − 12 = 4 rows.
        assertTrue("the next page is added", runUntil(() -> list.getAdapter().getItemCount() == firstPage + 4, 10000));
        // The next pull waits until the added rows are laid out and no animation runs, so it acts
        // on the settled list.
        assertTrue("the added rows are laid out", runUntil(() -> !list.hasPendingAdapterUpdates() && !list.isAnimating(), 5000));
        AppRun.pullUp(list);
        // The footer text is the only sign checked that an empty page ended the list, and the
        // count must not grow.
        assertTrue("an empty page ends the list", waitShows(square, "我们是有底线的"));
        assertTrue(list.getAdapter().getItemCount() == firstPage + 4);
        // Removes the added rooms, matched by a room number that starts with "400".
        server.getStore().remove("rooms", r -> Store.s(r, "number").startsWith("400"));
    }

    @Test
    public void aNextPageThatFailsKeepsTheLoadedRows() throws Exception {
        View square = openFirstOfTwoPages();
        RecyclerView list = square.findViewById(R.id.recyclerView);
        int firstPage = list.getAdapter().getItemCount();
        // With the server stopped, the request for the next page fails.
        server.stop();
        try {
            AppRun.pullUp(list);
            assertTrue("the load ends", waitShows(square, "我们是有底线的"));
            assertTrue("the loaded rows stay", list.getAdapter().getItemCount() == firstPage);
        } finally {
            // The restart sits in finally so that later tests have a server even when an assertion
            // above fails.
            server.start(18080);
            server.getStore().remove("rooms", r -> Store.s(r, "number").startsWith("400"));
        }
    }
}
