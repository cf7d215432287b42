/*
 * Drives the substitute-host (替班) screens under 我的替班 in my home's menu, using the WalletScreens
 * helpers and a local AppServer. Results are checked in the Store's replacements records, matched
 * by the from and to account numbers. The first test ticks a period and picks a same-channel host
 * to send an invitation; the invitation shows under my invitations and is then cancelled, which
 * stores status 3. The second test seeds a pending invitation (status 0) before logging in,
 * accepts it, and expects status 1.
 */
package cn.talvavel.seefm.ui.user.alternate;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toastSays;
import static cn.talvavel.seefm.ui.user.wallet.WalletScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;
import localserver.Store;

/** Substitute hosts (替班): choosing a substitute for a show's periods, and answering invitations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AlternateHostTest {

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

    private static List<JsonObject> invitations(String from, String to) {
        // Reads the Store afresh on each call, so records written by the server during the test
        // are seen.
        return server.getStore().where("replacements", x -> from.equals(Store.s(x, "from")) && to.equals(Store.s(x, "to")));
    }

    @Test
    public void chooseSubstituteForAPeriodThenCancelTheInvitation() throws Exception {
        MainActivity main = start("13800000001", "host123");
        openMenu(main, "我的替班");
        tapText(main, "选择");
        assertTrue(showsOnTop(main, "夜色温柔"));
        // Each tap toggles the tick: next is enabled only while a period is ticked, and the third
        // tap ticks it again before going on.
        tap(shown(R.id.period_select_img));
        assertTrue(on(R.id.next_btn).isEnabled());
        tap(on(R.id.period_select_img));
        assertFalse("no period ticked", on(R.id.next_btn).isEnabled());
        tap(on(R.id.period_select_img));
        press(R.id.next_btn);

        assertTrue("a host of the same channel is offered", showsOnTop(main, "小雨"));
        tap(shown(R.id.host_select_img));
        press(R.id.next_btn);
        assertTrue(toastSays("邀请已发送"));
        // Exactly one invitation from account 10001, the host logged in here, to 10003 is stored.
        assertEquals(1, invitations("10001", "10003").size());

        assertTrue("my invitations list it", runUntil(() -> on(R.id.my_invite_cancel_btn) != null
                && on(R.id.my_invite_cancel_btn).isShown(), 10000));
        // The list shows the chosen period's date with the 期 suffix and its start time.
        assertEquals("the chosen period's date", "2026-12-14期  22:00", text(R.id.show_time_tv));
        tap(on(R.id.my_invite_cancel_btn));
        assertTrue(toastSays("取消成功"));
        assertTrue(showsOnTop(main, "已取消"));
        // Cancelling keeps the record and sets its status to 3.
        assertEquals(3, Store.n(invitations("10001", "10003").get(0), "status"));
    }

    @Test
    public void acceptAnInvitation() throws Exception {
        // Seeded before login so the invitation list loads it. It is pending (status 0), was
        // created now, and comes from 10002 for 10004, the host logged in next.
        server.getStore().add("replacements", Store.obj("from", "10002", "to", "10004", "realname", "阿杰",
                "title", "音乐早班车", "period", "1", "ymd", "2026-12-14", "time", "07:00",
                "created", String.valueOf(Store.nowSeconds()), "status", 0));
        MainActivity main = start("13800000004", "host123");
        openMenu(main, "我的替班");
        tapText(main, "我被邀请");
        assertTrue(showsOnTop(main, "音乐早班车"));
        tap(shown(R.id.invite_me_ok_btn));
        assertTrue(toastSays("确认成功"));
        assertTrue(showsOnTop(main, "已同意"));
        assertEquals(1, Store.n(invitations("10002", "10004").get(0), "status"));
    }
}
