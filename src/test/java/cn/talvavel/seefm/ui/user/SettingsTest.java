/*
 * Exercises settings reached from my home against a local AppServer on port 18080. Each change is
 * checked on screen and where it takes effect: the account records in the Store, AppPrefs, the
 * cache-size text, and RongIMClient's session and blacklist. openSettings is the shared path: open
 * my home, scroll to the settings row, and wait for the settings page. Tests log in with seeded
 * accounts, or register a phone by SMS code; Screens.close after each test leaves the app logged
 * out.
 */
package cn.talvavel.seefm.ui.user;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toastSays;
import static cn.talvavel.seefm.ui.user.Screens.loggedIn;
import static cn.talvavel.seefm.ui.user.Screens.on;
import static cn.talvavel.seefm.ui.user.Screens.openLogin;
import static cn.talvavel.seefm.ui.user.Screens.press;
import static cn.talvavel.seefm.ui.user.Screens.sendCode;
import static cn.talvavel.seefm.ui.user.Screens.shown;
import static cn.talvavel.seefm.ui.user.Screens.tapInDialog;
import static cn.talvavel.seefm.ui.user.Screens.tapText;
import static cn.talvavel.seefm.ui.user.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.main.MainActivity;
import io.rong.imlib.RongIMClient;
import localserver.AppServer;
import localserver.Store;

