/*
 * Drives the app end to end and asserts nothing. An AppServer runs on port 18080 and is always
 * stopped in the finally block. The guide in WelcomeActivity is skipped to get the Intent that
 * starts MainActivity, and then each page of main_vp is shown in turn. For each page, collect
 * walks the decor view for visible text and save draws the same view to a PNG, so both work on the
 * same settled tree.
 */
package cn.talvavel.seefm.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import cn.talvavel.seefm.R;
import localserver.AppServer;

/**
 * The README's start command (not part of the test run): starts the server stand-in and the app from its launcher,
 * skips the guide, then prints the texts that each of MainActivity's four tabs shows and saves a screenshot of each
 * under target/ (in Robolectric's default graphics mode the picture stays blank).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer();
        server.start(18080);
        try {
            // Permissions are granted before any activity is built, so the app's permission checks
            // at start find them held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            ViewPager guide = welcome.findViewById(R.id.viewpager_guide);
            // The guide pager gets its adapter later, so getCount below would fail on a null
            // adapter without this wait.
            cn.talvavel.seefm.testing.AppRun.runUntil(() -> guide.getAdapter() != null, 15000);
            // Moving to the last guide page comes before the skip click. The Intent that the click
            // starts is then read from the welcome activity's shadow, so MainActivity is built
            // with what the app itself passes.
            guide.setCurrentItem(guide.getAdapter().getCount() - 1);
            welcome.findViewById(R.id.btn_skip).performClick();
            Intent next = shadowOf(welcome).getNextStartedActivity();
            // visible() and windowFocusChanged(true) attach and lay out the window, which gives
            // the decor view a nonzero size for save.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible()
                    .windowFocusChanged(true).get();
            ViewPager tabs = main.findViewById(R.id.main_vp);
            cn.talvavel.seefm.testing.AppRun.runUntil(() -> tabs.getAdapter() != null, 15000);
            for (int tab = 0; tab < tabs.getAdapter().getCount(); tab++) {
                // Passing false turns off the page animation, so settle only has to wait for the
                // new page's content.
                tabs.setCurrentItem(tab, false);
                cn.talvavel.seefm.testing.AppRun.settle();
                View screen = main.getWindow().getDecorView();
                StringBuilder texts = new StringBuilder();
                collect(screen, texts);
                System.out.println("=== tab " + tab + " ===\n" + texts);
                save(screen, new File("target/start-tab" + tab + ".png"));
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Walks depth-first in child order. A view that is not VISIBLE cuts off its whole subtree, and
     * empty TextViews are skipped, so only nonempty visible texts are kept, one per line.
     */
    private static void collect(View v, StringBuilder texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void save(View screen, File file) {
        try {
            // createBitmap throws for a zero width or height, as with a view that was never laid
            // out; the catch below turns that into a printed note.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file);
        } catch (Exception | LinkageError e) {
            System.out.println("no screenshot: " + e);
        }
    }
}
