/*
 * Covers the host's earnings centre, reached from my home's menu through the WalletScreens
 * helpers, against a local AppServer. account() resets the host's earnings, identity-check state
 * and withdraw account before each test; openEarnings then checks that the 200.00 balance shows.
 * Withdrawing without a passed identity check leads to the check page. Otherwise the flow binds
 * WeChat through a faked auth response, validates the amount, sends an SMS code and types it on
 * the keypad, after which the server's earnings drop. The records test seeds a gift and reads the
 * bill statement for the current and an empty year.
 */
package cn.talvavel.seefm.ui.user.wallet;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toastSays;
import static cn.talvavel.seefm.ui.user.wallet.WalletScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.wxapi.WXEntryActivity;
import localserver.AppServer;
import localserver.Store;

/** The host's earnings centre: balances, withdrawing with an SMS code, earnings records and the bill statement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class HostEarningsTest {

    /**
     * Indexed by digit, so DIGITS[c - '0'] maps a code character to its keypad button.
     */
    private static final int[] DIGITS = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
            R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};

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

    private static JsonObject host() {
        return server.getStore().first("accounts", "number", "10001");
    }

    /** The host's earnings (fen) and identity check ("" not submitted, "1" passed) at the start of a test. */
    private static void account(long earn, String audit) {
        // Holds the Store's monitor while the three fields change, so code synchronizing on the
        // same Store sees them change together; withdraw_account is cleared so that WeChat starts
        // unbound.
        synchronized (server.getStore()) {
            host().addProperty("earn", earn);
            host().addProperty("audit", audit);
            host().addProperty("withdraw_account", "");
        }
    }

    private static MainActivity openEarnings() throws Exception {
        MainActivity main = start("13800000001", "host123");
        openMenu(main, "收益中心");
        // Every test sets 20000 fen, which shows as 200.00.
        assertTrue(showsOnTop(main, "200.00"));
        return main;
    }

    @Test
    public void withdrawAsksForTheIdentityCheckFirst() throws Exception {
        account(20000, "");
        openEarnings();
        tap(shown(R.id.btn_withdrawal));
        // With no identity check submitted, confirming the dialog opens the check page instead of
        // the withdraw page.
        tapInDialog("确定");
        assertTrue("the identity check opens", runUntil(() -> on(R.id.edit_name) != null, 10000));
    }

    @Test
    public void withdrawWithSmsCode() throws Exception {
        account(20000, "1");
        MainActivity main = openEarnings();
        tap(shown(R.id.btn_withdrawal));
        assertTrue("the withdraw rules arrive", showsOnTop(main, "提现 1-3 个工作日到账"));
        tap(shown(R.id.btn_wei_chat));
        // A successful WeChat auth response (errCode 0), which weChatAnswers delivers through
        // WXEntryActivity as if WeChat had answered.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = "host-code";
        weChatAnswers(main, resp, WXEntryActivity.class);
        assertTrue("WeChat is bound", runUntil(() -> !on(R.id.btn_wei_chat).isEnabled(), 10000));

        // 0.5 is below the 1-yuan minimum, 300 is over the 200.00 balance, and 100 passes;
        // clearing the field afterwards must block the withdrawal.
        typeKeys(R.id.et_money_num, "0.5");
        assertEquals("最小金额是1元", text(R.id.tv_remind));
        typeKeys(R.id.et_money_num, "300");
        assertEquals("余额不足", text(R.id.tv_remind));
        typeKeys(R.id.et_money_num, "100");
        typeKeys(R.id.et_money_num, "");
        press(R.id.btn_affirm_withdraw);
        assertTrue("a cleared amount is refused", toastSays("请输入金额"));
        // No code has been issued to this phone in this class yet, so null proves that the refused
        // attempt sent nothing.
        assertNull("no code is sent for it", server.lastSmsCode("13800000001"));
        typeKeys(R.id.et_money_num, "100");
        press(R.id.btn_affirm_withdraw);
        // The code page shows the host's phone.
        assertTrue(showsOnTop(main, "13800000001"));
        String first = server.lastSmsCode("13800000001");
        // Once the minute's countdown has run, the button sends a new code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        press(R.id.btn_getSms);
        assertTrue("a new code is sent", toastSays("发送成功"));
        assertFalse(first.equals(server.lastSmsCode("13800000001")));
        String code = server.lastSmsCode("13800000001");
        for (char c : code.toCharArray()) {
            // Each character of the issued code is tapped as its keypad digit.
            tap(on(DIGITS[c - '0']));
        }
        assertTrue("the review view shows", runUntil(() -> on(R.id.ll_review) != null && on(R.id.ll_review).isShown(), 10000));
        // 20000 fen minus the 100-yuan withdrawal (10000 fen) leaves 10000.
        assertEquals(10000, Store.n(host(), "earn"));
    }

    @Test
    public void earningsRecordsAndBillStatement() throws Exception {
        account(20000, "1");
        // A gift to host 10001 created now, so the current bill statement has an entry.
        server.getStore().add("gift_log", Store.obj("from", "10100", "to", "10001", "number", "30001", "gift_id", "4",
                "gift_name", "麦克风", "num", 1, "amount", 100, "created", Store.nowSeconds()));
        MainActivity main = openEarnings();
        tap(shown(R.id.rl_earnings_record));
        tapText(main, "账单报表");
        assertTrue(showsOnTop(main, "总计：10.00元"));
        tap(shown(R.id.ll_year));
        // Choosing 2017 gives a year with no records, so the empty message shows.
        tapText(main, "2017年");
        assertTrue(showsOnTop(main, "暂未找到任何记录"));
    }
}
