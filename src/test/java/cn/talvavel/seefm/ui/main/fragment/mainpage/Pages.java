/*
 * Test helpers that move through the main screen by tapping and then find views by the text they
 * show, polling with AppRun.runUntil and a timeout instead of sleeping. row() is the core lookup:
 * it walks the view tree for a shown list child that shows the given words, and hostResult,
 * openChannel and openHostFromSearch build on it. top() ties each step to the fragment stack kept
 * by FragmentControl and fails with the fragment actually on top when the expected screen never
 * arrives. texts() feeds the failure messages.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.search.HomeSearchFragment;
import cn.talvavel.seefm.ui.main.fragment.square.FrequencyListFragment;

/** Reading the home, search and main pages off the screen for the job tests. */
public final class Pages {

    private Pages() {
    }

    /** The view of the screen on top of the stack, once it is the given screen. */
    public static View top(Class<? extends Fragment> screen) throws InterruptedException {
        // The wait's own result is ignored and the instance check below decides, so a timeout
        // fails with an AssertionError that names the fragment on top.
        runUntil(() -> screen.isInstance(FragmentControl.getInstance().getTopFragment())
                && FragmentControl.getInstance().getTopFragment().getView() != null, 10000);
        Fragment f = FragmentControl.getInstance().getTopFragment();
        if (!screen.isInstance(f)) {
            throw new AssertionError(screen.getSimpleName() + " is not on top: " + f);
        }
        return f.getView();
    }

    /** Waits until the view shows the words; prints what it shows when it does not. */
    public static boolean waitShows(View v, String words) throws InterruptedException {
        boolean ok = runUntil(() -> shows(v, words), 10000);
        if (!ok) {
            // Printed rather than thrown, so the caller's assertTrue message stays the failure and
            // the shown texts are logged beside it.
            System.out.println("NOT SHOWN '" + words + "' in " + FragmentControl.getInstance().getTopFragment() + ": " + texts(v));
        }
        return ok;
    }

    public static boolean waitShows(MainActivity main, String words) throws InterruptedException {
        // The decor view covers the whole window, so pushed fragments and the tabs are searched
        // together.
        return waitShows(main.getWindow().getDecorView(), words);
    }

    /** The shown list row under root that shows the words (its view with the given id, or the row itself when 0). */
    /** The host row of the search results (it has the follow button; suggestion and history rows name hosts too). */
    public static View hostResult(View search, String name) {
        // Only a results row contains the follow button, so the match comes back as that button;
        // the loop then climbs to the view that is a direct child of its list, and that row's
        // rl_root is what gets tapped.
        View row = row(search, name, R.id.btn_attention);
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row == null ? null : row.findViewById(R.id.rl_root);
    }

    /**
     * Searches depth first. A shown RecyclerView is checked child by child, and within one list
     * only the first child that shows the words counts: if that child lacks the id, null comes
     * back and the walk moves on to views outside that list. Recursing into the matching child
     * lets a list nested inside a row yield the innermost row. Lists that are not shown never
     * match.
     */
    public static View row(View root, String words, int id) {
        if (root instanceof RecyclerView && root.isShown()) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (shows(child, words)) {
                    View inner = row(child, words, id);
                    return inner != null ? inner : id == 0 ? child : child.findViewById(id);
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), words, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the channel list from the square tab, then the channel with this name; returns its page. */
    public static View openChannel(MainActivity main, String name) throws InterruptedException {
        AppRun.tap(main, R.id.rb_square);
        // The square tab's content may arrive after the tap, so the entry is polled for up to 15
        // seconds before it is tapped.
        assertTrue(runUntil(() -> main.findViewById(R.id.ll_hot_frequency) != null, 15000));
        AppRun.tap(main, R.id.ll_hot_frequency);
        View channels = top(FrequencyListFragment.class);
        assertTrue(runUntil(() -> row(channels, name, R.id.rl_root) != null, 10000));
        AppRun.tap(row(channels, name, R.id.rl_root));
        return top(ChannelMainFragment.class);
    }

    /** Searches these words from the top bar (typed, then Enter); returns the search page. */
    public static View search(MainActivity main, String words) throws InterruptedException {
        AppRun.tap(main, R.id.rl_search);
        View search = top(HomeSearchFragment.class);
        EditText edit = search.findViewById(R.id.edit_search);
        edit.setText(words);
        // Only a key-down Enter event is sent, with no matching key-up.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return search;
    }

    /** Searches a host by name and opens the host's page from the result row. */
    public static View openHostFromSearch(MainActivity main, String name) throws InterruptedException {
        View search = search(main, name);
        // The row is looked up again for the tap because the polled lookup's result is not kept.
        assertTrue(runUntil(() -> hostResult(search, name) != null, 10000));
        AppRun.tap(hostResult(search, name));
        return top(HostHomePageFragment.class);
    }

    /** Leaves the pushed screens, as the back key does, until the tabs show. */
    public static void backToTabs(MainActivity main) {
        // Pops at most six times and stops early once no fragment is on top; idling the main
        // looper after each pop lets it take effect before the top is read again.
        for (int i = 0; i < 6 && FragmentControl.getInstance().getTopFragment() != null; i++) {
            FragmentControl.getInstance().popFragment();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }

    /** The visible texts under v, for failure messages. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // A view that is invisible or gone yields empty text for its whole subtree; each shown
        // TextView's text is bracketed, in depth-first order.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            sb.append('[').append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
