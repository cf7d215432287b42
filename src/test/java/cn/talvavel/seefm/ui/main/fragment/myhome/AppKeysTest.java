/*
 * Runs two main-screen flows against a local server. In the first, the back key closes a pushed
 * screen and then asks to be pressed again instead of exiting. In the second, a host's cover
 * picture goes through pick, crop and upload. The picker and cropper are driven through
 * Robolectric's ShadowActivity, and the started intents it records are answered by hand in order:
 * the pick result, then the crop activity built from the crop intent, then its result passed back
 * to the main screen. The upload is judged on the server's store by comparing the account's cover
 * field before and after.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import static cn.talvavel.seefm.testing.AppRun.login;
import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toast;
import static cn.talvavel.seefm.ui.main.fragment.discover.MomentsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.view.CropImageActivity;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.discover.MomentsTest;
import localserver.AppServer;
import localserver.Store;

/** The main screen's own keys and results: the back key, and a picked image cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class AppKeysTest {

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
     * Runs after every test, pass or fail, before the next test launches the app.
     */
    @After
    public void closeApp() {
        AppRun.close();
    }

    /**
     * Sends both the down and the up event, as a real key press does.
     */
    private static void back(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backPopsTheScreenThenAsksToPressAgain() throws Exception {
        MainActivity main = AppRun.launch();
        tap(main, R.id.fl_my);
        assertTrue(runUntil(() -> FragmentControl.getInstance().getTopFragment() != null, 5000));
        back(main);
        assertTrue("my home is closed", runUntil(() -> FragmentControl.getInstance().getTopFragment() == null, 5000));
        // Popping the screen must not already show the exit prompt; either no toast yet or a
        // different toast passes.
        assertTrue(toast() == null || !"再按一次退出程序".equals(toast()));
        back(main);
        assertTrue(runUntil(() -> "再按一次退出程序".equals(toast()), 5000));
        assertTrue("the app stays open", !main.isFinishing());
    }

    @Test
    public void hostCoverIsCroppedUnderTheSizeCapAndUploaded() throws Exception {
        MainActivity main = AppRun.launch();
        login(main, "13800000001", "host123");
        tap(main, R.id.fl_my);
        tap(row(main, "个人中心"));
        assertTrue(runUntil(() -> main.findViewById(R.id.iv_background) != null && main.findViewById(R.id.iv_background).isShown(), 10000));
        assertTrue("the host info comes back", runUntil(() -> "听见号：10001".equals(((android.widget.TextView) FragmentControl.getInstance()
                .getTopFragment().getView().findViewById(R.id.tv_number)).getText().toString()), 10000));
        // Recorded before the tap so that the later wait can tell a new upload from the seeded
        // value.
        String seedCover = cover();
        tap(main.findViewById(R.id.iv_background));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(main.getCacheDir(), "cover.png");
        // Random opaque pixels from a fixed seed keep the PNG nearly incompressible and the same
        // on every run. 1200 x 1200 pixels at three colour bytes each is about 4.3 MB raw, well
        // over the 600 KB cap, as the assertion below confirms.
        Bitmap noise = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int y = 0; y < 1200; y++) {
            for (int x = 0; x < 1200; x++) {
                noise.setPixel(x, y, 0xff000000 | random.nextInt(0xffffff));
            }
        }
        try (FileOutputStream out = new FileOutputStream(picture)) {
            noise.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue("the picked picture is over the cap", picture.length() > 600 * 1024);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // The crop screen is a separate activity, so it is built from the recorded crop intent and
        // driven directly.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        tap(cropper.findViewById(R.id.cropimg_okbtn));
        assertTrue("the crop is saved", runUntil(cropper::isFinishing, 20000));
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // Both conditions are needed: the cover field must differ from the seed, and the new value
        // must name a blob the store already holds.
        assertTrue("the cover reaches the server", runUntil(() -> !seedCover.equals(cover()) && server.getStore().blob(cover()) != null, 20000));
        byte[] sent = server.getStore().blob(cover());
        assertTrue("at most 600 KB: " + sent.length, sent.length <= 600 * 1024);
        Bitmap up = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        // cropped square at 600 x 600, then fitted within the screen by the shared compression
        assertEquals(up.getWidth(), up.getHeight());
        // For example, a display 480 pixels wide would expect a 480 x 480 upload, while a
        // 1080-pixel display keeps it at 600 x 600.
        assertEquals(Math.min(600, main.getResources().getDisplayMetrics().widthPixels), up.getWidth());
    }

    /**
     * Reads the cover field of account 10001, the host logged in above, fresh from the store on
     * each call.
     */
    private static String cover() {
        return Store.s(server.getStore().first("accounts", "number", "10001"), "cover");
    }
}
