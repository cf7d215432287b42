/*
 * End-to-end Robolectric tests of the wallet screens against a local AppServer that is started
 * once per class on port 18080. Each test first seeds the balances of account number 10100 in the
 * server's store, then logs in, opens the wallet and drives it through WalletScreens. Results are
 * checked both in toasts and text on screen and in the store's account and order records. The
 * store lives across tests, so tests count orders before and after instead of expecting fixed
 * totals. After each test the Alipay stub goes back to unpaid and the app is closed.
 */
package cn.talvavel.seefm.ui.user.wallet;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toastSays;
import static cn.talvavel.seefm.ui.user.wallet.WalletScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.wxapi.WXEntryActivity;
import cn.talvavel.seefm.wxapi.WXPayEntryActivity;
import localserver.AppServer;
import localserver.Store;

/** The listener's wallet: balances, buying beans, recharging cash, withdrawing to WeChat, records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class WalletTest {

    /**
     * One server, and one store, for all tests of the class. Anything a test leaves in the store,
     * such as orders, is still there in later tests.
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
    public void leave() {
        // paidForTest is static in the PayTask stub. Without this reset, a test that set it would
        // make every later Alipay payment in other tests answer paid.
        PayTask.setPaidForTest(false);
        close();
    }

    private static JsonObject listener() {
        return server.getStore().first("accounts", "number", "10100");
    }

    /** The listener's balances at the start of a test (fen). */
    private static void balances(long beans, long plat) {
        // Both fields are set while the store's monitor is held, so code that synchronizes on the
        // store never sees one balance seeded and not the other.
        synchronized (server.getStore()) {
            listener().addProperty("beans", beans);
            listener().addProperty("plat", plat);
        }
    }

    private static List<JsonObject> orders(String attach) {
        // Orders of account 10100 with one attach kind. The tests use "charge" for bean purchases
        // and "lucky_charge" for cash recharges.
        return server.getStore().where("orders", o -> "10100".equals(Store.s(o, "uid")) && attach.equals(Store.s(o, "attach")));
    }

    private static MainActivity openWallet() throws Exception {
        MainActivity main = start("13900000000", "test123");
        openMenu(main, "我的账户");
        return main;
    }

    @Test
    public void walletHomeShowsBeansAndCashBalances() throws Exception {
        balances(500, 1234);
        MainActivity main = openWallet();
        // The balance loads after the screen shows, so the test polls, and on() is null until the
        // fragment's view exists. The cash balance of 1234 fen is expected to show as "12.34".
        assertTrue(runUntil(() -> "500".equals(on(R.id.peas_count_tv) == null ? null : ((android.widget.TextView) on(R.id.peas_count_tv)).getText().toString()), 10000));
        assertTrue(runUntil(() -> showsOnTopNow(main, "12.34"), 10000));
        tap(shown(R.id.recharge_record_rl));
        assertTrue(showsOnTop(main, "购买记录"));
    }

    private static boolean showsOnTopNow(MainActivity main, String words) {
        return cn.talvavel.seefm.testing.AppRun.shows(top(main), words);
    }

    @Test
    public void buyBeansByAlipayStaysUnpaidUntilTheOrderIsPaid() throws Exception {
        balances(500, 500);
        MainActivity main = openWallet();
        tap(shown(R.id.btn_charge_money));
        assertTrue("the cash balance shows", runUntil(() -> showsOnTopNow(main, "当前可用余额5.00元"), 10000));
        tapText(main, "6元");
        // 6 yuan is 600 fen, which is more than the 500 fen cash balance, so the option to pay
        // from the balance is disabled.
        assertFalse("6 yuan is past the 5 yuan balance", on(R.id.rb_balance).isEnabled());
        tap(shown(R.id.rb_wei_chat));
        press(R.id.btn_submit);
        // The test runtime has no WeChat client, so choosing WeChat only gives the not-installed
        // toast and makes no order.
        assertTrue(toastSays("您还没有安装微信，请先安装微信客户端"));
        tap(shown(R.id.rb_ali_pay));
        int before = orders("charge").size();
        press(R.id.btn_submit);
        // The cancelled Alipay payment still leaves one new order on the server, and the beans
        // stay at 500.
        assertTrue(runUntil(() -> orders("charge").size() == before + 1, 10000));
        assertTrue(toastSays("已取消"));
        assertEquals(500, Store.n(listener(), "beans"));

        // Alipay answers paid; the app polls the order until the server has it paid.
        PayTask.setPaidForTest(true);
        press(R.id.btn_submit);
        assertTrue(runUntil(() -> orders("charge").size() == before + 2, 10000));
        // The second new order sits at index before+1. Marking it paid on the server ends the
        // app's polling, and 6 yuan buys 60 beans, so the count goes from 500 to 560.
        assertTrue(server.markOrderPaid(Store.s(orders("charge").get(before + 1), "order")));
        assertTrue(toastSays("购买成功"));
        assertEquals(560, Store.n(listener(), "beans"));
    }

    @Test
    public void buyBeansFromCashBalance() throws Exception {
        balances(500, 1000);
        MainActivity main = openWallet();
        tap(shown(R.id.btn_charge_money));
        assertTrue("the cash balance shows", runUntil(() -> showsOnTopNow(main, "当前可用余额10.00元"), 10000));
        tapText(main, "30元");
        // 30 yuan is 3000 fen, which is more than the 1000 fen balance, and switching back to 6
        // yuan (600 fen) enables the balance option again.
        assertFalse("30 yuan is past the 10 yuan balance", on(R.id.rb_balance).isEnabled());
        tapText(main, "6元");
        assertTrue(on(R.id.rb_balance).isEnabled());
        tap(on(R.id.rb_balance));
        press(R.id.btn_submit);
        assertTrue(toastSays("购买成功"));
        assertEquals(560, Store.n(listener(), "beans"));
        // The cash drops by the 600 fen price, from 1000 to 400, and the beans rise by 60, from
        // 500 to 560.
        assertEquals(400, Store.n(listener(), "plat"));
    }

    @Test
    public void rechargeCashAmountRulesThenAlipayUnpaid() throws Exception {
        balances(500, 500);
        MainActivity main = openWallet();
        tap(shown(R.id.btn_exchange));
        type(R.id.et_money_num, "0.5");
        // The expected hints are compared exactly, character for character, with what the app
        // sets. 0.5 is below the 1 yuan minimum, and 2001 is above the 2000 yuan limit.
        assertEquals("最⼩单笔充值⾦额1元", text(R.id.tv_remind));
        type(R.id.et_money_num, "2001");
        assertEquals("单笔充值金额不能超过2000元", text(R.id.tv_remind));
        tap(shown(R.id.rb_ali_pay));
        // With 2001 still in the field, submitting is not allowed.
        assertFalse(on(R.id.btn_submit).isEnabled());
        typeKeys(R.id.et_money_num, "10.555");
        // Keys typed one by one are limited to two decimal places, so the third "5" is dropped.
        assertEquals("10.55", text(R.id.et_money_num));
        type(R.id.et_money_num, "10");
        int before = orders("lucky_charge").size();
        press(R.id.btn_submit);
        assertTrue(runUntil(() -> orders("lucky_charge").size() == before + 1, 10000));
        // The 10 yuan recharge is stored as 1000 fen.
        assertEquals(1000, Store.n(orders("lucky_charge").get(before), "fen"));
        assertTrue(toastSays("已取消"));

        // By WeChat: the order is made, and WeChat answers the app that the payment was cancelled.
        ShadowToast.reset();
        tap(shown(R.id.rb_wei_chat));
        press(R.id.btn_submit);
        assertTrue(runUntil(() -> orders("lucky_charge").size() == before + 2, 10000));
        assertEquals("weixin", Store.s(orders("lucky_charge").get(before + 1), "pay"));
        PayResp cancelled = new PayResp();
        // In the WeChat open SDK, -2 is the error code for a user cancel.
        cancelled.errCode = -2;
        weChatAnswers(main, cancelled, WXPayEntryActivity.class);
        assertTrue(toastSays("已取消"));
        // No recharge reached the cash balance, so it stays at the seeded 500 fen.
        assertEquals(500, Store.n(listener(), "plat"));
    }

    @Test
    public void withdrawToWeChatInMultiplesOfFifty() throws Exception {
        balances(500, 12000);
        MainActivity main = openWallet();
        tap(shown(R.id.btn_withdrawal));
        // The 12000 fen balance shows as 120.00 yuan.
        assertTrue(runUntil(() -> showsOnTopNow(main, "120.00"), 10000));
        // The instructions text is read from the server's withdraw settings, so the test does not
        // depend on what those settings say.
        String ins = Store.s(server.getStore().settings().getAsJsonObject("withdraw"), "ins");
        assertTrue("the withdraw instructions show", runUntil(() -> on(R.id.tv_agreement) != null
                && ins.equals(((TextView) on(R.id.tv_agreement)).getText().toString()), 10000));
        type(R.id.et_money_num, "75");
        assertEquals("⾦额请输⼊50的倍数", text(R.id.tv_remind));
        type(R.id.et_money_num, "500");
        // 500 is more than the 120 yuan balance, and the largest multiple of 50 that is at most
        // 120 is 100.
        assertEquals("capped at the largest multiple of 50 within the balance", "100", text(R.id.et_money_num));
        assertFalse("no WeChat account bound yet", on(R.id.btn_affirm_withdraw).isEnabled());

        tap(shown(R.id.rb_wei_chat));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        // The server stores the bound account as "wx-" followed by the auth code, which is why the
        // assertion below expects "wx-wx-code-7".
        resp.code = "wx-code-7";
        weChatAnswers(main, resp, WXEntryActivity.class);
        assertTrue(runUntil(() -> ((RadioButton) on(R.id.rb_wei_chat)).isChecked(), 10000));
        assertEquals("wx-wx-code-7", Store.s(listener(), "withdraw_account"));

        press(R.id.btn_affirm_withdraw);
        assertTrue("the review view shows", runUntil(() -> on(R.id.ll_review).isShown(), 10000));
        // Withdrawing 100 yuan (10000 fen) leaves 12000 − 10000 = 2000 fen.
        assertEquals(2000, Store.n(listener(), "plat"));

        // The cash wallet's record list has it.
        back(main);
        tap(shown(R.id.rl_money_bag_record));
        assertTrue(showsOnTop(main, "余额提现"));
        assertTrue(showsOnTop(main, "-100.00元"));
    }

    @Test
    public void purchaseRecordsByMonth() throws Exception {
        balances(500, 500);
        MainActivity main = openWallet();
        tap(shown(R.id.btn_charge_money));
        tapText(main, "6元");
        tap(shown(R.id.rb_ali_pay));
        int before = orders("charge").size();
        press(R.id.btn_submit);
        // This counts only whether an order was added, and the newest one is the one marked paid
        // below.
        assertTrue(runUntil(() -> orders("charge").size() > before, 10000));
        List<JsonObject> made = orders("charge");
        assertTrue(server.markOrderPaid(Store.s(made.get(made.size() - 1), "order")));
        back(main);
        tap(shown(R.id.recharge_record_rl));
        // The paid 6 yuan order shows in the purchase records as "+ 60", which is the beans it
        // bought.
        assertTrue(runUntil(() -> find(top(main), "+ 60") != null, 10000));
        tap(shown(R.id.ll_year));
        tapText(main, "2017年");
        // The year chosen from the ll_year picker holds none of the store's records for this
        // account, so the empty-list text shows.
        assertTrue(showsOnTop(main, "暂未找到任何记录"));
    }
}