/** Settings from my home: passwords, switches, cache, logout, environment switch and the blacklist. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SettingsTest {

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

    private static void openSettings(MainActivity main) throws Exception {
        // Opens the 设置 row in my home and returns once cache_size_tv shows that the settings page
        // is on top.
        AppRun.tap(main, R.id.fl_my);
        // 设置 is the last row of my home's list: scroll down to it.
        ((RecyclerView) shown(R.id.rl_my_home)).scrollToPosition(4);
        tapText(main, "设置");
        shown(R.id.cache_size_tv);
    }

    @Test
    public void setPasswordAfterFirstLoginThenChangeItInSettings() throws Exception {
        MainActivity main = openLogin();
        // A code login with this phone leads straight to the set-password page that the next lines
        // fill in.
        String phone = "13922220001";
        type(R.id.login_editText_phone, phone);
        type(R.id.login_code, sendCode(server, phone));
        press(R.id.btn_login);
        type(R.id.set_pwd_et, "first11");
        // first11 and first12 differ, so the page refuses them with the mismatch toast and nothing
        // reaches the server.
        type(R.id.set_pwd_et_again, "first12");
        press(R.id.complete_btn);
        assertTrue(toastSays("两次输入密码不一致"));
        type(R.id.set_pwd_et_again, "first11");
        press(R.id.complete_btn);
        assertTrue(toastSays("设置成功"));
        // The server record for this phone holds the password that was set.
        assertEquals("first11", Store.s(server.getStore().first("accounts", "mobile", phone), "password"));

        openSettings(main);
        // Once the account has a password, the row is labelled 修改密码.
        assertEquals("修改密码", ((TextView) on(R.id.pwd_def_tv)).getText().toString());
        tap(on(R.id.set_password_rl));
        type(R.id.old_pwd_et, "first11");
        // A new password equal to the old one is refused before anything is sent.
        type(R.id.new_pwd_et, "first11");
        type(R.id.check_pwd_et, "first11");
        press(R.id.complete_btn);
        assertTrue(toastSays("新密码与旧密码相同,请重新输入"));
        type(R.id.new_pwd_et, "second22");
        type(R.id.check_pwd_et, "second22");
        press(R.id.complete_btn);
        assertTrue(toastSays("修改成功"));
        assertEquals("second22", Store.s(server.getStore().first("accounts", "mobile", phone), "password"));
    }

    @Test
    public void networkReminderSwitchAndClearCache() throws Exception {
        MainActivity main = Screens.launch();
        AppRun.login(main, "13900000000", "test123");
        // Writes 4096 bytes into the cache dir so that the cache size is not zero.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.tmp"))) {
            out.write(new byte[4096]);
        }
        openSettings(main);
        // The default of true means an unset pref counts as on; the tap must write false.
        assertTrue(AppPrefs.getBoolean("network_to_remind", true));
        tap(on(R.id.switch_network_remind));
        assertFalse(AppPrefs.getBoolean("network_to_remind", true));

        assertFalse("0 M".equals(((TextView) on(R.id.cache_size_tv)).getText().toString()));
        tap(on(R.id.clear_cache_rl));
        assertTrue(toastSays("清理完成"));
        // After clearing, the size text reads exactly "0 M", and a second clear reports that there
        // is nothing to clear.
        assertEquals("0 M", ((TextView) on(R.id.cache_size_tv)).getText().toString());
        tap(on(R.id.clear_cache_rl));
        assertTrue(toastSays("没有缓存数据"));
    }

    @Test
    public void logoutReportsOnlineTimeAndLogsOut() throws Exception {
        MainActivity main = Screens.launch();
        AppRun.login(main, "13900000000", "test123");
        openSettings(main);
        tap(on(R.id.logout_rl));
        tapInDialog("确定");
        assertTrue(toastSays("退出成功"));
        assertFalse(loggedIn());
        // The online time goes out beside the logout.
        assertTrue(runUntil(() -> server.getStore().count("online_time", o -> "10100".equals(Store.s(o, "uid"))) > 0, 10000));
        // Logout also clears the account's token on the server to an empty string.
        assertEquals("", Store.s(server.getStore().first("accounts", "number", "10100"), "token"));
        assertFalse("the IM session is closed", RongIMClient.deliver("10001", "PRIVATE", "10001", "RC:TxtMsg",
                io.rong.message.TextMessage.obtain("在吗").encode()));
        // Polled because my home redraws its entry after the logout completes.
        assertTrue("my home shows the login entry", runUntil(() -> {
            View entry = main.findViewById(R.id.not_login_user_rl);
            return entry != null && entry.isShown();
        }, 10000));
    }

    @Test
    public void blacklistListsBlockedUserAndUnblocks() throws Exception {
        MainActivity main = Screens.launch();
        AppRun.login(main, "13900000000", "test123");
        // The listener blocked host 10001 in a private chat earlier (the IM service keeps it).
        RongIMClient.getInstance().addToBlacklist("10001", null);
        openSettings(main);
        tap(on(R.id.blacklist_rl));
        assertTrue("the blocked host is listed", runUntil(() -> AppRun.shows(on(R.id.recyclerView), "林夕"), 10000));
        // Only one user is blocked, so the first iv_relieve on the top screen belongs to that row.
        tap(on(R.id.iv_relieve));
        tapInDialog("确认");
        assertTrue(toastSays("解除成功"));
        assertTrue("the row goes", runUntil(() -> !AppRun.shows(on(R.id.recyclerView), "林夕"), 5000));
        // A one-element array lets the anonymous callback hand back its result. onError leaves it
        // null, so the poll below then times out.
        RongIMClient.BlacklistStatus[] status = new RongIMClient.BlacklistStatus[1];
        RongIMClient.getInstance().getBlacklistStatus("10001", new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus s) {
                status[0] = s;
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        assertTrue(runUntil(() -> status[0] == RongIMClient.BlacklistStatus.NOT_IN_BLACK_LIST, 5000));

        // The blacklist sets only a back listener: its bar shows the back arrow, and a finger on it goes back.
        ImageView back = (ImageView) ((ViewGroup) on(R.id.title_view)).getChildAt(0);
        assertTrue("the back arrow shows", back.isShown() && back.getDrawable() != null);
        AppRun.fingerTap(back);
        assertTrue("back on the settings", runUntil(() -> on(R.id.cache_size_tv) != null, 5000));
    }

    @Test
    public void environmentSwitchOfferedAtLogout() throws Exception {
        MainActivity main = Screens.launch();
        AppRun.login(main, "13900000000", "test123");
        // The environment names the server sends back with the account at logout.
        JsonArray envs = new JsonArray();
        for (String env : new String[]{"dev", "test", "rc", "pro"}) {
            envs.add(env);
        }
        // A tester's account: the server offers its environments when it logs out.
        server.getStore().first("accounts", "number", "10100").add("change", envs);
        openSettings(main);
        tap(on(R.id.logout_rl));
        tapInDialog("确定");
        // Picks the test environment in the offered list, which opens a confirmation dialog.
        tapInDialog("test");
        // Confirming writes the pref and restarts the app, which ends the process: the exit it starts
        // would stop the app for the tests after this one in the same JVM, so the test stops here.
        assertTrue(runUntil(() -> Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "是否切换test环境") != null, 5000));
        tapInDialog("取消");
        // getInt with default 3 returns 3 both when the pref is unset and when it is 3, so this
        // checks that cancelling wrote no other value.
        assertEquals(3, AppPrefs.getInt("change_host_type", 3));
        // Removes the field so later logouts of this account are not offered the switch.
        server.getStore().first("accounts", "number", "10100").remove("change");
    }
}
