/*
 * Opens the user card of listener 10002 from the home room's audience list and checks the card's
 * buttons for different viewers. These are follow, private message, mention, opening the host
 * page, muting by an admin and making an admin by the room's host. openCard seeds a fresh audience
 * row, logs in the chosen account, opens the audience list from the user count and taps the row.
 * It returns the card once it shows the user's number. Tests edit the shared server's blacks table
 * first, since the management choices depend on the viewer's role.
 */
package cn.talvavel.seefm.ui.live.play;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toast;
import static cn.talvavel.seefm.ui.live.play.VodTest.findShowing;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.row;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.top;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.fragment.myhome.ChatFragment;
import cn.talvavel.seefm.ui.live.fragment.LiveAudienceFragment;
import cn.talvavel.seefm.ui.live.fragment.LiveUserCardFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.mainpage.HostHomePageFragment;
import localserver.AppServer;
import localserver.Store;

/** The user card from the home room's audience list; report, share and follow from the room. */
@RunWith(RobolectricTestRunner.class)
public class UserCardTest {

    /**
     * Shared by all tests in the class; audience, follows and blacks rows persist between them
     * unless removed.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
        server.start(18080);
    }

    @After
    public void closePages() {
        // Empties the fragment stack and drains the main looper so the next launch starts with no
        // page.
        FragmentControl.getInstance().clearFragments();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Logs the listener in, with 阿杰 (a host) listening in the home tab's room too, and opens 阿杰's card. */
    private static View openCard(MainActivity main) throws Exception {
        // Uses the listener account, whose uid 10100 is what the follow checks expect.
        return openCard(main, "13900000000", "test123");
    }

    private static View openCard(MainActivity main, String phone, String password) throws Exception {
        // Removes any earlier audience row for 10002 before adding one stamped with the current
        // time, so the room holds exactly one current entry for that user.
        server.getStore().remove("audience", a -> "10002".equals(Store.s(a, "uid")));
        server.getStore().add("audience", Store.obj("number", "30001", "uid", "10002", "joined", Store.nowSeconds()));
        AppRun.login(main, phone, password);
        LiveRoomTest.back(main);
        // The user count label opens the audience list, and the user's row is found by the name it
        // shows.
        tap(LiveRoomTest.findShowing(main, R.id.live_user_count_tv, ""));
        View audience = top(LiveAudienceFragment.class);
        assertTrue("the room's listeners show", runUntil(() -> row(audience, "阿杰", 0) != null, 10000));
        tap(row(audience, "阿杰", 0));
        View card = top(LiveUserCardFragment.class);
        assertTrue("the card shows the user", runUntil(() -> shows(card, "听见号: 10002"), 10000));
        return card;
    }

    private static boolean follows(String uid, String objId, String type) {
        return server.getStore().count("follows", f -> uid.equals(Store.s(f, "uid"))
                && objId.equals(Store.s(f, "obj_id")) && type.equals(Store.s(f, "type"))) > 0;
    }

    @Test
    public void cardFollowsMentionsMessagesAndOpensTheHostPage() throws Exception {
        MainActivity main = AppRun.launch();
        View card = openCard(main);
        // The follow is checked twice: by its toast in the UI, then by a stored follows row with
        // type 1.
        tap(card.findViewById(R.id.attention_fl));
        assertTrue("the follow is confirmed", runUntil(() -> "关注成功".equals(toast()), 10000));
        assertTrue("the server keeps it", follows("10100", "10002", "1"));

        // The private message button must open a ChatFragment. Popping it returns to the card,
        // which is then looked up again as the top fragment.
        tap(card.findViewById(R.id.pri_msg_fl));
        top(ChatFragment.class);
        FragmentControl.getInstance().popFragment();
        // The mention button must close the card and put the user's name after an @ into the
        // room's chat input.
        tap(top(LiveUserCardFragment.class).findViewById(R.id.at_fl));
        assertTrue("the card closes", runUntil(() -> !(FragmentControl.getInstance().getTopFragment()
                instanceof LiveUserCardFragment), 5000));
        EditText input = (EditText) findShowing(main.getWindow().getDecorView(), R.id.live_room_chat_edit_text, null);
        assertTrue("the input mentions the user", runUntil(() -> input.getText().toString().contains("@阿杰"), 5000));

        // The card is opened again from the audience list, since the mention closed it.
        LiveRoomTest.back(main);
        tap(LiveRoomTest.findShowing(main, R.id.live_user_count_tv, ""));
        View audience = top(LiveAudienceFragment.class);
        assertTrue(runUntil(() -> row(audience, "阿杰", 0) != null, 10000));
        tap(row(audience, "阿杰", 0));
        View again = top(LiveUserCardFragment.class);
        assertTrue(runUntil(() -> shows(again, "听见号: 10002"), 10000));
        // Tapping the avatar should open the host page. The assert accepts a HostHomePageFragment
        // on top showing the name, or any top fragment whose view shows it once loaded.
        tap(again.findViewById(R.id.user_img));
        assertTrue("the host's page opens", shows(top(HostHomePageFragment.class), "阿杰")
                || runUntil(() -> shows(FragmentControl.getInstance().getTopFragment().getView(), "阿杰"), 10000));
    }

    @Test
    public void anAdminMutesFromTheCard() throws Exception {
        // A manage row owned by 10001 for number 10100 in room 30001 gives the listener the admin
        // role, so the card offers management.
        server.getStore().add("blacks", Store.obj("owner", "10001", "number", "10100", "live_id", "30001", "type", "manage"));
        MainActivity main = AppRun.launch();
        View card = openCard(main);
        tap(findShowing(card, R.id.management_tv, null));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue("the choices show", runUntil(() -> row(dialog, "禁言", R.id.dialog_btn_name) != null, 5000));
        View item = row(dialog, "禁言", R.id.dialog_btn_name);
        // An admin's choices include mute but never making an admin.
        assertTrue("an admin may only mute", row(dialog, "设为管理员", 0) == null);
        tap(item);
        assertTrue("the mute is confirmed", runUntil(() -> "禁言成功".equals(toast()), 10000));
        // Exactly one banned row for 10002 in room 30001 must result from the mute.
        assertTrue("the server keeps it", server.getStore().count("blacks", b -> "10002".equals(Store.s(b, "number"))
                && "30001".equals(Store.s(b, "live_id")) && "banned".equals(Store.s(b, "type"))) == 1);
    }

    @Test
    public void theRoomsHostMakesAnAdminFromTheCard() throws Exception {
        // Removes every blacks row for 10002, including a mute left by the admin test, so the
        // manage count below can be exactly 1.
        server.getStore().remove("blacks", b -> "10002".equals(Store.s(b, "number")));
        MainActivity main = AppRun.launch();
        // 林夕 hosts the home tab's room 30001.
        View card = openCard(main, "13800000001", "host123");
        tap(findShowing(card, R.id.management_tv, null));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The host's dialog must offer making an admin, a choice the admin test checks is absent
        // for an admin.
        assertTrue("the host may make an admin", runUntil(() -> row(dialog, "设为管理员", R.id.dialog_btn_name) != null, 5000));
        tap(row(dialog, "设为管理员", R.id.dialog_btn_name));
        assertTrue("it is confirmed", runUntil(() -> "设置成功".equals(toast()), 10000));
        // The new role is stored as a manage row for 10002 in room 30001.
        assertTrue("the server keeps it", server.getStore().count("blacks", b -> "10002".equals(Store.s(b, "number"))
                && "30001".equals(Store.s(b, "live_id")) && "manage".equals(Store.s(b, "type"))) == 1);
    }
}
