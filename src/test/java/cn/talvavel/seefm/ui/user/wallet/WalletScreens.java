/*
 * Helpers that Robolectric wallet tests use to drive the app as a person would. Every lookup
 * starts from top(), which is the view of FragmentControl's top fragment, or the activity's decor
 * view when there is none. From there a depth-first search finds visible text, and a tap goes to
 * the nearest ancestor that has a click listener. Waits go through runUntil with a 10-second
 * limit, and on timeout the visible view tree is printed to standard output before the assertion
 * fails. start must come before the other helpers and close after them, and weChatAnswers stands
 * in for WeChat's reply by sending it through the open SDK and building the callback activity from
 * the intent that comes out.
 */
package cn.talvavel.seefm.ui.user.wallet;

import static cn.talvavel.seefm.testing.AppRun.toast;
import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/** What the wallet and host-tool tests tap and read: the top screen, toasts, dialogs, menu entries. */
public final class WalletScreens {

    private WalletScreens() {
    }

    /** Starts the app (a main screen left by an earlier test is closed first) and logs in. */
    public static MainActivity start(String phone, String password) throws Exception {
        // If login fails its assertion, the top screen's tree and the current toast are printed
        // and the same AssertionError is rethrown, so the test still fails but its output shows
        // where the app stopped.
        MainActivity main = AppRun.launch();
        try {
            AppRun.login(main, phone, password);
        } catch (AssertionError e) {
            StringBuilder sb = new StringBuilder();
            dump(top(main), "", sb);
            System.out.println("LOGIN FAILED toast=" + toast() + "\n" + sb);
            throw e;
        }
        return main;
    }

    /** Leaves the app at the end of a test: its screens are removed and the main activity is destroyed. */
    public static void close() {
        AppRun.close();
    }

    /** Opens an entry of my home (a menu row or a host work-grid cell) by its name. */
    public static void openMenu(MainActivity main, String name) throws InterruptedException {
        AppRun.tap(main, R.id.fl_my); // my home stays as it is when it is on top
        tapText(main, name);
    }

    /**
     * Falls back to the decor view when there is no top fragment or its view is not yet created,
     * so a search always has a root. on() does not fall back like this.
     */
    public static View top(MainActivity main) {
        Fragment top = FragmentControl.getInstance().getTopFragment();
        return top == null || top.getView() == null ? main.getWindow().getDecorView() : top.getView();
    }
    /** The visible view under root whose text is exactly these words. */
    public static View find(View root, String words) {
        // Only getVisibility is checked. An INVISIBLE or GONE view prunes its whole subtree, so a
        // VISIBLE child under a GONE parent is never found.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares the whole text against the words. "6元" therefore matches only a
        // view reading exactly "6元" and not "16元", and styled (spanned) text still matches.
        if (root instanceof TextView && words.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // The search is depth-first in child order, and the first match wins, so a second view
            // with the same words is never reached.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text on the top screen (or the row holding it, where the row takes the click). */
    public static void tapText(MainActivity main, String words) throws InterruptedException {
        // A timeout does not fail here. The screen is dumped and tapIn's assertion then fails,
        // naming the words.
        if (!runUntil(() -> find(top(main), words) != null, 10000)) {
            StringBuilder sb = new StringBuilder();
            dump(top(main), "", sb);
            System.out.println("SCREEN\n" + sb);
        }
        tapIn(top(main), words);
    }

    static void tapIn(View root, String words) {
        View v = find(root, words);
        assertTrue("\"" + words + "\" shows", v != null);
        // The walk climbs until a view has a click listener. If none does, it stops at the topmost
        // View, because the root's parent is not a View, and taps that.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /**
     * Writes one line per visible view, indented one space per depth level, for example " TextView
     * tv_remind h=40 'text'". Hidden subtrees are left out, just as find skips them.
     */
    static void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            // An id of 0 or less, View.NO_ID included, prints as empty. An id the resources cannot
            // name throws, and it then prints as "?" so the dump continues.
            id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (RuntimeException e) {
            id = "?";
        }
        sb.append(indent).append(v.getClass().getSimpleName()).append(' ').append(id).append(" h=").append(v.getHeight());
        if (v instanceof TextView) {
            sb.append(" '").append(((TextView) v).getText()).append('\'');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + " ", sb);
            }
        }
    }

