/*
 * Covers signing in and account recovery against a local server. The flows are: login by SMS code
 * with its checks, registering, resetting a password in three steps, an account appeal,
 * third-party buttons with no clients installed, and a WeChat sign-in delivered through the open
 * SDK's channel. Codes are obtained from the server by sendCode, and each flow ends by checking
 * the store's record, not just the screen. The app is closed after every test so that each one
 * opens the login screen afresh.
 */
package cn.talvavel.seefm.ui.user;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toastSays;
import static cn.talvavel.seefm.ui.user.Screens.loggedIn;
import static cn.talvavel.seefm.ui.user.Screens.on;
import static cn.talvavel.seefm.ui.user.Screens.openLogin;
import static cn.talvavel.seefm.ui.user.Screens.press;
import static cn.talvavel.seefm.ui.user.Screens.sendCode;
import static cn.talvavel.seefm.ui.user.Screens.shown;
import static cn.talvavel.seefm.ui.user.Screens.tapText;
import static cn.talvavel.seefm.ui.user.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.wxapi.WXEntryActivity;
import localserver.AppServer;
import localserver.Store;

/** Signing in by SMS code, registering, resetting the password, appealing and third-party sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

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
        // Closing after each test lets the next test's openLogin start from a new app.
        Screens.close();
    }

    /**
     * Returns the first account whose mobile equals the number, read straight from the store so
     * that the server-side effect is what gets checked.
     */
    private static JsonObject account(String mobile) {
        return server.getStore().first("accounts", "mobile", mobile);
    }

    @Test
    public void smsCodeLoginOfNewNumberOpensSetPasswordThatCanBeSkipped() throws Exception {
        MainActivity main = openLogin();
        String phone = "13911110001";
        type(R.id.login_editText_phone, phone);
        // The real code is taken from the server. The code typed first, 12345, is only there to be
        // refused.
        String code = sendCode(server, phone);
        assertTrue(toastSays("发送成功"));

        type(R.id.login_code, "12345");
        CheckBox agree = (CheckBox) on(R.id.check_is_agree);
        // With the agreement unticked the login button is not clickable; ticking it again makes
        // the button usable.
        agree.setChecked(false);
        assertFalse("no login without the agreement ticked", on(R.id.btn_login).isClickable());
        agree.setChecked(true);
        press(R.id.btn_login);
        assertTrue(toastSays("请输入正确的验证码"));
        // The wrong code leaves the user logged out.
        assertFalse(loggedIn());

        type(R.id.login_code, code);
        press(R.id.btn_login);
        assertTrue("logged in", runUntil(Screens::loggedIn, 15000));
        // A number with no account logs in and lands on the set-password screen.
        shown(R.id.set_pwd_et);
        tapText(main, "跳过");
        assertTrue("set-password closes", runUntil(() -> on(R.id.set_pwd_et) == null, 10000));
        // Skipping must reach the server, which shows in the account's first_login becoming 0.
        assertTrue("the skip reaches the server",
                runUntil(() -> Store.n(account(phone), "first_login") == 0, 10000));
    }

    @Test
    public void registerFromLoginScreenCreatesAccount() throws Exception {
        MainActivity main = openLogin();
        tapText(main, "注册");
        assertTrue(runUntil(() -> shows(main, "注册") && on(R.id.btn_register_or_forget) != null, 10000));
        String phone = "13911110002";
        // Seven digits, 1391111, fail the phone check before any code is sent.
        type(R.id.register_editText_phone, "1391111");
        tap(on(R.id.btn_getSms));
        assertTrue(toastSays("请输入正确的手机号"));

        type(R.id.register_editText_phone, phone);
        String code = sendCode(server, phone);
        type(R.id.register_code, code);
        press(R.id.btn_register_or_forget);
        assertTrue("registered and logged in: " + AppRun.toast(), runUntil(Screens::loggedIn, 15000));
        // The account must exist in the store once registering is done.
        assertNotNull(account(phone));
        // Both the register and the login screens must be gone.
        assertTrue("the login screens close", runUntil(() -> on(R.id.btn_register_or_forget) == null
                && on(R.id.btn_login) == null, 10000));
    }

    @Test
    public void forgotPasswordInThreeStepsSetsNewPassword() throws Exception {
        MainActivity main = openLogin();
        // Switches from code login to password login, whose screen holds the forgotten-password
        // link.
        tap(on(R.id.tv_pwd_login));
        tap(shown(R.id.tv_forget_psw));
        String phone = "13800000002";
        type(R.id.register_editText_phone, phone);
        String code = sendCode(server, phone);
        type(R.id.register_code, code);
        press(R.id.btn_register_or_forget);
        // One button serves both steps. After the code passes its label becomes 确认, and the next
        // press sets the password.
        assertTrue("the code passes", runUntil(() -> "确认".contentEquals(((TextView) on(R.id.btn_register_or_forget)).getText()), 10000));
        type(R.id.et_set_pwd, "abc");
        press(R.id.btn_register_or_forget);
        // abc has three characters, below the six to sixteen the toast names; newpass1 has eight
        // and passes.
        assertTrue(toastSays("请输入长度为6-16位密码"));

        type(R.id.et_set_pwd, "newpass1");
        press(R.id.btn_register_or_forget);
        assertTrue(toastSays("修改成功"));
        // The store keeps the new password for the phone's account.
        assertEquals("newpass1", Store.s(account(phone), "password"));
        assertTrue("back on the login screen", runUntil(() -> on(R.id.btn_login) != null
                && on(R.id.btn_login).isShown(), 10000));
    }

    @Test
    public void accountAppealChecksPhonesAndIsRecorded() throws Exception {
        openLogin();
        tap(on(R.id.tv_pwd_login));
        tap(shown(R.id.tv_forget_psw));
        tap(shown(R.id.tv_account_appeal));
        // The old phone 1380000 has seven digits and is refused. The new phone and serial stay
        // typed for the second try.
        type(R.id.edit_old_phone, "1380000");
        type(R.id.edit_new_phone, "13911110003");
        type(R.id.edit_trade_serial_number, "2020123456");
        press(R.id.btn_ok);
        assertTrue(toastSays("旧手机号错误"));

        type(R.id.edit_old_phone, "13800000003");
        press(R.id.btn_ok);
        assertTrue(toastSays("申诉成功"));
        // Exactly one appeal record must hold the new number and, as order, the serial.
        assertEquals(1, server.getStore().count("appeals", a -> "13911110003".equals(Store.s(a, "new_mobile"))
                && "2020123456".equals(Store.s(a, "order"))));
        assertTrue("the appeal closes", runUntil(() -> on(R.id.btn_ok) == null, 10000));
    }

    @Test
    public void thirdPartyButtonsWithoutTheAppsInstalled() throws Exception {
        MainActivity main = openLogin();
        tap(main.findViewById(R.id.login_wx_img));
        // With neither client installed, these two buttons answer with a toast and no login
        // happens. The third button reports 取消登录.
        assertTrue(toastSays("您还没有安装微信，请先安装微信客户端"));
        tap(main.findViewById(R.id.login_qq_img));
        assertTrue(toastSays("您还没有安装QQ，请先安装QQ客户端"));
        tap(main.findViewById(R.id.login_wb_img));
        assertTrue(toastSays("取消登录"));
        assertFalse(loggedIn());
    }

    @Test
    public void weChatAuthCodeLeadsToBindMobileAndLogin() throws Exception {
        MainActivity main = openLogin();
        // WeChat answers the auth request through the open SDK's channel, to the app's WXEntryActivity.
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 marks success in the SDK's response, and code carries wx-code-1 on to the
        // server.
        resp.errCode = 0;
        resp.code = "wx-code-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The message is aimed at the app's own package, with the sendresp content that marks an
        // SDK response.
        args.targetPkgName = main.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        // The activity that the send asked to start is taken from Robolectric's record of started
        // activities; it is not run yet.
        Intent callback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // resolveActivity finds the target only if the manifest declares it.
        assertNotNull("the callback activity is in the manifest",
                main.getPackageManager().resolveActivity(callback, 0));
        // Building WXEntryActivity with that intent runs the app's handling of the response, which
        // leads to the bind-mobile screen.
        Robolectric.buildActivity(WXEntryActivity.class, callback).setup();

        String phone = "13911110004";
        type(R.id.bind_editText_phone, phone);
        String code = sendCode(server, phone);
        type(R.id.bind_code, code);
        press(R.id.btn_bind);
        assertTrue("logged in", runUntil(Screens::loggedIn, 15000));
        // The account's third_party field must end with the auth code, showing that the code
        // reached the server's login path.
        assertEquals("/user/login-wechat:wx-code-1", Store.s(account(phone), "third_party"));
    }
}
