/*
 * Drives the discover tab's feed, topic pages and row actions under Robolectric against a local
 * AppServer that the class starts once on port 18080 and stops after its last test. Static helpers
 * walk the activity's decor view tree: find returns the first shown RecyclerView child whose texts
 * contain the words, text matches one shown TextView exactly, and row polls find while nudging the
 * moment lists down so rows below the screen get laid out. Each test acts through taps, long
 * clicks or synthetic touches, then polls the server's Store and the screen with runUntil timeouts
 * instead of fixed waits. The helpers are package-visible so the other discover tests reuse them.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import static cn.talvavel.seefm.testing.AppRun.login;
import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;
import localserver.Store;

/** The discover tab's moments feed and its row actions, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    /**
     * One server for the whole class, shared by every test in it, so a record a test adds or
     * removes in its Store is seen by the tests after it.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
        // The other test classes bind the same port 18080, so only one of them can hold it at a
        // time.
        server.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeApp() {
        // Runs after every test, whether it passed or failed, so the next test's launch does not
        // meet the last one's app.
        AppRun.close();
    }

    /** The row of the shown list whose texts contain the words, once it shows. */
    public static View row(MainActivity main, String words) throws InterruptedException {
        // A one-element array lets the lambda hand back the row it found, since a captured local
        // must be effectively final.
        View[] found = new View[1];
        // The or short-circuits: once find hits, scroll is skipped; otherwise scroll runs and
        // always returns false, so each poll round moves the lists another 200 px until the row
        // shows or 15 s pass and the assertion fails.
        assertTrue("a row shows " + words, runUntil(() -> (found[0] = find(main.getWindow().getDecorView(), words)) != null
                || scroll(main.getWindow().getDecorView()), 15000));
        return found[0];
    }

    /** Scrolls the shown moment lists on a little, so rows below the screen get laid out. */
    private static boolean scroll(View v) {
        // Only these three list ids are scrolled, and only while shown; a matching list is
        // scrolled but not searched below, so nested lists inside it are left alone.
        if ((v.getId() == R.id.discover_rv || v.getId() == R.id.comment_rv || v.getId() == R.id.rl_my_home) && v.isShown()) {
            v.scrollBy(0, 200);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scroll(((ViewGroup) v).getChildAt(i));
            }
        }
        // Always false, so in row's condition it acts only for its side effect and never ends the
        // wait by itself.
        return false;
    }

    /** The shown list row with the words, or null. */
    public static View at(MainActivity main, String words) {
        return find(main.getWindow().getDecorView(), words);
    }

    static View find(View v, String words) {
        // A row is taken to be a direct child of a RecyclerView. The walk is depth-first in child
        // order and stops at the first hit, so when two rows contain the words the earlier one in
        // the tree wins, and a hit's own children are not searched.
        if (v.getParent() instanceof RecyclerView && v.isShown() && shows(v, words)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), words);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The shown TextView under v whose text is exactly the words. */
    static View text(View v, String words) {
        // Unlike find, this needs the whole text to be equal, not just contain the words.
        if (v instanceof TextView && v.isShown() && words.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = text(((ViewGroup) v).getChildAt(i), words);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /**
     * Sends a press and a release at (1, 1), 50 ms apart, straight to dispatchTouchEvent instead
     * of going through performClick; the tests use it on the like count.
     */
    static void touchUp(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    static void okDialog() {
        // Takes the dialog Robolectric recorded last, so it must be the confirm dialog just
        // opened; with no dialog this throws a NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.ok_btn));
    }

    private static int likes(String uid, String mid) {
        // Counts star records by uid and a key built from the moment id, e.g. uid 10001 and mid
        // 59001 match key "moment:59001"; 1 means liked, 0 unliked.
        return server.getStore().count("stars", x -> uid.equals(Store.s(x, "uid")) && ("moment:" + mid).equals(Store.s(x, "key")));
    }

    @Test
    public void ownPostIsLikedUnlikedAndDeletedFromTheFeed() throws Exception {
        MainActivity main = AppRun.launch();
        login(main, "13800000001", "host123");
        // Seeded after login but before the discover tab is tapped, so the feed's load can already
        // list it; it belongs to uid 10001 and starts with no stars.
        server.getStore().add("moments", Store.obj("mid", "59001", "uid", "10001", "content", "雪夜里的收音机",
                "image", "", "video", "", "cover", "", "tid", "", "created", Store.nowSeconds(), "stars", 0));
        tap(main, R.id.rb_discover);
        row(main, "雪夜里的收音机");
        AppRun.settle(); // the reloads the login started come back first
        // Looked up again after settling rather than reusing the row found above, because a reload
        // can rebind or replace the row view.
        TextView zan = row(main, "雪夜里的收音机").findViewById(R.id.zan_num_tv);

        touchUp(zan);
        assertTrue("liked on the server", runUntil(() -> likes("10001", "59001") == 1, 10000));
        // row0 instead of row, so a row that is briefly missing yields an empty TextView and the
        // poll retries instead of failing at once.
        assertTrue("the count shows 1", runUntil(() -> "1".equals(row0(main).getText().toString()), 5000));
        // Lets 2 s of main-looper time pass between the like and the unlike tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touchUp(row(main, "雪夜里的收音机").findViewById(R.id.zan_num_tv));
        assertTrue("unliked on the server", runUntil(() -> likes("10001", "59001") == 0, 10000));
        assertTrue("the count shows 0", runUntil(() -> "0".equals(row0(main).getText().toString()), 5000));

        // A long click on the own post's item opens the confirm dialog that okDialog then accepts.
        row(main, "雪夜里的收音机").findViewById(R.id.discover_item).performLongClick();
        okDialog();
        assertTrue("deleted on the server", runUntil(() -> server.getStore().first("moments", "mid", "59001") == null, 10000));
        assertTrue(runUntil(() -> "删除成功".equals(toast()), 5000));
        assertTrue("the row is gone", runUntil(() -> find(main.getWindow().getDecorView(), "雪夜里的收音机") == null, 5000));
    }

    private static TextView row0(MainActivity main) {
        View r = find(main.getWindow().getDecorView(), "雪夜里的收音机");
        // While the row is missing this returns a fresh TextView with empty text, which matches
        // neither "0" nor "1".
        return r == null ? new TextView(main) : r.findViewById(R.id.zan_num_tv);
    }

    @Test
    public void hostPostIsFollowedAndReportedFromTheFeed() throws Exception {
        MainActivity main = AppRun.launch();
        // The second login: the checks below expect this account to be uid 10100, following the
        // author 10003.
        login(main, "13900000000", "test123");
        tap(main, R.id.rb_discover);
        tap(row(main, "周末去了海边").findViewById(R.id.attention_btn));
        assertTrue("the author is followed", runUntil(() -> server.getStore().count("follows",
                f -> "10100".equals(Store.s(f, "uid")) && "10003".equals(Store.s(f, "obj_id")) && "1".equals(Store.s(f, "type"))) == 1, 10000));
        // The follow button is disabled once the follow is done, which is what the poll waits for.
        assertTrue("the button turns to followed", runUntil(() -> !find(main.getWindow().getDecorView(), "周末去了海边").findViewById(R.id.attention_btn).isEnabled(), 5000));

        tap(row(main, "周末去了海边").findViewById(R.id.report_btn));
        View[] reason = new View[1];
        // Polls the latest dialog, the report-reason list, until a shown TextView reading exactly
        // "广告" appears.
        assertTrue(runUntil(() -> (reason[0] = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "广告")) != null, 5000));
        tap(reason[0]);
        // The report is stored under the moment id 50002 with the chosen reason as its content,
        // and only one such record may exist.
        assertTrue("the report reaches the server", runUntil(() -> server.getStore().count("reports",
                x -> "50002".equals(Store.s(x, "mid")) && "广告".equals(Store.s(x, "content"))) == 1, 10000));
        assertTrue(runUntil(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "感谢您的举报"), 5000));
        // The report's number field carries the moment author's id, 10003.
        assertEquals("10003", Store.s(server.getStore().first("reports", "mid", "50002"), "number"));
    }

    @Test
    public void aRowsAuthorAndTopicLinkOpenTheirPages() throws Exception {
        // No login here: a visitor can open the author and topic pages.
        MainActivity main = AppRun.launch();
        tap(main, R.id.rb_discover);
        View row = row(main, "今晚的节目聊聊搬家的故事");
        tap(row.findViewById(R.id.user_name_tv));
        assertTrue("the host's page opens", runUntil(() -> FragmentControl.getInstance().getTopFragment()
                instanceof cn.talvavel.seefm.ui.main.fragment.mainpage.HostHomePageFragment, 10000));
        // Back from the host page to the feed, where the row must still be shown for at below,
        // which does not wait.
        FragmentControl.getInstance().popFragment();
        TextView content = at(main, "今晚的节目聊聊搬家的故事").findViewById(R.id.dynamic_content_tv);
        android.text.Spanned text = (android.text.Spanned) content.getText();
        // The topic tag in the content is a RecordSpan; the first span must cover the tag
        // including both # marks.
        cn.talvavel.seefm.ui.chat.RecordSpan[] links = text.getSpans(0, text.length(), cn.talvavel.seefm.ui.chat.RecordSpan.class);
        assertEquals("#冬天的第一场雪#", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Calls the span's onClick directly, as a tap on the link would.
        links[0].onClick(content);
        // The topic page is told apart by publish_topic_tv; it lists this topic's moment but not
        // the 周末去了海边 one, which is not in the topic.
        assertTrue("the topic page opens", runUntil(() -> main.findViewById(R.id.publish_topic_tv) != null
                && at(main, "今晚的节目聊聊搬家的故事") != null && at(main, "周末去了海边") == null, 10000));
    }

    @Test
    public void topicPageListsItsMomentsAndADeletedTopicSaysSo() throws Exception {
        MainActivity main = AppRun.launch();
        tap(main, R.id.rb_discover);
        // Searched only inside topic_rv, since the feed below can also show a moment naming the
        // topic.
        assertTrue(runUntil(() -> find(main.findViewById(R.id.topic_rv), "冬天的第一场雪") != null, 10000));
        tap(find(main.findViewById(R.id.topic_rv), "冬天的第一场雪"));
        assertTrue("the topic page lists its moment", runUntil(() -> main.findViewById(R.id.publish_topic_tv) != null
                && at(main, "今晚的节目聊聊搬家的故事") != null, 10000));
        assertTrue(at(main, "周末去了海边") == null);

        FragmentControl.getInstance().popFragment();
        // Waits until the topic page is really gone before changing the store, so the list tapped
        // next is the discover tab's.
        assertTrue(runUntil(() -> main.findViewById(R.id.publish_topic_tv) == null, 5000));
        // Removes the topic with tid "3" from the store while its row still shows in the list, so
        // the next tap meets a topic the server no longer has.
        server.getStore().remove("topics", x -> "3".equals(Store.s(x, "tid")));
        tap(find(main.findViewById(R.id.topic_rv), "周末去哪儿"));
        assertTrue(runUntil(() -> "话题已删除".equals(toast()), 10000));
    }
}
