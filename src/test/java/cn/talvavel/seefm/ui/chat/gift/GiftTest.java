package cn.talvavel.seefm.ui.chat.gift;

import static cn.talvavel.seefm.testing.AppRun.find;
import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;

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
import cn.talvavel.seefm.ui.live.play.LiveRoomTest;
import localserver.AppServer;
import localserver.Store;

/** The gift panel in a live room. */
@RunWith(RobolectricTestRunner.class)
// Tall enough that the square shows the life rooms under its taller header.
@Config(qualifiers = "h1200dp")
public class GiftTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
        server.start(18080);
    }

    @After
    public void closePages() {
        FragmentControl.getInstance().clearFragments();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void pickAndSendTakesTheBeans() throws Exception {
        server.getStore().first("accounts", "number", "10100").addProperty("beans", 25);
        server.getStore().remove("gift_log", g -> "10100".equals(Store.s(g, "from")));
        View page = LiveRoomTest.enterFromSquare();
        View panel = openPanel(page);
        TextView balance = panel.findViewById(R.id.balance_tv);
        assertTrue("the balance shows", runUntil(() -> shows(balance, "25"), 10000));
        GridView[] grids = new GridView[1];
        assertTrue("the gifts show", runUntil(() -> (grids[0] = (GridView) find(panel, R.id.gift_gv, null)) != null
                && find(grids[0], R.id.gift_name_tv, "麦克风") != null, 10000));
        GridView grid = grids[0];

        AppRun.tap(panel.findViewById(R.id.send_gift_img));
        assertTrue(AppRun.toastSays("请选择礼物"));

        // 咖啡: 10 beans; a second one at once, within the combo window, goes out under the first one's sequence number.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        AppRun.tap(panel.findViewById(R.id.send_gift_img));
        AppRun.tapAtOnce(panel.findViewById(R.id.double_hit_fl));
        assertTrue("the server takes the beans of both", runUntil(() -> server.getStore().count("gift_log",
                g -> "3".equals(Store.s(g, "gift_id")) && "10100".equals(Store.s(g, "from"))) == 2, 10000));
        assertEquals(1, server.getStore().where("gift_log", "from", "10100").stream().map(g -> Store.s(g, "sn")).distinct().count());
        assertTrue("the new balance shows", runUntil(() -> "5".contentEquals(balance.getText()), 10000));
        // A third: 5 beans are too few.
        AppRun.tap(panel.findViewById(R.id.double_hit_fl));
        assertTrue("the recharge prompt shows", runUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的播豆不足，是否现在购买？"), 5000));
        assertEquals(2, server.getStore().count("gift_log", g -> "10100".equals(Store.s(g, "from"))));
        cn.talvavel.seefm.ui.user.wallet.WalletScreens.tapInDialog("确定");
        assertTrue("the buy-beans page opens", runUntil(() -> FragmentControl.getInstance().getTopFragment()
                instanceof cn.talvavel.seefm.ui.user.wallet.BuyPlayBeansFragment, 10000));
    }

    @Test
    public void aFreeGiftComesBackAfterItsCountdown() throws Exception {
        server.getStore().remove("gift_log", g -> "10100".equals(Store.s(g, "from")));
        View panel = openPanel(LiveRoomTest.enterFromSquare());
        GridView[] grids = new GridView[1];
        assertTrue(runUntil(() -> (grids[0] = (GridView) find(panel, R.id.gift_gv, null)) != null
                && find(grids[0], R.id.gift_name_tv, "小红花") != null, 10000));
        grids[0].performItemClick(grids[0].getChildAt(0), 0, 0);
        AppRun.tap(panel.findViewById(R.id.send_gift_img));
        assertTrue("the free gift goes out", runUntil(() -> freeGifts() == 1, 10000));
        AppRun.tap(panel.findViewById(R.id.send_gift_img));
        assertTrue("a second waits for the countdown", AppRun.toastSays("暂无免费礼物"));
        // The seed's config: one free gift a minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppRun.tap(panel.findViewById(R.id.send_gift_img));
        assertTrue("after it the free gift is back", runUntil(() -> freeGifts() == 2, 10000));
    }

    private static long freeGifts() {
        return server.getStore().count("gift_log", g -> "1".equals(Store.s(g, "gift_id")) && "10100".equals(Store.s(g, "from")));
    }

    @Test
    public void receivedGiftsTakeTheTwoSlotsAndACombosCountsAddUp() throws Exception {
        View page = LiveRoomTest.enterFromSquare();
        String room = Store.s(server.getStore().first("rooms", "number", "10003"), "room_id");
        // Once the room's chat room is joined.
        assertTrue(runUntil(() -> receive(room, "10002", "阿明", "s1", 1), 10000));
        assertTrue(receive(room, "10002", "阿明", "s1", 2));
        assertTrue(receive(room, "10004", "小雨", "s2", 1));
        View first = page.findViewById(R.id.layout_first_gift);
        View second = page.findViewById(R.id.layout_second_gift);
        assertTrue("the first slot shows the combo's total", runUntil(() -> first.getVisibility() == View.VISIBLE
                && shows(first, "阿明") && shows(first, "送出了咖啡") && shows(first.findViewById(R.id.txt_gift_num), " 3"), 10000));
        assertTrue("the other sender's gift takes the second slot", runUntil(() -> second.getVisibility() == View.VISIBLE
                && shows(second, "小雨"), 10000));
    }

    /** A room message: a coffee gift from the sender, under that sequence number. */
    private static boolean receive(String room, String uid, String nickname, String sn, int count) {
        return receive(room, Store.obj("gid", "3", "name", "咖啡", "nickname", nickname, "uid", uid,
                "count", count, "sn", sn, "is_batter", "1", "is_vfx", "0", "pic", "seed/gift_3.png", "amount", 10 * count));
    }

    /** A room message carrying the gift, from its sender, as the IM server hands it on. */
    private static boolean receive(String room, com.google.gson.JsonObject gift) {
        com.google.gson.JsonObject msg = Store.obj("action", "gift", "uid", Store.s(gift, "uid"),
                "nickname", Store.s(gift, "nickname"), "avatar", "", "content", gift.toString());
        return io.rong.imlib.RongIMClient.deliver(Store.s(gift, "uid"), "CHATROOM", room, "app:RoomMsg",
                ("{\"content\":[" + msg + "]}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    @Test
    public void aFullScreenGiftFetchesItsEffectIntoTheCacheThenPlaysIt() throws Exception {
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            for (String name : new String[]{"mic.webp", "land_mic.webp"}) {
                out.putNextEntry(new java.util.zip.ZipEntry(name));
                out.write(name.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        server.getStore().putBlob("vfx/1/mic.zip", zip.toByteArray());
        View page = LiveRoomTest.enterFromSquare();
        String room = Store.s(server.getStore().first("rooms", "number", "10003"), "room_id");
        com.google.gson.JsonObject gift = Store.obj("gid", "4", "name", "麦克风", "nickname", "阿明", "uid", "10002",
                "count", 1, "sn", "s9", "is_batter", "0", "is_vfx", "1", "zip", "mic.zip", "file", "mic.webp",
                "pic", "seed/gift_4.png", "amount", 100);
        assertTrue(runUntil(() -> receive(room, gift), 10000));
        java.io.File effect = new java.io.File(
                cn.talvavel.seefm.model.modmgr.gift.EffectGiftCache.getInstance().getCachePath("4"), "mic.webp");
        View screen = page.findViewById(R.id.gift_gif_img);
        assertTrue("the effect is unpacked into the cache and shows full-screen", runUntil(() -> effect.isFile()
                && screen.getVisibility() == View.VISIBLE, 15000));
    }


    static View openPanel(View page) throws Exception {
        View[] gift = new View[1];
        assertTrue(runUntil(() -> (gift[0] = find(page, R.id.gift_img, null)) != null
                || (gift[0] = find(page, R.id.live_gift_life_img, null)) != null, 10000));
        AppRun.tap(gift[0]);
        View[] panel = new View[1];
        assertTrue("the panel shows", runUntil(() -> (panel[0] = panelView()) != null, 10000));
        return panel[0];
    }

    static View panelView() {
        android.widget.PopupWindow w = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return w != null && w.isShowing() && w.getContentView().findViewById(R.id.send_gift_img) != null ? w.getContentView() : null;
    }
}
