/*
 * Logs in as a host and opens the rank lists from my home. It checks the rank card under the host
 * list, then the programme rank and its month picker, then the rules page from the title bar. The
 * month is changed through Robolectric's latest dialog and a private listener field, since setting
 * a picker value from code does not report the change. Run in January, only the picker's range is
 * checked.
 */
package cn.talvavel.seefm.ui.main.fragment.square;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.ui.main.fragment.discover.MomentsTest.row;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.top;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Calendar;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.mainpage.Pages;
import cn.talvavel.seefm.ui.main.fragment.myhome.WebFragment;
import localserver.AppServer;

/** The rank lists from my home: my rank card, host and programme ranks by month, the month picker, the rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class RankTest {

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
     * Depth-first, returns the first view of the given type. A null text matches any view of that
     * type, while a non-null text must equal the view's text exactly and needs the type to be
     * TextView or a subclass.
     */
    private static View find(View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void myRankCardHostAndProgrammeRanksByMonthAndRules() throws Exception {
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13800000001", "host123");
        tap(main, R.id.fl_my);
        tap(row(main, "我的排行"));
        View rank = top(HomeRankListFragment.class);
        ViewPager pager = rank.findViewById(R.id.view_pager);
        // The pager's children come in order: host rank first, programme rank second.
        View hosts = pager.getChildAt(0);
        View programmes = pager.getChildAt(1);
        // the card sits under the list, whose rows carry the same ids
        View card = ((ViewGroup) hosts).getChildAt(((ViewGroup) hosts).getChildCount() - 1);
        // The logged-in host is ranked 1 on the card, and the fans field reads 980.
        assertTrue("my rank card: first with the seeded score", runUntil(() -> card.isShown()
                && "1".equals(((TextView) card.findViewById(R.id.tv_rank)).getText().toString()), 10000));
        assertEquals("980", ((TextView) card.findViewById(R.id.tv_fans_count)).getText().toString());
        assertTrue("the host rank lists the hosts", runUntil(() -> Pages.row(hosts, "阿杰", 0) != null, 10000));

        tap(rank.findViewById(R.id.rb_program));
        assertTrue("the programme rank shows", waitShows(programmes, "夜色温柔"));
        tap(programmes.findViewById(R.id.tv_time));
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker month = (NumberPicker) find(picker.getWindow().getDecorView(), NumberPicker.class, null);
        // Calendar.MONTH counts from zero, so in March it is 2 and now is 3; the picker then runs
        // from 1 to 3.
        int now = Calendar.getInstance().get(Calendar.MONTH) + 1;
        assertEquals("the months start in January", 1, month.getMinValue());
        assertEquals("and end with this month", now, month.getMaxValue());
        // In January there is no earlier month to pick, so the switch is skipped.
        if (now > 1) {
            // NumberPicker.setValue does not call the change listener. The listener is therefore
            // read from the private mOnValueChangeListener field and called by hand with old value
            // now and new value now - 1.
            Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
            listener.setAccessible(true);
            month.setValue(now - 1);
            ((NumberPicker.OnValueChangeListener) listener.get(month)).onValueChange(month, now, now - 1);
            // The chosen month takes effect only after the dialog's 确定 button is tapped.
            tap(find(picker.getWindow().getDecorView(), TextView.class, "确定"));
            // With now at 3 the label reads 2月份, and in that month the seed has no programme
            // ranked.
            assertEquals((now - 1) + "月份", ((TextView) programmes.findViewById(R.id.tv_time)).getText().toString());
            assertTrue("last month no programme is ranked", waitShows(programmes, "加油呀，暂时还没有节目上榜"));
        }

        // The third child of the title bar opens the rules in a WebFragment.
        tap(((ViewGroup) rank.findViewById(R.id.title_view)).getChildAt(2));
        top(WebFragment.class);
    }
}
