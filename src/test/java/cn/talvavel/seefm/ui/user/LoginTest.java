/*
 * Drives the login UI under Robolectric against a local AppServer on port 18080. The server is
 * started once for the class and stopped after it. Every test ends in Screens.close, which logs
 * out and destroys the main activity, so the next test launches logged out. One test logs in with
 * the seeded listener's phone and password. The other types a wrong password and checks three
 * things: the server's error toast appears, nobody is logged in, and the loading dialog has been
 * dismissed.
 */
package cn.talvavel.seefm.ui.user;

import static cn.talvavel.seefm.testing.AppRun.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.main.MainActivity;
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
        MainActivity main = Screens.launch();
        // Screens.launch has already logged out any session left by an earlier test, so this holds
        // before the login starts.
        assertFalse(ModuleManager.getUserManager().isLoggedIn());
        // Through my home's login entry and the password form; AppRun.login asserts the seed listener is logged in.
        AppRun.login(main, "13900000000", "test123");
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Screens.openLogin();
        // Switches the form to password mode; without this tap the password field would not show
        // and Screens.type would fail after its wait.
        tap(Screens.on(R.id.tv_pwd_login));
        Screens.type(R.id.login_editText_phone, "13900000000");
        Screens.type(R.id.login_editText_pwd, "wrong99");
        Screens.press(R.id.btn_login);
        assertTrue(AppRun.toastSays("手机号或密码错误"));
        assertFalse(ModuleManager.getUserManager().isLoggedIn());
        // After the failed request returns, the most recently created dialog must no longer be
        // showing.
        assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
    }
}
