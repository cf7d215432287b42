/*
 * Drives the host's work grid screens against a local server and checks each outcome in the
 * server's store. The flows are: signing in to a scheduled programme until its room is live,
 * submitting an identity check with two photos, adding, editing and deleting greetings, the
 * five-greeting limit on the add entry, and lifting a ban. Navigation and taps go through the
 * statically imported wallet screen helpers, while pickAndCropPhoto answers the gallery and crop
 * requests the app records through Robolectric. The five-greeting test removes its seeded rows in
 * a finally block, so the add-edit-delete test, which needs a single greeting row, does not depend
 * on test order.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toast;
import static cn.talvavel.seefm.testing.AppRun.toastSays;
import static cn.talvavel.seefm.ui.user.wallet.WalletScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.play.LivePlayFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;
import localserver.Store;

/** The host's work grid in my home: programme schedule, identity check, greetings, room management. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HostToolsTest {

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
    public void leave() {
        close();
    }

    @Test
    public void signInToTheScheduledShowThenJoinItsRoom() throws Exception {
        MainActivity main = start("13800000002", "host123");
        openMenu(main, "节目直播");
        assertTrue(showsOnTop(main, "音乐早班车"));
        press(R.id.btn_sign_in);
        // The store's room 30002 must reach is_live 1 after sign-in; room30002 re-reads it on
        // every poll.
        assertTrue("the show is live", runUntil(() -> Store.n(room30002(), "is_live") == 1, 10000));
        // The join button must be shown and enabled, not just present, before the tap can open the
        // live room.
        assertTrue("join shows", runUntil(() -> on(R.id.btn_join) != null && on(R.id.btn_join).isShown()
                && on(R.id.btn_join).isEnabled(), 10000));
        tap(on(R.id.btn_join));
        assertTrue("the live room opens", runUntil(() -> FragmentControl.getInstance().getTopFragment() instanceof LivePlayFragment, 10000));
    }

    /**
     * Does a fresh lookup on each call, so polling sees the changes the app makes.
     */
    private static com.google.gson.JsonObject room30002() {
        return server.getStore().first("rooms", "number", "30002");
    }

    @Test
    public void identityCheckWithTwoIdPhotos() throws Exception {
        MainActivity main = start("13800000003", "host123");
        openMenu(main, "身份认证");
        type(R.id.edit_name, "小雨");
        type(R.id.edit_id, "110101199503200000");
        // With only the name and ID typed, submit must still be disabled.
        assertFalse("no submit without the two ID photos", on(R.id.btn_submit).isEnabled());
        pickAndCropPhoto(main, R.id.fl_face);
        pickAndCropPhoto(main, R.id.fl_emblem);
        assertTrue(runUntil(() -> on(R.id.btn_submit).isEnabled(), 15000));
        press(R.id.btn_submit);
        assertTrue(toastSays("提交成功"));
        // Account 10003 must end with audit set to 2 and exactly one audit row, so a repeated
        // submit would fail here.
        assertEquals("2", Store.s(server.getStore().first("accounts", "number", "10003"), "audit"));
        assertEquals(1, server.getStore().where("audits", "uid", "10003").size());
    }

    /** Taps a photo frame, picks a picture in the gallery, crops it and lets the app upload it. */
    private static void pickAndCropPhoto(MainActivity main, int frame) throws Exception {
        tap(shown(frame));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertTrue("the gallery opens", pick != null);
        // The frame id is part of the file name, so the two photos are written to separate files.
        java.io.File picture = new java.io.File(main.getCacheDir(), "id-" + frame + ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            // A blank 400 x 300 picture is enough here; unlike the cover test, no size cap is
            // checked.
            android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertTrue("the crop screen opens", crop != null);
        cn.talvavel.seefm.base.customview.view.CropImageActivity cropper = org.robolectric.Robolectric
                .buildActivity(cn.talvavel.seefm.base.customview.view.CropImageActivity.class, crop.intent).setup().get();
        tap(cropper.findViewById(R.id.cropimg_okbtn));
        assertTrue("the crop is saved", runUntil(cropper::isFinishing, 15000));
        // The crop must report success before its result is forwarded, so a failed crop stops the
        // test here rather than at the submit check.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void greetingsAddEditAndDelete() throws Exception {
        MainActivity main = start("13800000001", "host123");
        openMenu(main, "欢迎语");
        tap(shown(R.id.create_vote_rl));
        type(R.id.greet_msg_et, "欢迎来到夜色温柔");
        // The counter shows the characters left out of 30: the typed greeting has 8 characters, so
        // 30 - 8 = 22.
        assertEquals("22/30", text(R.id.remaining_tv));
        tapTitleRight(main);
        assertTrue(showsOnTop(main, "欢迎来到夜色温柔"));

        tap(shown(R.id.edit_greet_img));
        type(R.id.greet_msg_et, "欢迎你");
        tapTitleRight(main);
        // The editor closing is taken as the sign that the save went through; the failure message
        // carries the latest toast to show why it did not.
        assertTrue("saved: " + toast(), runUntil(() -> on(R.id.greet_msg_et) == null, 10000));
        assertTrue(showsOnTop(main, "欢迎你"));
        assertEquals("欢迎你", Store.s(server.getStore().where("welcome", "uid", "10001").get(0), "message"));

        assertTrue(on(R.id.greet_msg_rv) != null);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) on(R.id.greet_msg_rv);
        // A long press on the first row brings up the delete confirmation.
        list.getChildAt(0).performLongClick();
        tapInDialog("确认");
        // The store ends empty only if the edit replaced the first greeting instead of adding a
        // second one, since only one row is deleted.
        assertTrue("deleted", runUntil(() -> server.getStore().where("welcome", "uid", "10001").isEmpty(), 10000));
    }

    @Test
    public void theAddEntryGoesOnceFiveGreetingsExist() throws Exception {
        // Four greetings are seeded so that one more added through the app makes five.
        for (int i = 1; i <= 4; i++) {
            server.getStore().add("welcome", Store.obj("id", server.getStore().nextId(), "uid", "10001", "message", "欢迎" + i));
        }
        try {
            greetUpToFive();
        } finally {
            // Removes every greeting of host 10001, including the one added through the app, so
            // other tests start with none even when this test fails.
            server.getStore().remove("welcome", w -> "10001".equals(Store.s(w, "uid")));
        }
    }

    private static void greetUpToFive() throws Exception {
        MainActivity main = start("13800000001", "host123");
        openMenu(main, "欢迎语");
        assertTrue(runUntil(() -> cn.talvavel.seefm.testing.AppRun.shows(top(main), "欢迎4") && on(R.id.add_greet_msg_tv).isShown(), 10000));
        tap(on(R.id.add_greet_msg_tv));
        type(R.id.greet_msg_et, "欢迎5");
        tapTitleRight(main);
        // The add entry must be INVISIBLE, not GONE, once five greetings exist: it is still in the
        // layout but no longer visible.
        assertTrue("five: the add entry goes", runUntil(() -> cn.talvavel.seefm.testing.AppRun.shows(top(main), "欢迎5")
                && on(R.id.add_greet_msg_tv) != null && on(R.id.add_greet_msg_tv).getVisibility() == android.view.View.INVISIBLE, 10000));
    }

    @Test
    public void liftABanInMyRoom() throws Exception {
        // Seeds a ban of listener 10100 in room 10001; nothing here removes this row except the
        // app's lift.
        server.getStore().add("blacks", Store.obj("number", "10100", "live_id", "10001", "type", "banned", "owner", "10001"));
        MainActivity main = start("13800000001", "host123");
        openMenu(main, "管理权限");
        assertTrue(showsOnTop(main, "听众小张"));
        tap(shown(R.id.iv_delete));
        tapInDialog("确定");
        assertTrue("the ban is lifted", runUntil(() -> server.getStore().where("blacks", "number", "10100").isEmpty(), 10000));
        // The listener must also leave the shown list, not just the server's store.
        assertTrue(runUntil(() -> !cn.talvavel.seefm.testing.AppRun.shows(top(main), "听众小张"), 10000));
    }
}