    /** Whether the top screen shows these words. */
    public static boolean showsOnTop(MainActivity main, String words) throws InterruptedException {
        // Returns false instead of asserting, leaving the caller to assert. It dumps the tree and
        // the toast first so a failure shows what was on screen.
        if (runUntil(() -> AppRun.shows(top(main), words), 10000)) {
            return true;
        }
        StringBuilder sb = new StringBuilder();
        dump(top(main), "", sb);
        System.out.println("SCREEN toast=" + toast() + "\n" + sb);
        return false;
    }

    /** Goes back from the top screen by its title bar's back arrow. */
    public static void back(MainActivity main) {
        View bar = titleBar(top(main));
        assertTrue("the screen has a title bar", bar != null);
        // Relies on the ZGTitleBar's first child being the back arrow, and tapTitleRight relies on
        // its third child being the right-hand action. If the bar's children are reordered, the
        // wrong view is tapped.
        tap(((ViewGroup) bar).getChildAt(0));
    }

    /** Taps the right-hand action of the top screen's title bar. */
    public static void tapTitleRight(MainActivity main) {
        View bar = titleBar(top(main));
        assertTrue("the screen has a title bar", bar != null);
        tap(((ViewGroup) bar).getChildAt(2));
    }

    /**
     * Unlike find, this has no visibility check, so it can return a ZGTitleBar that is hidden.
     * Only the first bar in depth-first order is returned.
     */
    private static View titleBar(View v) {
        if (v instanceof cn.talvavel.seefm.base.customview.ZGTitleBar) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = titleBar(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the button with these words in the dialog on top. */
    public static void tapInDialog(String words) throws InterruptedException {
        // Only the newest dialog Robolectric recorded is checked. A dialog opened behind a later
        // one is never searched, and the wait lasts until that dialog is showing and holds the
        // words.
        assertTrue("a dialog with \"" + words + "\" shows", runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), words) != null;
        }, 10000));
        tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), words);
    }

    /** The view with this id on the top screen, once it shows. */
    public static View shown(int id) throws InterruptedException {
        // The first wait is only there to print a dump on timeout. The assertion below then waits
        // again, so a view that never shows costs up to 20 seconds before the test fails.
        if (!runUntil(() -> on(id) != null && on(id).isShown(), 10000)) {
            StringBuilder sb = new StringBuilder();
            dump(top(MainActivity.getInstance()), "", sb);
            System.out.println("SCREEN\n" + sb);
        }
        assertTrue("view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + " shows",
                runUntil(() -> on(id) != null && on(id).isShown(), 10000));
        return on(id);
    }

    public static View on(int id) {
        Fragment top = FragmentControl.getInstance().getTopFragment();
        // Looks only inside the top fragment's view. With no fragment, or an id outside it, the
        // result is null, which is why shown() tests for null before isShown.
        return top == null || top.getView() == null ? null : top.getView().findViewById(id);
    }

    public static String text(int id) throws InterruptedException {
        return ((TextView) shown(id)).getText().toString();
    }

    public static void type(int id, String text) throws InterruptedException {
        ((EditText) shown(id)).setText(text);
    }

    /** Types key by key, so the field's input filters see each key as a person's typing. */
    public static void typeKeys(int id, String text) throws InterruptedException {
        EditText field = (EditText) shown(id);
        // The field is cleared first, and each character is then appended to its Editable, so the
        // field's input filters can drop a single key. The test expects "10.555" to end as "10.55"
        // this way.
        field.setText("");
        for (char c : text.toCharArray()) {
            field.getText().append(c);
        }
    }

    /** Taps a button a person can press: it must be enabled. */
    public static void press(int id) throws InterruptedException {
        View v = shown(id);
        // A disabled view fails the assertion, with the id's resource name in the message, instead
        // of being tapped.
        assertTrue(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id) + " is enabled",
                v.isEnabled());
        tap(v);
    }

    /** WeChat answers the app through the open SDK's channel (the app's wxapi callback activity gets it). */
    public static void weChatAnswers(MainActivity main, BaseResp resp, Class<? extends android.app.Activity> callback) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = main.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        // Robolectric records started activities without running them. The oldest intent not yet
        // taken is therefore built into the given callback activity and taken through setup, which
        // is where that activity handles the answer.
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(callback, intent).setup();
    }
}
