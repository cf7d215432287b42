/*
 * Drives the search page against a local server. It seeds twelve host accounts and runs eleven
 * searches. It then checks four things: the host tab's paging, a follow made from a host row, the
 * ten-entry history, and clearing that history. The server and its store are shared by the whole
 * class, so accounts added here stay for the class's other tests. The one-element arrays let
 * polling lambdas hand a found view back out, since a lambda can only capture effectively final
 * locals.
 */
package cn.talvavel.seefm.ui.main.fragment.search;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.mainpage.Pages;
import localserver.AppServer;
import localserver.Store;

/** Search: the local history (ten, newest first), host results by page, following from a host row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SearchHistoryTest {

    /**
     * One server serves every test of the class. It is started before the first test and stopped
     * after the last, which frees port 18080 for the next class.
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

    /** Searches and lets the answers in (suggestions, the "all" tab's results). */
    private static void search(EditText edit, String words) throws InterruptedException {
        edit.setText(words);
        // A key-down of Enter starts the search. settle then runs pending work so the results and
        // the history entry are in before the next call.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppRun.settle();
    }

    /**
     * Depth-first, in child order, returns the first visible TextView whose text equals words
     * exactly, or null when none matches. Because of isShown, hidden copies such as rows in
     * another tab are skipped.
     */
    private static View text(View v, String words) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(words) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = text(((ViewGroup) v).getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void historyKeepsTenNewestFirstHostResultsPageAndAHostRowFollows() throws Exception {
        // Adds twelve host accounts numbered 20001 to 20012, each named with a two-digit suffix (i
        // = 3 gives 主播甲03). All carry the job 主持人, which is the word of the last search below.
        for (int i = 1; i <= 12; i++) {
            JsonObject host = Store.obj("number", String.valueOf(20000 + i), "nickname", String.format("主播甲%02d", i),
                    "job", "主持人", "is_host", 1, "star", 1, "score", 0);
            server.getStore().add("accounts", host);
        }
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        Pages.backToTabs(main);
        tap(main, R.id.rl_search);
        View page = top(HomeSearchFragment.class);
        EditText edit = page.findViewById(R.id.edit_search);
        // Runs ten searches, 词1 to 词10, and then 主持人 as the eleventh. That is one more than the
        // history keeps, so 词1 must fall out.
        for (int i = 1; i <= 10; i++) {
            search(edit, "词" + i);
        }
        search(edit, "主持人");

        // hosts by page: twelve, then the rest on pulling up
        ViewPager pager = page.findViewById(R.id.view_pager_search);
        // Taps the tab titled 主持人 in the indicator; the pager then stands at index 2, the host
        // tab.
        tap(text(page.findViewById(R.id.magic_indicator), "主持人"));
        assertEquals(2, pager.getCurrentItem());
        View hostsTab = ((SearchResultFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2)).getView();
        RecyclerView hosts = hostsTab.findViewById(R.id.recyclerView);
        // The twelve added accounts and the store's own hosts come to fifteen rows. Twelve arrive
        // on the first page and the remaining three after one pull-up.
        assertTrue("the first page shows", runUntil(() -> hosts.getAdapter().getItemCount() == 12, 10000));
        AppRun.pullUp(hosts);
        assertTrue("the second page is added", runUntil(() -> hosts.getAdapter().getItemCount() == 15, 10000));
        // Each poll scrolls down 1000 pixels until the last added host, 主播甲12, is on screen, so
        // the tail rows are shown to bind.
        assertTrue(runUntil(() -> {
            hosts.scrollBy(0, 1000);
            return shows(hosts, "主播甲12");
        }, 10000));

        // follow from a host row
        hosts.scrollToPosition(0);
        // The row is found by the host name 阿杰 and must carry the follow button. Polling also
        // gives the scroll back to the top time to bind that row.
        assertTrue(runUntil(() -> Pages.row(hosts, "阿杰", R.id.btn_attention) != null, 10000));
        tap(Pages.row(hosts, "阿杰", R.id.btn_attention));
        // Exactly one follow record with uid 10100 and obj_id 10002 must appear. A count of two
        // fails just as a count of zero does.
        assertTrue("the server keeps the follow", runUntil(() -> server.getStore().count("follows",
                f -> "10100".equals(Store.s(f, "uid")) && "10002".equals(Store.s(f, "obj_id"))) == 1, 10000));

        // the history: the last ten searches, newest first, four and a "more" row at first
        edit.requestFocus();
        RecyclerView[] shownList = new RecyclerView[1];
        // Focusing the search box brings the history back. The list is looked up again on every
        // poll and must be visible and show the 全部搜索记录 row.
        assertTrue(runUntil(() -> (shownList[0] = page.findViewById(R.id.recyclerView_history)) != null
                && shownList[0].isShown() && shows(shownList[0], "全部搜索记录"), 10000));
        RecyclerView history = shownList[0];
        // The tap goes to the parent of the matched text, the row that holds it.
        tap((View) text(history, "全部搜索记录").getParent());
        // After expanding there are eleven items: the ten kept searches and the row with 清除全部搜索记录.
        assertTrue(runUntil(() -> history.getAdapter().getItemCount() == 11, 10000));
        List<String> shown = new ArrayList<>();
        // Only visible titles are collected, so a title that is laid out but hidden stays out of
        // the list. The tall screen set in the config lets all eleven rows be children at once.
        for (int i = 0; i < history.getChildCount(); i++) {
            TextView title = history.getChildAt(i).findViewById(R.id.tv_history_title);
            if (title.isShown()) {
                shown.add(title.getText().toString());
            }
        }
        // The list is newest first: 主持人 was searched last, followed by 词10 down to 词2.
        assertEquals(Arrays.asList("主持人", "词10", "词9", "词8", "词7", "词6", "词5", "词4", "词3", "词2"), shown);
        assertFalse("the oldest is dropped", shown.contains("词1"));

        // clearing them all: the next search shows only itself
        tap((View) text(history, "清除全部搜索记录").getParent());
        // This is checked without polling because clearing empties the adapter at once, the clear
        // row included.
        assertEquals(0, history.getAdapter().getItemCount());
        search(edit, "新词");
        edit.requestFocus();
        // After the clear, the new word is the only entry, so the count is exactly one.
        assertTrue(runUntil(() -> history.isShown() && shows(history, "新词"), 10000));
        assertEquals(1, history.getAdapter().getItemCount());
    }
}
