/*
 * Edits the seeded listener's profile (account number 10100) through the real views. Gender uses a
 * dialog, birthday and city use NumberPicker wheels in dialogs, nickname and signature use edit
 * pages, and the avatar goes through the pick-then-crop activity chain. openEdit logs in and opens
 * the profile page. Each change is checked in three places: on the page, in the account record of
 * the server Store, and in UserManager's reloaded login data. Requests and redraws are
 * asynchronous, so nearly every check polls with runUntil. The tests run on a screen configured
 * 1200dp tall.
 */
package cn.talvavel.seefm.ui.user;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toastSays;
import static cn.talvavel.seefm.ui.user.Screens.on;
import static cn.talvavel.seefm.ui.user.Screens.shown;
import static cn.talvavel.seefm.ui.user.Screens.tapInDialog;
import static cn.talvavel.seefm.ui.user.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.view.CropImageActivity;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;
import localserver.Store;

/** Editing the profile from my home: gender, birthday, city, nickname, signature and avatar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ProfileEditTest {

    /**
     * Shared by all tests of the class and started on the same port the app is pointed at by the
     * other account tests.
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

    @After
    public void closeApp() throws Exception {
        Screens.close();
    }

    /**
     * Looks the account up in the Store on every call, so a condition polled in runUntil sees
     * server-side writes as they land.
     */
    private static JsonObject listener() {
        return server.getStore().first("accounts", "number", "10100");
    }

    /**
     * Returns only once user_name_tv shows on the top fragment, which is the profile page. on()
     * and text() read only from the top fragment, so every test depends on this wait.
     */
    private static MainActivity openEdit() throws Exception {
        MainActivity main = Screens.launch();
        AppRun.login(main, "13900000000", "test123");
        AppRun.tap(main, R.id.login_user_rl);
        shown(R.id.user_name_tv);
        return main;
    }

    private static String text(int id) {
        // Reads from the top fragment only, through Screens.on; the id must belong to a TextView
        // on that screen.
        return ((TextView) on(id)).getText().toString();
    }

    /** The wheels of the picker dialog on top, as a person turns them. */
    private static void spin(int wheel, int value) {
        // Wheels are indexed in the depth-first order collect() meets them in the latest dialog's
        // view tree, so wheel 0 is the first picker found there.
        List<NumberPicker> wheels = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        NumberPicker p = wheels.get(wheel);
        int old = p.getValue();
        // NumberPicker.setValue does not notify the change listener, so the listener the dialog
        // registered is called by hand with the old and new values. This lets the dialog react to
        // a turn as it would for a person.
        p.setValue(value);
        NumberPicker.OnValueChangeListener listener = shadowOf(p).getOnValueChangeListener();
        if (listener != null) {
            listener.onValueChange(p, old, value);
        }
    }

    /** The text the wheel shows for its chosen item. */
    private static String wheelText(int wheel) {
        List<NumberPicker> wheels = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        NumberPicker p = wheels.get(wheel);
        // Displayed values are indexed from the minimum. With a minimum of 0 and value 30, the
        // text is displayedValues[30]. A picker without displayed values would throw here.
        return p.getDisplayedValues()[p.getValue() - p.getMinValue()];
    }

    /**
     * Depth-first; once a NumberPicker is found, its own children are not searched.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void genderBirthdayAndCityGoToServerAndProfileReloads() throws Exception {
        MainActivity main = openEdit();
        tap(on(R.id.gender_rl));
        tapInDialog("女");
        // Picking 女 must show on the page and be stored on the server as gender "f".
        assertTrue(runUntil(() -> "女".equals(text(R.id.gender_tv)) && "f".equals(Store.s(listener(), "gender")), 10000));

        tap(on(R.id.birthday_rl));
        // spin() reads the latest dialog, so it must wait for the date dialog; otherwise the
        // gender dialog could still be the latest one.
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog().isShowing(), 5000));
        // Year, month and day wheels are set to 1995, 3 and 5; the page and the server both expect
        // the zero-padded 1995-03-05.
        spin(0, 1995);
        spin(1, 3);
        spin(2, 5);
        tapInDialog("确定");
        assertTrue(runUntil(() -> "1995-03-05".equals(Store.s(listener(), "birthday"))
                && "1995-03-05".equals(text(R.id.birthday_tv)), 10000));
        // The constellation row is derived from the saved date; 5 March gives 双鱼座.
        assertEquals("双鱼座", text(R.id.constellation_tv));

        tap(on(R.id.city_rl));
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog().isShowing(), 5000));
        spin(0, 30); // 新疆维吾尔自治区
        // Confirms that index 30 of the province wheel is the province the city below belongs to.
        assertEquals("新疆维吾尔自治区", wheelText(0));
        spin(1, 1); // 克拉玛依市
        tapInDialog("确定");
        assertTrue(runUntil(() -> "克拉玛依市".equals(Store.s(listener(), "city")) && "克拉玛依市".equals(text(R.id.city_tv)), 10000));
        // The edit alone is not enough: the user manager must also have reloaded the profile from
        // the server.
        assertTrue("the profile reloads", runUntil(() ->
                "克拉玛依市".equals(ModuleManager.getUserManager().getLoginData().getCity()), 10000));
        // The old view is kept so the check below can prove that the reopened page is a new one
        // and not the popped fragment's leftover.
        View before = on(R.id.constellation_tv);
        // Pops the profile page and opens it again; the new page must build its constellation from
        // the reloaded login data.
        FragmentControl.getInstance().popFragment();
        AppRun.tap(main, R.id.login_user_rl);
        assertTrue("the reopened page shows the constellation", runUntil(() -> on(R.id.constellation_tv) != null
                && on(R.id.constellation_tv) != before && "双鱼座".equals(text(R.id.constellation_tv)), 10000));
    }

    @Test
    public void nicknameAndSignaturePages() throws Exception {
        openEdit();
        tap(on(R.id.nickname_rl));
        type(R.id.set_nickname_et, "abc");
        // Child 2 of the nickname page's title view is taken as its save control; this depends on
        // the layout's child order.
        tap(((ViewGroup) on(R.id.set_nickname_view)).getChildAt(2));
        // "abc" is refused by the page's length rule before anything is sent.
        assertTrue(toastSays("昵称长度应为4~16个字符"));
        type(R.id.set_nickname_et, "小张ab");
        tap(((ViewGroup) on(R.id.set_nickname_view)).getChildAt(2));
        // The page closes after a successful save, and on() then finds no set_nickname_et on the
        // top fragment.
        assertTrue("the nickname page closes", runUntil(() -> on(R.id.set_nickname_et) == null, 10000));
        // Not polled, because once the page has closed the update is expected to be on the server
        // already.
        assertEquals("小张ab", Store.s(listener(), "nickname"));
        assertTrue(runUntil(() -> "小张ab".equals(text(R.id.user_name_tv)), 5000));

        tap(on(R.id.slogan_rl));
        type(R.id.set_slogan_et, "每晚十点见");
        tap(((ViewGroup) on(R.id.set_slogan_view)).getChildAt(2));
        assertTrue(runUntil(() -> "每晚十点见".equals(Store.s(listener(), "slogan")), 10000));
        assertTrue(runUntil(() -> on(R.id.slogan_tv) != null && "每晚十点见".equals(text(R.id.slogan_tv)), 5000));
        assertTrue("the profile reloads", runUntil(() ->
                "每晚十点见".equals(ModuleManager.getUserManager().getLoginData().getSlogan())
                        && "小张ab".equals(ModuleManager.getUserManager().getLoginData().getNickname()), 10000));
    }

    @Test
    public void avatarPickedCroppedAndUploaded() throws Exception {
        MainActivity main = openEdit();
        // The previous avatar key, used below to detect that a new one was stored.
        String before = Store.s(listener(), "avatar");
        tap(on(R.id.user_img));
        // Tapping the avatar starts an ACTION_PICK for a result, which Robolectric records instead
        // of opening a gallery.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // Writes a real 800x800 PNG into the cache dir so that the crop screen can decode it.
        ImageIO.write(new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Answers the pick as a gallery would, with the file's URI, which makes the main activity
        // start the crop screen for a result.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("the crop screen opens", crop);
        // Robolectric only records started activities, so the cropper is built by hand from the
        // recorded intent.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        tap(cropper.findViewById(R.id.cropimg_okbtn));
        // Saving the crop is asynchronous; the activity finishes once the cropped image is
        // written.
        assertTrue("the crop is saved", runUntil(cropper::isFinishing, 10000));
        // Hands the cropper's result back to the main activity, which starts the upload.
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Passes only when the account's avatar key has changed and the Store holds a blob under
        // the new key; 15 seconds are allowed for the upload.
        assertTrue("the new avatar reaches the server", runUntil(() ->
                !Store.s(listener(), "avatar").equals(before) && server.getStore().blob(Store.s(listener(), "avatar")) != null, 15000));
        assertTrue("the profile reloads", runUntil(() ->
                Store.s(listener(), "avatar").equals(ModuleManager.getUserManager().getLoginData().getAvatar()), 10000));
    }

    @Test
    public void aFileThatIsNoPictureLeavesTheCropScreenOpenUntilCancelled() throws Exception {
        MainActivity main = openEdit();
        String before = Store.s(listener(), "avatar");
        // Collects exceptions that escape on any thread, so a crash in the cropper's background
        // work fails the test instead of passing unseen.
        List<Throwable> crashes = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // As on a device, a file that is no picture decodes to no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        tap(on(R.id.user_img));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        File notes = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        // A plain text file picked as if it were a photo.
        Files.write(notes.toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));

        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        View saving = cropper.findViewById(R.id.cropimg_progresslayout);
        AppRun.fingerTap(cropper.findViewById(R.id.cropimg_okbtn));
        // The saving progress layout going back to GONE shows that the save attempt ended without
        // finishing the activity.
        assertTrue("nothing is saved", runUntil(() -> saving.getVisibility() == View.GONE, 10000));
        AppRun.fingerTap(cropper.findViewById(R.id.cropimg_cancelbtn));
        // Checked without polling: cancel finishes the activity at once.
        assertTrue("cancel closes the crop screen", cropper.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
        // Compared with an empty list so that any crash appears in the failure message.
        assertEquals("the app goes on", new ArrayList<>(), crashes);
        // The failed crop must leave the server's avatar untouched.
        assertEquals(before, Store.s(listener(), "avatar"));
    }
}
