/*
 * Checks a channel page's yesterday, today and tomorrow tabs against the real current date, then a
 * programme page reached from one of them. For each tab, the test works out from the weekday which
 * of two seeded programmes must be listed and which must not; on a Sunday neither is listed and
 * the empty message is expected. It then opens the weekday programme from a weekday tab and checks
 * its video list. Last, it changes the server's stored introduction and switches tabs to show that
 * the introduction is fetched only once.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.row;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.top;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.DayOfWeek;
import java.time.LocalDate;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;

/** The channel page's yesterday / today / tomorrow lists, and a programme page's videos and introduction. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ChannelDaysTest {

    /**
     * Started before and stopped after all tests; the test edits its store directly.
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

    private static View text(View v, String words) {
        // Depth-first search for the first shown TextView whose whole text equals words. A partial
        // match does not count, and the result is null when nothing matches.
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

    /** The selected day's list; the other two days stay laid out beside it. */
    private static View dayPage(View channel) {
        ViewPager pager = channel.findViewById(R.id.mViewPager);
        // Takes the view of the fragment behind the current tab. The other days stay laid out, so
        // searching the whole channel view could find rows from a day that is not selected.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    @Test
    public void channelDaysListTheirScheduleAndProgrammePageShowsVideosAndItsIntroductionOnce() throws Exception {
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        Pages.backToTabs(main);
        View channel = Pages.openChannel(main, "音乐广播");
        // 音乐早班车 airs 周一至周五, 老王讲故事 on 周六
        String[] days = {"昨天", "今天", "明天"};
        // Stays -1 only if none of the three days falls Monday to Friday. That cannot happen,
        // since any three days in a row include at least one weekday, for example Saturday,
        // Sunday, Monday.
        int weekday = -1;
        // Today (index 1) comes first because it is already selected when the page opens, so only
        // yesterday and tomorrow need a tap.
        for (int i : new int[]{1, 0, 2}) {
            if (i != 1) {
                tap(text(channel, days[i]));
            }
            // Index i maps to i − 1 days from now. If today is a Monday, i = 0 gives Sunday, i = 1
            // Monday and i = 2 Tuesday.
            DayOfWeek day = LocalDate.now().plusDays(i - 1).getDayOfWeek();
            // getValue runs from 1 (Monday) to 7 (Sunday). Days 1 to 5 expect the weekday
            // programme, Saturday the other one, and Sunday null, so an empty list is expected.
            String on = day.getValue() <= 5 ? "音乐早班车" : day == DayOfWeek.SATURDAY ? "老王讲故事" : null;
            String off = day.getValue() <= 5 ? "老王讲故事" : "音乐早班车";
            if (on != null) {
                assertTrue(days[i] + " lists " + on, runUntil(() -> row(dayPage(channel), on, R.id.rl_root) != null, 10000));
            } else {
                assertTrue(days[i] + " is empty", runUntil(() -> text(dayPage(channel), "主持⼈休息中，可以试试看点别的") != null, 10000));
            }
            assertTrue(days[i] + " does not list " + off, row(dayPage(channel), off, R.id.rl_root) == null);
            // Ends as the last weekday index visited. With the order 1, 0, 2 that is tomorrow if
            // it is a weekday, otherwise yesterday, otherwise today.
            if (day.getValue() <= 5) {
                weekday = i;
            }
        }
        tap(text(channel, days[weekday]));
        assertTrue(runUntil(() -> row(dayPage(channel), "音乐早班车", R.id.rl_root) != null, 10000));
        tap(row(dayPage(channel), "音乐早班车", R.id.rl_root));

        View programme = top(ProgramMainPageFragment.class);
        assertTrue("the video list shows the programme's plays", waitShows(programme, "音乐早班车 第一期"));
        tap(text(programme, "介绍"));
        TextView introduce = programme.findViewById(R.id.tv_programme_introduce);
        assertTrue("the introduction shows", runUntil(() -> "清晨的音乐与路况。".equals(introduce.getText().toString()), 10000));
        // The server's introduction is changed after the first load. If the tab fetched it again
        // on return, the text would change and the assertion below would fail.
        server.getStore().first("programmes", "number", "30002").addProperty("introduction", "改过的介绍");
        tap(text(programme, "视频"));
        tap(text(programme, "介绍"));
        // Lets any request the tab switch started finish before the text is compared.
        AppRun.settle();
        assertEquals("the introduction is loaded once", "清晨的音乐与路况。", introduce.getText().toString());
    }
}
