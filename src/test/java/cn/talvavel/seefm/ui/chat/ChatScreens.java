/*
 * Helpers shared by the chat tests for starting the local server, launching a logged-in app, and
 * finding, tapping or long-pressing views by their text. Most lookups start from top(), the view
 * of the fragment FragmentControl reports on top, or from the latest dialog's decor view. find and
 * count walk the view tree recursively and prune hidden subtrees. The waiting helpers poll through
 * AppRun.runUntil and turn a timeout into a failed assertion, so callers get a view or a failed
 * test, never null.
 */
package cn.talvavel.seefm.ui.chat;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.net.BindException;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.base.FragmentControl;
import localserver.AppServer;

/** What the message tests read and tap: the screen on top, texts, toasts and dialogs. */
public final class ChatScreens {

    private ChatScreens() {
    }

    /** Starts the server stand-in, waiting while another run on this machine holds the port. */
    public static AppServer startServer() throws Exception {
        AppServer server = new AppServer();
        // The loop has no upper bound of its own; only the i > 300 check ends it. That allows 302
        // bind attempts with 301 two-second pauses, about ten minutes, before the last
        // BindException is rethrown.
        for (int i = 0; ; i++) {
            try {
                server.start(18080);
                return server;
            } catch (BindException e) {
                if (i > 300) {
                    throw e;
                }
                Thread.sleep(2000);
            }
        }
    }

    /**
     * Starts the app and logs the listener in. The main screen an earlier test left behind closes
     * first, and the click guards forget the last click (each test's clock starts anew).
     */
    public static MainActivity launchLoggedIn() throws Exception {
        return launchLoggedIn("13900000000", "test123");
    }

    public static MainActivity launchLoggedIn(String phone, String password) throws Exception {
        return AppRun.launchLoggedIn(phone, password);
    }

    /** The view of the screen on top (screens below keep views with the same ids). */
    public static View top() {
        Fragment top = FragmentControl.getInstance().getTopFragment();
        return top == null ? null : top.getView();
    }

    /** Waits for the view with this id on the screen on top. */
    public static View on(int id) throws InterruptedException {
        // A one-element array lets the lambda hand the found view out, because a lambda cannot
        // assign a local variable.
        View[] v = new View[1];
        // The lookup is repeated on each poll, so a screen pushed while waiting is still picked
        // up; top() is read twice because the top fragment can change between the two calls.
        assertTrue("view " + id + " shows", runUntil(() -> top() != null && (v[0] = top().findViewById(id)) != null, 10000));
        return v[0];
    }

    /** The visible TextView under root whose text contains these words (the last one in drawing order). */
    public static View find(View root, String words) {
        // A hidden or gone view hides its whole subtree, so its descendants are never searched.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children are scanned from last to first, and each subtree is searched before the
            // group itself, so the deepest, last-drawn match wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        // The match is a substring test, so "你好1" also matches "你好12".
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(words)) {
            return root;
        }
        return null;
    }

    /** How many visible TextViews under root show text containing these words. */
    public static int count(View root, String words) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return 0;
        }
        // A view counts itself, then every visible descendant adds its own count.
        int n = root instanceof TextView && ((TextView) root).getText().toString().contains(words) ? 1 : 0;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                n += count(((ViewGroup) root).getChildAt(i), words);
            }
        }
        return n;
    }

    /** Whether the screen on top shows these words. */
    public static boolean showsOnTop(String words) throws InterruptedException {
        return runUntil(() -> find(top(), words) != null, 10000);
    }

    /** Taps the text on the screen on top (or the row holding it, where the row takes the click). */
    public static void tapText(String words) throws InterruptedException {
        assertTrue("\"" + words + "\" shows", showsOnTop(words));
        tapIn(top(), words);
    }

    /**
     * Fails the test when no visible TextView under root contains the words.
     */
    public static void tapIn(View root, String words) {
        View v = find(root, words);
        assertTrue("\"" + words + "\" shows", v != null);
        // Climbs from the text to the first ancestor with a click listener. When none has one, the
        // loop stops at the highest View parent, and that view is tapped.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /** Long-presses the row holding these words on the screen on top. */
    public static void longPressText(String words) throws InterruptedException {
        assertTrue("\"" + words + "\" shows", showsOnTop(words));
        // The second find runs without waiting; showsOnTop has just seen the text.
        View v = find(top(), words);
        // Same upward climb as tapIn, but it stops on the first long-clickable view.
        while (!v.isLongClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performLongClick();
    }

    /** Taps the button with these words in the dialog on top. */
    public static void tapInDialog(String words) throws InterruptedException {
        // Only the most recently created dialog is checked, and only while it is showing. An older
        // dialog still open under it is never searched.
        assertTrue("a dialog with \"" + words + "\" shows", runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), words) != null;
        }, 10000));
        tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), words);
    }
}
