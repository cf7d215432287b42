/*
 * Tests red packets (福袋) in a live room against a local server on port 18080. Covered are sending
 * from the balance, the amount and count rules, an unpaid Alipay order, closing panels with finger
 * taps, grabbing from a room message, and the chat item's detail and list page. Packets are seeded
 * straight into the store's bonuses collection with packet(), and room messages are pushed in as
 * the host with deliver(). Popups are found as the latest shown PopupWindow that contains a given
 * id.
 */
package cn.talvavel.seefm.ui.live.fragment;

import static cn.talvavel.seefm.testing.AppRun.find;
import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.live.play.LiveRoomTest;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import io.rong.imlib.RongIMClient;
import localserver.AppServer;
import localserver.Store;

/** Red packets (福袋) in a live room: send one, grab one, the chat item's detail and the list page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class RedPacketTest {

    /**
     * One server shared by every test in the class, so store changes carry over between tests.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
        server.start(18080);
    }

    @After
    public void closePages() {
        // Clears the page stack and idles the main looper, so each test starts with no room open.
        FragmentControl.getInstance().clearFragments();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void sendFromTheBalanceAndSeeTheHistory() throws Exception {
        // The 200 check below reads plat from this same object, so the test expects the server to
        // update it.
        JsonObject me = server.getStore().first("accounts", "number", "10100");
        // plat 500 shows as 可用余额: 5.00, so plat is counted in fen.
        me.addProperty("plat", 500);
        View page = LiveRoomTest.enterFromSquare();
        View w = openSendWindow(page);
        AppRun.tap(w.findViewById(R.id.pay_balance_rb));
        assertTrue(runUntil(() -> shows(w.findViewById(R.id.my_bonus_tv), "可用余额: 5.00"), 10000));
        // 6 yuan is more than the 5.00 balance, so the send is blocked with the balance error.
        input(w, "6", "2");
        assertTrue(shows(w.findViewById(R.id.money_erro_view), "余额不足，请使用其他支付方式"));
        assertFalse(w.findViewById(R.id.send_packet_btn).isEnabled());
        // 3 yuan shared into 2 packets is 300 fen, which leaves 500 - 300 = 200 in plat.
        input(w, "3", "2");
        AppRun.tap(w.findViewById(R.id.send_packet_btn));
        assertTrue(runUntil(() -> toast("发送成功"), 10000));
        JsonObject sent = server.getStore().first("bonuses", "uid", "10100");
        assertEquals(300, Store.n(sent, "amount"));
        assertEquals(2, Store.n(sent, "num"));
        // number records the room, 10003, that the packet was sent in.
        assertEquals("10003", Store.s(sent, "number"));
        assertEquals(200, Store.n(me, "plat"));

        // A 100-fen, one-share packet from the host: the history must leave it out and list only
        // the listener's 300-fen packet, shown as -3.0元.
        packet(100, 1); // the host's own packet in the room
        View again = openSendWindow(page);
        AppRun.tap(again.findViewById(R.id.packet_history_tv));
        View[] history = new View[1];
        assertTrue("the history shows the listener's packet only", runUntil(() -> (history[0] = popup(R.id.packet_history_rv)) != null
                && shows(history[0], "听众小张") && shows(history[0], "-3.0元") && !shows(history[0], "小雨"), 10000));
    }

    @Test
    public void theSendPanelAndAGrabsEndScreenCloseByAFinger() throws Exception {
        server.getStore().first("accounts", "number", "10100").addProperty("plat", 500);
        View page = LiveRoomTest.enterFromSquare();
        // fingerTap sends touch events instead of calling the click directly, so the close button
        // is tested through real touch handling.
        AppRun.fingerTap(openSendWindow(page).findViewById(R.id.close_img));
        assertTrue("关闭 closes the panel", runUntil(() -> popup(R.id.send_packet_btn) == null, 5000));
        // send_ll is the area above the panel, and tapping it has to dismiss the popup.
        AppRun.fingerTap(openSendWindow(page).findViewById(R.id.send_ll));
        assertTrue("a tap above the panel closes it", runUntil(() -> popup(R.id.send_packet_btn) == null, 5000));

        View w = openSendWindow(page);
        AppRun.fingerTap(w.findViewById(R.id.pay_balance_rb));
        assertTrue(runUntil(() -> shows(w.findViewById(R.id.my_bonus_tv), "可用余额: 5.00"), 10000));
        input(w, "1", "1");
        AppRun.fingerTap(w.findViewById(R.id.send_packet_btn));
        // A send that succeeds has to close the panel as well as show the toast.
        assertTrue("the panel closes once sent", runUntil(() -> toast("发送成功") && popup(R.id.send_packet_btn) == null, 10000));
        // While the panel counts as open, packets to grab wait.
        String bid = packet(300, 2);
        // A bonus message from the host announces the seeded packet, which brings up the grab
        // countdown.
        deliver("bonus", Store.obj("bid", bid));
        View countdown = page.findViewById(R.id.rob_countdown_img);
        assertTrue("a packet to grab shows", runUntil(countdown::isShown, 10000));
        // Others took every share first: the end screen dims the room, and a tap beside it (on the header) closes it.
        server.getStore().first("bonuses", "bid", bid).add("shares", new com.google.gson.JsonArray());
        // The packet has no shares left, so the grab attempt ends in the "you didn't get one"
        // screen.
        AppRun.fingerTap(countdown);
        View dim = page.findViewById(R.id.def_view);
        // A dim view exactly as tall as the page shows that the end screen covers the whole room.
        assertTrue("the end screen dims the room", runUntil(() -> dim.isShown() && dim.getHeight() == page.getHeight()
                && shows(page.findViewById(R.id.rob_end_tv), "你没有抢到福袋"), 10000));
        // The header avatar lies outside the end screen, so tapping it counts as a tap beside the
        // screen.
        AppRun.fingerTap(page.findViewById(R.id.user_img_u));
        assertTrue("a tap beside it closes it", runUntil(() -> !page.findViewById(R.id.rob_packet_rl).isShown(), 5000));
    }

    @Test
    public void aProgrammeRoomsPacketLiesOverItsTabPageAndAFingerGrabsIt() throws Exception {
        MainActivity main = AppRun.launch();
        // Logs in as the listener account, whose last room is the programme room 30001.
        AppRun.login(main, "13900000000", "test123");
        // Back on the live tab, in the programme room 30001, whose 直播/聊天 page fills the screen under the video.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        View[] go = new View[1];
        // The continue-play button leads back into the last room.
        assertTrue(runUntil(() -> (go[0] = find(main.getWindow().getDecorView(), R.id.continue_play_btn, null)) != null, 15000));
        AppRun.fingerTap(go[0]);
        // A 300-fen packet in two shares in room 30001, announced to that room's chat.
        String bid = packet("30001", 300, 2);
        deliver("30001", "bonus", Store.obj("bid", bid));
        View countdown = main.findViewById(R.id.rob_countdown_img);
        assertTrue("the grab popup shows", runUntil(countdown::isShown, 10000));
        AppRun.fingerTap(countdown);
        // One entry in grabs shows the server handed out a share to this grab.
        assertTrue("the server hands out a share", runUntil(() -> server.getStore().first("bonuses", "bid", bid)
                .getAsJsonArray("grabs").size() == 1, 10000));
    }

    @Test
    public void amountAndCountRulesAndAnUnpaidAlipayOrder() throws Exception {
        View page = LiveRoomTest.enterFromSquare();
        View w = openSendWindow(page);
        // A count of 101 is above the limit of 100 packets per send.
        input(w, "1", "101");
        assertTrue(shows(w.findViewById(R.id.num_erro_view), "单次最多发放100个福袋"));
        // A viewer's packet holds at most 200 yuan.
        input(w, "201", "1");
        assertTrue(shows(w.findViewById(R.id.money_erro_view), "发放金额不能超过200元"));
        // 0.5 yuan in 100 packets is 0.005 yuan each, below the 0.01 yuan minimum per packet.
        input(w, "0.5", "100");
        assertTrue(shows(w.findViewById(R.id.money_erro_view), "领取单个福袋不能低于0.01元"));
        assertFalse(w.findViewById(R.id.send_packet_btn).isEnabled());

        // The number of bonuses before the send, so the test can check that the unpaid order adds
        // none.
        int bonuses = server.getStore().list("bonuses").size();
        // 0.29 yuan becomes an Alipay order of 29 fen marked with the red_packet attach.
        input(w, "0.29", "1");
        AppRun.tap(w.findViewById(R.id.pay_alipay_rb));
        AppRun.tap(w.findViewById(R.id.send_packet_btn));
        assertTrue("an order for 29 fen", runUntil(() -> server.getStore().count("orders",
                o -> "red_packet".equals(Store.s(o, "attach")) && Store.n(o, "fen") == 29) == 1, 10000));
        // The payment is not completed, so the app reports it as cancelled and no bonus is
        // created.
        assertTrue("the unpaid order is told", runUntil(() -> toast("已取消"), 10000));
        assertEquals(bonuses, server.getStore().list("bonuses").size());
    }

    @Test
    public void grabFromTheRoomMessage() throws Exception {
        View page = LiveRoomTest.enterFromSquare();
        // 300 fen in two shares: 150 and 150.
        String bid = packet(300, 2);
        deliver("bonus", Store.obj("bid", bid));
        View countdown = page.findViewById(R.id.rob_countdown_img);
        assertTrue("the grab popup shows", runUntil(countdown::isShown, 10000));
        AppRun.fingerTap(countdown);
        // One grab recorded on the server and the success image shown.
        assertTrue("the server hands out a share", runUntil(() -> server.getStore().first("bonuses", "bid", bid)
                .getAsJsonArray("grabs").size() == 1 && page.findViewById(R.id.rob_success_img).isShown(), 10000));
        // The share is opened when the success animation's countdown ends; until then leaving asks first.
        MainActivity main = MainActivity.getInstance();
        // Pressing back while the success countdown is still running has to ask before leaving.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "福袋还未领取，再等一会?"), 10000));
    }

    @Test
    public void chatItemRobsShowsTheRankAndTheList() throws Exception {
        View page = LiveRoomTest.enterFromSquare();
        String bid = packet(300, 2);
        // A bonusNew message adds the packet's item to the chat instead of showing the grab popup.
        deliver("bonusNew", Store.obj("bid", bid));
        View[] row = new View[1];
        assertTrue("the chat shows the packet", runUntil(() -> (row[0] = find(page, R.id.content_text, "大家快来抢福袋啊！")) != null, 10000));
        // The status icon sits next to the message text in the same row, so it is reached through
        // the text's parent.
        AppRun.tap(((View) row[0].getParent()).findViewById(R.id.red_packet_status_img));
        View[] w = new View[1];
        assertTrue("the detail shows", runUntil(() -> (w[0] = popup(R.id.rob_packet_btn)) != null
                && shows(w[0].findViewById(R.id.send_nickname_ll), "小雨"), 10000));
        AppRun.tap(w[0].findViewById(R.id.rob_packet_btn));
        // The first share of 300 fen in two is 150 fen.
        assertTrue("the result and the rank show", runUntil(() -> shows(w[0].findViewById(R.id.rob_packet_result_fl), "1.5")
                && shows(w[0].findViewById(R.id.rob_result_count_tv), "小雨的红包 1/2")
                && shows(w[0].findViewById(R.id.rob_packet_rv), "听众小张"), 10000));
        // Grabbing from the detail window records exactly one grab.
        assertEquals(1, server.getStore().first("bonuses", "bid", bid).getAsJsonArray("grabs").size());
        // The row is looked up again because the chat may have rebuilt it; its icon has to change
        // to the robbed drawable.
        assertTrue("the chat item shows it robbed", runUntil(() -> (row[0] = find(page, R.id.content_text, "大家快来抢福袋啊！")) != null
                && shadowOf(((ImageView) ((View) row[0].getParent()).findViewById(R.id.red_packet_status_img)).getDrawable())
                .getCreatedFromResId() == R.drawable.rob_packet_status_rob, 10000));
        AppRun.tap(w[0].findViewById(R.id.close_red_packet_img_result));

        // An openbonus message names who grabbed the packet, and the chat shows it as
        // "听众小张等用户抢到福袋！".
        deliver("openbonus", Store.obj("bonus_id", bid, "content", "听众小张"));
        View[] open = new View[1];
        assertTrue(runUntil(() -> (open[0] = find(page, R.id.content_text, "听众小张等用户抢到福袋！")) != null, 10000));
        // Its red_packet_def icon opens the list page, which shows the 1.5 yuan share.
        AppRun.tap(((View) open[0].getParent()).findViewById(R.id.red_packet_def));
        assertTrue("the list page opens", runUntil(() -> FragmentControl.getInstance().getTopFragment() instanceof LiveRedPacketListFragment, 10000));
        View list = FragmentControl.getInstance().getTopFragment().getView();
        assertTrue(runUntil(() -> shows(list, "听众小张") && shows(list, "1.5"), 10000));
    }

    /**
     * Taps the room's packet button and waits for the popup holding send_packet_btn.
     */
    static View openSendWindow(View page) throws InterruptedException {
        AppRun.tap(page.findViewById(R.id.live_red_packet_life_img));
        View[] window = new View[1];
        assertTrue("the send window shows", runUntil(() -> (window[0] = popup(R.id.send_packet_btn)) != null, 10000));
        return window[0];
    }

    /**
     * Fills in the amount in yuan and the packet count.
     */
    static void input(View window, String yuan, String count) {
        ((EditText) window.findViewById(R.id.money_et)).setText(yuan);
        ((EditText) window.findViewById(R.id.packet_num_et)).setText(count);
    }

    /** A packet the room's host has sent: amount in fen shared into num parts. */
    static String packet(long fen, int num) {
        // Room 10003 is the room that LiveRoomTest.enterFromSquare enters.
        return packet("10003", fen, num);
    }

    /**
     * Stores a packet under a new bid, sent by the room's host, with its shares already split and
     * no grabs yet.
     */
    static String packet(String number, long fen, int num) {
        String bid = server.getStore().nextId();
        JsonObject b = Store.obj("bid", bid, "number", number, "uid", host(number), "amount", fen, "num", num,
                "created", Store.nowSeconds());
        com.google.gson.JsonArray shares = new com.google.gson.JsonArray();
        for (int i = 0; i < num; i++) {
            // Every share gets fen / num, and the first share also takes the remainder: 100 fen in
            // 3 gives 34, 33, 33.
            shares.add(fen / num + (i == 0 ? fen % num : 0));
        }
        b.add("shares", shares);
        b.add("grabs", new com.google.gson.JsonArray());
        server.getStore().add("bonuses", b);
        return bid;
    }

    /** Hands the room a message from its host through the IM server, once the room's chat room is joined. */
    static void deliver(String action, JsonObject content) throws InterruptedException {
        deliver("10003", action, content);
    }

    static void deliver(String number, String action, JsonObject content) throws InterruptedException {
        // Messages go to the room's chat room, sent as the room's host and under the host's
        // nickname.
        String room = Store.s(server.getStore().first("rooms", "number", number), "room_id");
        String host = host(number);
        JsonObject msg = Store.obj("action", action, "uid", host, "nickname",
                Store.s(server.getStore().first("accounts", "number", host), "nickname"), "avatar", "",
                "content", content.toString());
        // deliver is retried until it returns true, which happens once the app has joined the chat
        // room.
        assertTrue(runUntil(() -> RongIMClient.deliver(host, "CHATROOM", room, "app:RoomMsg",
                ("{\"content\":[" + msg + "]}").getBytes(StandardCharsets.UTF_8)), 10000));
    }

    /** The host of the room with this number. */
    static String host(String number) {
        // The host's account number as stored on the room.
        return Store.s(server.getStore().first("rooms", "number", number), "host");
    }

    static boolean toast(String words) {
        // Checks only the latest toast, so an older toast with the same words does not count.
        return ShadowToast.getLatestToast() != null && shows(ShadowToast.getLatestToast().getView(), words);
    }

    static View popup(int id) {
        // Returns the latest popup's content view while it is showing and contains the id;
        // otherwise null.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w != null && w.isShowing() && w.getContentView().findViewById(id) != null ? w.getContentView() : null;
    }
}
