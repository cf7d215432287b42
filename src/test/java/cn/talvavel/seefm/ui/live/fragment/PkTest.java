/*
 * Tests the host's PK flow in a life live: opening the PK centre from the more menu, filling in
 * and starting a PK, ending it, and opening its result from the chat. The test reuses VoteTest's
 * static server and its helpers startLifeLive, on, top, tapText and back, so it stores its own
 * server in VoteTest.server. PKs are checked in the server's votes collection by topic.
 */
package cn.talvavel.seefm.ui.live.fragment;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.ui.live.fragment.VoteTest.on;
import static cn.talvavel.seefm.ui.live.fragment.VoteTest.tapText;
import static cn.talvavel.seefm.ui.live.fragment.VoteTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;
import localserver.Store;

/** PK: the host's PK centre in a life live, creating and starting a PK, ending it, and its result in the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PkTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is kept in VoteTest's field because the shared helpers and pk() read it from
        // there.
        VoteTest.server = new AppServer();
        VoteTest.server.start(18080);
    }

    @After
    public void leave() {
        // AppRun.close ends the launched app after each test.
        AppRun.close();
    }

    @AfterClass
    public static void stopServer() {
        VoteTest.server.stop();
    }

    @Test
    public void hostCreatesStartsAndEndsAPkWhoseResultShowsInTheChat() throws Exception {
        // Logs in as the seed host, starts a life live titled PK夜, and returns once pushing has
        // begun.
        MainActivity main = VoteTest.startLifeLive("PK夜");
        tap(on(R.id.more_img));
        // VoteTest.popup waits up to 5 s for the more menu's window and returns its PK entry.
        tap(VoteTest.popup(main, R.id.pk_tv));
        assertTrue("the PK centre opens", runUntil(() -> FragmentControl.getInstance().getTopFragment()
                instanceof LivePkCenterLifeFragment && on(R.id.view_root) != null, 10000));
        assertTrue(shows(top(), "创建PK"));
        tap(on(R.id.view_root));
        assertTrue(runUntil(() -> on(R.id.start_vote_tv) != null && shows(top(), "设置PK时长"), 10000));
        ((EditText) on(R.id.vote_title_tv)).setText("猫派还是狗派");
        ((EditText) on(R.id.create_option_et1)).setText("猫派");
        ((EditText) on(R.id.create_option_et2)).setText("狗派");
        // The start button stays disabled until a duration is chosen, even with the title and both
        // options filled in.
        assertFalse("no time set, no start", on(R.id.start_vote_tv).isEnabled());
        tap(on(R.id.select_vote_time_rl));
        // Confirming the time dialog without changing it gives the default shown as 3分钟.
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("3分钟", ((TextView) on(R.id.vote_time_tv)).getText().toString());
        assertTrue(on(R.id.start_vote_tv).isEnabled());
        tap(on(R.id.start_vote_tv));
        // In the store, status 2 means running, type 2 marks a PK rather than a vote, period_end 3
        // matches the 3分钟 chosen, and the options are in item.
        assertTrue("created and started", runUntil(() -> pk() != null && Store.n(pk(), "status") == 2
                && Store.n(pk(), "type") == 2 && Store.n(pk(), "period_end") == 3 && Store.s(pk(), "item").contains("狗派"), 10000));
        assertTrue("the centre shows it running", runUntil(() -> top() != null && on(R.id.status_img) != null
                && shows(top(), "猫派还是狗派"), 10000));

        tap(on(R.id.status_img));
        // The confirm dialog is looked up as the newest window root.
        assertTrue(runUntil(() -> VoteTest.dialogSays(main, "确认结束PK?"), 5000));
        tapText(VoteTest.last(main), "确定");
        // Status 3 means ended.
        assertTrue("ended", runUntil(() -> Store.n(pk(), "status") == 3, 10000));

        // The server tells the room; the host's chat shows the result, which opens its details.
        VoteTest.back(main);
        View[] row = new View[1];
        assertTrue("the result shows in the chat", runUntil(() ->
                (row[0] = cn.talvavel.seefm.testing.AppRun.find(main.getWindow().getDecorView(), R.id.content_text, "猫派还是狗派")) != null, 10000));
        // The chat row's clickable item_ll is a sibling of the text that was found, so it is
        // reached through the text's parent.
        tap(((View) row[0].getParent()).findViewById(R.id.item_ll));
        assertTrue("its details show it ended", runUntil(() -> FragmentControl.getInstance().getTopFragment()
                instanceof LiveVoteDetailsFragment && shows(top(), "已结束") && shows(top(), "2. 狗派"), 10000));
    }

    /**
     * Finds the PK by its topic; returns null until it has been created.
     */
    static JsonObject pk() {
        return VoteTest.server.getStore().first("votes", "topic", "猫派还是狗派");
    }
}
