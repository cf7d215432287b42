/*
 * Static helpers shared by the account tests, built on AppRun's tap and runUntil polling. Views
 * are looked up on the top fragment of FragmentControl or in the latest dialog, because screens
 * below keep views with the same ids. Text lookups walk visible views depth-first. Waiting helpers
 * assert with a 10-second limit, so a missing view fails with its name instead of a null pointer
 * later. launch, close and openLogin make every test start and end logged out.
 */
package cn.talvavel.seefm.ui.user;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;

/** What the account tests read and tap on the screen, toasts and dialogs. */
final class Screens {

    private Screens() {
    }
    /** The visible view under root whose text is exactly these words. */
    static View find(View root, String words) {
        // A view that is not VISIBLE prunes its whole subtree, so text inside an invisible or gone
        // container never matches.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text must match exactly, so "确定" does not match a longer label that contains it;
        // contentEquals also accepts styled text.
        if (root instanceof TextView && words.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The first match in depth-first order wins.
                View found = find(group.getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text (or the row holding it, where the row takes the click). */
    static void tapText(View root, String words) {
        View v = find(root, words);
        assertTrue("\"" + words + "\" shows", v != null);
        // Climbs to the nearest ancestor with a click listener. If there is none, the loop stops
        // at the topmost View, whose parent is not a View, and that view is tapped.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    static void tapText(MainActivity main, String words) throws InterruptedException {
        // The text may only appear after a request returns, so this waits for it before tapping.
        assertTrue("\"" + words + "\" shows", runUntil(() -> find(main.getWindow().getDecorView(), words) != null, 10000));
        tapText(main.getWindow().getDecorView(), words);
    }

    /** Taps the button with these words in the dialog on top. */
    static void tapInDialog(String words) throws InterruptedException {
        assertTrue("a dialog with \"" + words + "\" shows", runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), words) != null;
        }, 10000));
        // The poll above proved the latest dialog shows the words, so this lookup finds them.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), words);
    }

    /** The view with this id on the screen on top (screens below keep views with the same ids). */
    static View on(int id) {
        Fragment top = FragmentControl.getInstance().getTopFragment();
        // Null when there is no fragment or its view is not created yet, which lets callers poll
        // with on(id) != null.
        return top == null || top.getView() == null ? null : top.getView().findViewById(id);
    }

    /** Waits until the screen on top shows the view with this id. */
    static View shown(int id) throws InterruptedException {
        assertTrue("view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + " shows",
                runUntil(() -> on(id) != null && on(id).isShown(), 10000));
        return on(id);
    }

    /** Types into the field with this id once it shows. */
    static void type(int id, String text) throws InterruptedException {
        ((EditText) shown(id)).setText(text);
    }

    /** Taps a button a person can press: it must take clicks. */
    static void press(int id) throws InterruptedException {
        View v = shown(id);
        // Fails here if the view is not clickable, since a person could not press it.
        assertTrue("button takes clicks", v.isClickable());
        tap(v);
    }

    /** Starts the app from its launcher, leaving an earlier test's main screen logged out first. */
    static MainActivity launch() throws Exception {
        // Logging out first means a session left by an earlier test cannot carry into this launch.
        close();
        return AppRun.launch();
    }

    /** Leaves the app logged out: its screens are removed and the main activity is destroyed. */
    static void close() throws InterruptedException {
        // Logout runs while the main activity still exists, before AppRun.close destroys it.
        loggedOut();
        AppRun.close();
    }

    /** Starts the app logged out and opens the login screen from my home. */
    static MainActivity openLogin() throws Exception {
        MainActivity main = launch();
        // Logs out again after the launch, so my home shows the not-logged-in entry tapped next.
        loggedOut();
        AppRun.tap(main, R.id.fl_my);
        AppRun.tap(main, R.id.not_login_user_rl);
        shown(R.id.btn_login);
        return main;
    }

    /** Sends the code for the phone typed on the top screen and returns the code the server issued. */
    static String sendCode(AppServer server, String phone) throws InterruptedException {
        // The previous code, possibly null. The wait below ends only when a different code is
        // issued, so a resend to the same phone is detected too.
        String before = server.lastSmsCode(phone);
        press(R.id.btn_getSms);
        assertTrue("a code is sent", runUntil(() -> server.lastSmsCode(phone) != null
                && !server.lastSmsCode(phone).equals(before), 10000));
        return server.lastSmsCode(phone);
    }

    static void loggedOut() throws InterruptedException {
        // Lets pending work finish first, so the login state read below is current.
        AppRun.settle();
        if (ModuleManager.getUserManager().isLoggedIn()) {
            ModuleManager.getUserManager().logout();
            // Logout completes asynchronously, so the state is polled.
            assertTrue("logged out", runUntil(() -> !ModuleManager.getUserManager().isLoggedIn(), 10000));
        }
    }

    static boolean loggedIn() {
        return ModuleManager.getUserManager().isLoggedIn();
    }
}
