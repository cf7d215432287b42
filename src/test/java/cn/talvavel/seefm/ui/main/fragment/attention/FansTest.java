/*
 * Exercises following against one AppServer that both tests share. It is started before the class
 * and stopped after it, and its Store is read and changed directly, so what one test leaves, the
 * next can see. follows checks the server's records, rowWith finds a view inside a list row by the
 * row's text, and confirm accepts the latest dialog. The first test logs in as a host who follows
 * back, unfollows and tries to follow herself. The second logs in as a listener, uses up the
 * recommendation batches, refreshes, and follows from the more hosts page.
 */
package cn.talvavel.seefm.ui.main.fragment.attention;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toast;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.row;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.mainpage.Pages;
import cn.talvavel.seefm.ui.main.fragment.myhome.attention.MyAttentionFragmentV2;
import cn.talvavel.seefm.ui.main.fragment.myhome.attention.MyFansFragment;
import localserver.AppServer;
import localserver.Store;

/** Following from my home (my fans, my follows), the follow tab's recommendations and more hosts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class FansTest {

    /**
     * One server serves the whole class, so follows kept in its store outlive a test; this is why
     * the second test clears its user's follows first.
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
     * True when the store holds at least one follows record from uid to objId whose type is "1".
     * Records with another type, such as "2" for the same pair, do not count.
     */
    private static boolean follows(String uid, String objId) {
        return server.getStore().count("follows", f -> uid.equals(Store.s(f, "uid"))
                && objId.equals(Store.s(f, "obj_id")) && "1".equals(Store.s(f, "type"))) > 0;
    }

    /** The shown list row that shows the words and holds a view with the id. */
    private static View rowWith(View v, String words, int id) {
        // A match needs all four: the view is a direct child of a RecyclerView, it is shown, it
        // shows the words, and it holds a view with the id. The method returns that inner view,
        // not the row.
        if (v.getParent() instanceof RecyclerView && v.isShown() && shows(v, words) && v.findViewById(id) != null) {
            return v.findViewById(id);
        }
        // Otherwise the search goes depth-first through the children and stops at the first match,
        // so of two matching rows the earlier one in child order wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = rowWith(((ViewGroup) v).getChildAt(i), words, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void confirm() throws InterruptedException {
        // Waits until a dialog exists and is showing, then taps its ok_btn. The assert fails the
        // test if no dialog shows within the limit of 5000.
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn));
    }

    @Test
    public void hostFollowsAFanBackThenUnfollowsInMyFollowsAndCannotFollowHerself() throws Exception {
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13800000001", "host123");
        tap(main, R.id.fl_my);
        tap(main, R.id.tv_fans_count);
        View fans = top(MyFansFragment.class);
        assertTrue("the listener is a fan", runUntil(() -> row(fans, "听众小张", R.id.rl_btn) != null, 10000));
        tap(row(fans, "听众小张", R.id.rl_btn));
        // The follow-back is checked in the server store as uid 10001 following 10100, not on
        // screen.
        assertTrue("the server keeps the follow back", runUntil(() -> follows("10001", "10100"), 10000));
        assertTrue("the row marks the mutual follow",
                runUntil(() -> row(fans, "听众小张", R.id.tv_follow_each_other).isShown(), 10000));

        Pages.backToTabs(main);
        tap(main, R.id.fl_my);
        tap(main, R.id.attention_count_tv);
        View mine = top(MyAttentionFragmentV2.class);
        // Tapping ll_earnings switches my follows to its users tab before rows are looked for.
        tap(mine.findViewById(R.id.ll_earnings));
        assertTrue("the users tab lists the fan", runUntil(() -> row(mine, "听众小张", R.id.rl_btn) != null, 10000));
        tap(row(mine, "听众小张", R.id.rl_btn));
        confirm();
        assertTrue("the server drops it", runUntil(() -> !follows("10001", "10100"), 10000));

        Pages.backToTabs(main);
        View search = Pages.search(main, "林夕");
        // Following oneself must be refused with the 不能关注自己 toast and must leave no record where
        // uid and obj_id are both 10001.
        assertTrue(runUntil(() -> rowWith(search, "林夕", R.id.btn_attention) != null, 10000));
        tap(rowWith(search, "林夕", R.id.btn_attention));
        assertEquals("不能关注自己", toast());
        assertFalse(follows("10001", "10001"));
    }

    @Test
    public void followTabRecommendsChangesABatchAndMoreHostsFollowShowsThere() throws Exception {
        // Removes every follow of uid 10100 first, so the follow tab shows recommendations
        // whatever the seed or the earlier test left.
        server.getStore().remove("follows", f -> "10100".equals(Store.s(f, "uid")));
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        Pages.backToTabs(main);
        tap(main, R.id.rb_follow);
        View tab = main.findViewById(R.id.fl_no_login).getRootView();
        assertTrue("hosts are recommended", runUntil(() -> row(tab, "阿杰", R.id.iv_follow) != null, 10000));
        // The row found for 阿杰 is a direct child of the hosts list, so its parent is the
        // RecyclerView used below.
        RecyclerView hosts = (RecyclerView) row(tab, "阿杰", 0).getParent();
        assertTrue("with 换一批 at their end", runUntil(() -> {
            // Each check scrolls the list 400 further, until the iv_exchange view has been bound
            // at the list's end.
            hosts.scrollBy(0, 400);
            return main.findViewById(R.id.iv_exchange) != null;
        }, 10000));
        tap(main.findViewById(R.id.iv_exchange));
        // The check is on an item count of 5 and a first item whose getFlag is 4.
        assertTrue("换一批 replaces the list with a batch without the more row (the seed has one batch)", runUntil(() ->
                hosts.getAdapter().getItemCount() == 5 && ((HostBean) ((BaseQuickAdapter) hosts.getAdapter()).getData().get(0)).getFlag() == 4, 10000));
        // both pages of the tab answer the empty second batch by asking for the first again: let those answers land first
        AppRun.settle();
        // Scrolling back to the top comes before the refresh, so afterwards child 0 is the list's
        // first row, where tv_more is looked for.
        hosts.scrollToPosition(0);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) hosts.getParent()).autoRefresh();
        assertTrue("a refresh brings back the recommendations' more row",
                runUntil(() -> hosts.getChildAt(0) != null && hosts.getChildAt(0).findViewById(R.id.tv_more) != null, 10000));
        tap(hosts.getChildAt(0).findViewById(R.id.tv_more));
        View more = top(MoreHostFragment.class);
        assertTrue(runUntil(() -> row(more, "阿杰", R.id.iv_follow) != null, 10000));
        tap(row(more, "阿杰", R.id.iv_follow));
        assertTrue("the server keeps the follow", runUntil(() -> follows("10100", "10002"), 10000));
        Pages.backToTabs(main);
        // Both must hold: the followed host has a row, and iv_exchange is gone, so the tab no
        // longer shows the recommendation list.
        assertTrue("the follow tab now lists the followed host", runUntil(() -> row(tab, "阿杰", R.id.iv_follow) != null
                && main.findViewById(R.id.iv_exchange) == null, 10000));
    }
}
