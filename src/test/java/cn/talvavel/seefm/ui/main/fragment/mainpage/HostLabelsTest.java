/*
 * Seeds three labels for host 10002 and one moment, logs in, opens the host's page from search and
 * checks the hot labels with their counts. The chooser popup, opened from the impression list's
 * last child, takes three picks, refuses a fourth with a toast and saves; the store must then show
 * the picked label's count raised with the user as clicker and the refused label's count
 * untouched. Last, the page's 动态 tab must list the seeded moment. The pick helper waits for the
 * label list to stop animating before each finger tap.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toast;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.row;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.top;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;
import localserver.Store;

/** The host home page's impression labels (hot list, choosing up to three, saving) and its moments tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class HostLabelsTest {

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
     * Exact-text lookup of a shown TextView, first match depth-first, used for label names and tab
     * titles.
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

    /** Taps the label with a finger once the list has settled from the last tap. */
    private static void pick(View chooser, String name) throws InterruptedException {
        RecyclerView list = chooser.findViewById(R.id.label_rv);
        // Waits for the adapter and its animations to settle, since a pick can rebind the rows and
        // a tap mid-change could land on the wrong one.
        assertTrue("the labels are at rest", runUntil(() -> !list.hasPendingAdapterUpdates() && !list.isAnimating(), 5000));
        AppRun.fingerTap(text(chooser, name));
    }

    @Test
    public void labelsAreChosenUpToThreeAndSavedAndTheMomentsTabLists() throws Exception {
        String[] names = {"嗓音温暖", "选歌用心", "很有趣"};
        for (int i = 0; i < names.length; i++) {
            JsonObject label = new JsonObject();
            // Ids "90", "91" and "92", created one second apart, each starting at count 1.
            label.addProperty("id", "9" + i);
            label.addProperty("host_id", "10002");
            label.addProperty("name", names[i]);
            label.addProperty("num", 1);
            label.addProperty("created", 1766000000 + i);
            server.getStore().add("host_labels", label);
        }
        JsonObject moment = new JsonObject();
        moment.addProperty("mid", "59001");
        moment.addProperty("uid", "10002");
        moment.addProperty("content", "新歌单上线了");
        moment.addProperty("created", 1766000000);
        server.getStore().add("moments", moment);
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        Pages.backToTabs(main);
        View page = Pages.openHostFromSearch(main, "阿杰");
        // 歌单很赞 is a label already in the store with count 5; it is the refused fourth pick below,
        // stored with id "3".
        assertTrue("the hot labels show with their counts", waitShows(page, "歌单很赞(5)"));
        RecyclerView labels = page.findViewById(R.id.rv_impression);
        // The last child of the impression list opens the label chooser.
        tap(labels.getChildAt(labels.getChildCount() - 1));
        PopupWindow window = null;
        // The popup is read from the chooseLabelWindow field of the HostInfoFragment among the top
        // fragment's children; if none is found window stays null and the next line throws.
        for (android.support.v4.app.Fragment f : cn.talvavel.seefm.ui.base.FragmentControl.getInstance().getTopFragment()
                .getChildFragmentManager().getFragments()) {
            if (f instanceof HostInfoFragment) {
                window = ((HostInfoFragment) f).chooseLabelWindow;
            }
        }
        View chooser = window.getContentView();
        assertTrue("the chooser lists the newest labels", waitShows(chooser, "嗓音温暖"));
        for (String name : new String[]{"嗓音温暖", "选歌用心", "很有趣"}) {
            pick(chooser, name);
        }
        pick(chooser, "歌单很赞");
        // Read at once, so the refusal toast is raised during the fourth tap.
        assertEquals("a fourth pick is refused", "最多选择三个", toast());
        tap(chooser.findViewById(R.id.btn_save));
        // An effectively final copy of window for the lambda, since window itself is reassigned
        // above.
        PopupWindow shown = window;
        assertTrue(runUntil(() -> "保存成功".equals(toast()) && !shown.isShowing(), 10000));
        JsonObject picked = server.getStore().first("host_labels", "id", "90");
        // The picked label 嗓音温暖, id "90", goes from its seeded 1 to 2, with the logged-in user
        // 10100 added to its clickers.
        assertEquals(2, Store.n(picked, "num"));
        assertTrue(picked.getAsJsonArray("clickers").contains(new com.google.gson.JsonPrimitive("10100")));
        // The refused 歌单很赞 keeps its 5, so only the three saved picks are counted.
        assertEquals("the unpicked label is not counted", 5, Store.n(server.getStore().first("host_labels", "id", "3"), "num"));
        // The hot list reloads after the save and shows the new count.
        assertTrue("the hot labels reload", waitShows(page, "嗓音温暖(2)"));

        tap(text(page, "动态"));
        assertTrue("the moments tab lists the host's moments", waitShows(page, "新歌单上线了"));
    }
}
