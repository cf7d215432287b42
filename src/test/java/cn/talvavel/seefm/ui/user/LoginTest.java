package cn.talvavel.seefm.ui.user;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.WelcomeActivity;
import localserver.AppServer;

/** Logging in with phone and password from my home's login entry, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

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

    @Test
    public void passwordLoginFromMyHomeLogsIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        AppPrefs.putBoolean("isFirst", false);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent[] next = new Intent[1];
        assertTrue(runUntil(() -> (next[0] = shadowOf(welcome).getNextStartedActivity()) != null, 20000));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().visible()
                .windowFocusChanged(true).get();
        ViewPager tabs = main.findViewById(R.id.main_vp);
        assertTrue(runUntil(() -> tabs.getAdapter() != null, 15000));
        assertFalse(ModuleManager.getStorageApi().isLoggedIn());

        main.findViewById(R.id.fl_my).performClick();
        assertTrue("my home opens", runUntil(() -> main.findViewById(R.id.not_login_user_rl) != null, 10000));
        main.findViewById(R.id.not_login_user_rl).performClick();
        assertTrue("the login screen opens", runUntil(() -> main.findViewById(R.id.btn_login) != null, 10000));
        main.findViewById(R.id.tv_pwd_login).performClick();
        ((EditText) main.findViewById(R.id.login_editText_phone)).setText("13900000000");
        ((EditText) main.findViewById(R.id.login_editText_pwd)).setText("test123");
        ((CheckBox) main.findViewById(R.id.check_is_agree)).setChecked(true);
        // A person takes more than the one second the screen's fast-click guard allows between taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.btn_login).performClick();
        assertTrue("the seed listener is logged in",
                runUntil(() -> ModuleManager.getStorageApi().isLoggedIn(), 15000));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Screens.openLogin();
        tap(Screens.on(R.id.tv_pwd_login));
        Screens.type(R.id.login_editText_phone, "13900000000");
        Screens.type(R.id.login_editText_pwd, "wrong99");
        Screens.press(R.id.btn_login);
        assertTrue(Screens.toastSays("手机号或密码错误"));
        assertFalse(ModuleManager.getStorageApi().isLoggedIn());
        assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
    }
}
