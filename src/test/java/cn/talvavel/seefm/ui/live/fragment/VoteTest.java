/*
 * Tests votes end to end against a local server on port 18080: the host's vote centre in a life
 * live, a listener voting in a programme room, and the vote bar counting down in a life room's
 * chat. Besides the tests, the class holds package-wide helpers that PkTest also uses.
 * startLifeLive logs in as the host and starts pushing; top and on look at the top fragment's
 * view; last, popup and dialogSays look at the newest window; find and tapText locate views by
 * their text. The static server field is shared, so whichever class starts it sets the field.
 */
package cn.talvavel.seefm.ui.live.fragment;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toastSays;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.rtmp.TXLivePusher;

import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.view.CropImageActivity;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.record.LiveRecordFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;
import localserver.Store;

/** Votes: the host's vote centre in a life live, a listener's vote, and the vote bar in a life room's chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class VoteTest {

    /**
     * Package-private and static so that PkTest can set it and every helper here can read it.
     */
    static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
        server.start(18080);
    }

    @After
    public void leave() {
        AppRun.close();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void hostCreatesAVoteThatStartsThenEditsStopsAndDeletesIt() throws Exception {
        // The host starts with no votes of their own.
        server.getStore().remove("votes", v -> "10001".equals(Store.s(v, "owner")));
        // The host starts a life live titled 投票夜 and is pushing before the vote centre is opened.
        MainActivity main = startLifeLive("投票夜");
        tap(on(R.id.more_img));
        // Waits for the more menu's window and taps its vote entry.
        tap(popup(main, R.id.vote_tv));
        assertTrue("the empty centre offers to create", runUntil(() -> on(R.id.create_vote_title_view) != null, 10000));
        tap(on(R.id.create_vote_title_view));
        assertTrue(runUntil(() -> on(R.id.start_vote_tv) != null, 10000));
        // The form's title bar is padded down by exactly the status bar's height.
        assertEquals("the form's title bar stands below the status bar", ScreenUtils.getStatusBarHeight(main),
                on(R.id.create_vote_title_view).getPaddingTop());
        // An empty title is refused with a toast before any request is sent.
        tap(on(R.id.start_vote_tv));
        assertTrue("a vote needs a title", toastSays("请输入投票标题"));

        ((EditText) on(R.id.vote_title_tv)).setText("周末去哪儿");
        ((EditText) on(R.id.create_option_et1)).setText("爬山");
        ((EditText) on(R.id.create_option_et2)).setText("看海");
        tap(on(R.id.select_vote_time_rl));
        AlertDialog times = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 in the time list is 5分钟; clicking the list item directly skips any confirm
        // button.
        times.getListView().performItemClick(null, 2, 2);
        assertEquals("5分钟", ((TextView) on(R.id.vote_time_tv)).getText().toString());
        tap(on(R.id.start_vote_tv));
        // Status 2 means running, and number ties the vote to the host's room, 10001.
        assertTrue("created and started in the room", runUntil(() -> vote("周末去哪儿") != null
                && Store.n(vote("周末去哪儿"), "status") == 2 && "10001".equals(Store.s(vote("周末去哪儿"), "number")), 10000));
        // The vid is kept because the topic is renamed below, which makes looking up by the old
        // title unreliable.
        String vid = Store.s(vote("周末去哪儿"), "vid");
        assertTrue(toastSays("发起成功"));
        assertTrue("the centre lists it running", runUntil(() -> shows(top(), "周末去哪儿") && shows(top(), "1. 爬山")
                && on(R.id.vote_status_img) != null && on(R.id.vote_status_img).isShown(), 10000));

        // Edit: the title bar's 编辑 lists the votes; a title opens the vote's own form.
        tapText(top(), "编辑");
        // The delete icons show that the centre is in its edit list.
        assertTrue(runUntil(() -> on(R.id.del_vote_img) != null, 10000));
        tapText(top(), "周末去哪儿");
        assertTrue(runUntil(() -> shows(top(), "编辑投票") && on(R.id.start_vote_tv) != null, 10000));
        ((EditText) on(R.id.vote_title_tv)).setText("周末去哪儿玩");
        tap(on(R.id.start_vote_tv));
        assertTrue(toastSays("保存成功"));
        // Saving writes the new title to the stored vote under the same vid.
        assertEquals("周末去哪儿玩", Store.s(server.getStore().first("votes", "vid", vid), "topic"));
        // Back returns from the form to the vote centre.
        back(main);
        assertTrue("back in the centre", runUntil(() -> FragmentControl.getInstance().getTopFragment()
                instanceof LiveVoteCenterLifeFragment && shows(top(), "周末去哪儿玩"), 10000));

        tap(on(R.id.vote_status_img));
        // Stopping asks for confirmation in a new top window; confirming sets status 3.
        assertTrue(runUntil(() -> dialogSays(main, "确认结束投票?"), 5000));
        tapText(last(main), "确定");
        assertTrue("stopped", runUntil(() -> Store.n(server.getStore().first("votes", "vid", vid), "status") == 3, 10000));

        tapText(top(), "编辑");
        assertTrue(runUntil(() -> on(R.id.del_vote_img) != null, 10000));
        // Deleting also asks first; after the toast the vote is gone from the store.
        tap(on(R.id.del_vote_img));
        assertTrue(runUntil(() -> dialogSays(main, "确认删除投票?"), 5000));
        tapText(last(main), "确定");
        assertTrue(toastSays("删除成功"));
        assertTrue("deleted", server.getStore().first("votes", "vid", vid) == null);
    }

    @Test
    public void listenerVotesFromTheVoteCentre() throws Exception {
        // A running vote (status 2) in programme room 30001, which has to be listed.
        JsonObject running = addVote("30001", "10001", "今晚听什么", 2, "老歌", "新歌");
        // A vote not yet started (status 1), which the centre has to hide.
        addVote("30001", "10001", "还没开始的投票", 1, "甲", "乙");
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        // Back after login returns to the live tab, where the programme room's vote button sits.
        back(main);
        View voteButton = showing(main.getWindow().getDecorView(), R.id.live_chat_btn, "投票");
        // The 投票 label is found first, and its parent is tapped as the button.
        tap((View) voteButton.getParent());
        assertTrue("the running vote is listed", runUntil(() -> top() != null && shows(top(), "今晚听什么"), 10000));
        assertFalse("a vote not started is not", shows(top(), "还没开始的投票"));
        tapText(top(), "今晚听什么");
        assertTrue("details", runUntil(() -> on(R.id.next_btn) != null && shows(top(), "2. 新歌"), 10000));
        // Send stays disabled until an option is picked.
        assertFalse("nothing picked, nothing to send", on(R.id.next_btn).isEnabled());
        assertFalse("a programme room's vote shows no countdown", on(R.id.cv_countdownView).isShown());
        tapText(top(), "2. 新歌");
        assertTrue(on(R.id.next_btn).isEnabled());
        tap(on(R.id.next_btn));
        assertTrue(toastSays("投票成功"));
        assertTrue("the choice is stored", runUntil(() -> server.getStore().count("vote_choices",
                c -> Store.s(running, "vid").equals(Store.s(c, "vid"))) == 1, 10000));
        // After voting, the button's text reads 已投票.
        assertTrue("the details show the vote cast", runUntil(() -> "已投票".contentEquals(((TextView) on(R.id.next_btn)).getText()), 10000));
    }

    @Test
    public void voteBarCountsDownInTheLifeRoomChatUntilTheVoteEnds() throws Exception {
        // A running vote in life room 10003, owned by that room's host.
        JsonObject vote = addVote("10003", "10003", "周末去哪儿玩", 2, "爬山", "看海");
        // Forty seconds are left of a one-minute vote.
        vote.addProperty("period_start", Store.nowSeconds() - 20);
        // period_end counts minutes here; the vote started 20 s ago, so 60 - 20 leaves the 40 s
        // the bar starts from.
        vote.addProperty("period_end", 1);
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        back(main);
        AppRun.tap(main, R.id.rb_square);
        // The square card for the room is found by the vote topic it shows, and its view_root
        // opens the room.
        View topic = showing(main.getWindow().getDecorView(), R.id.tv_topic, "周末去哪儿");
        tap(((View) topic.getParent()).findViewById(R.id.view_root));
        assertTrue("the bar shows the vote", runUntil(() -> on(R.id.vote_title_tv_life) != null
                && on(R.id.vote_check_rl_life).isShown() && shows(on(R.id.vote_title_tv_life), "周末去哪儿玩"), 15000));
        // A remaining time below 40 shows the bar is counting down.
        assertTrue("the last minute counts down", runUntil(() -> on(R.id.vote_remain_time_ll_life).isShown()
                && Integer.parseInt(((TextView) on(R.id.vote_remain_time_tv_life)).getText().toString()) < 40, 15000));

        // The server ends it: the bar goes and the chat says which vote ended.
        vote.addProperty("status", 3);
        String room = Store.s(server.getStore().first("rooms", "number", "10003"), "room_id");
        // A finishvote message from uid system carries the vid and topic as a JSON string, built
        // by hand into the content array.
        JsonObject m = Store.obj("action", "finishvote", "uid", "system", "nickname", "", "avatar", "", "identity", "",
                "content", Store.obj("vid", Store.s(vote, "vid"), "topic", "周末去哪儿玩").toString());
        JsonArray list = new JsonArray();
        list.add(m);
        JsonObject body = new JsonObject();
        body.add("content", list);
        // The room was entered and already shows the bar, so the first deliver is expected to
        // land.
        assertTrue(RongIMClient.deliver("system", "CHATROOM", room, "app:RoomMsg", body.toString().getBytes(StandardCharsets.UTF_8)));
        assertTrue("the bar hides", runUntil(() -> !on(R.id.vote_check_rl_life).isShown(), 10000));
        assertTrue("the chat shows the ended vote",
                runUntil(() -> cn.talvavel.seefm.testing.AppRun.find(top(), R.id.content_text, "周末去哪儿玩") != null, 10000));
    }

    /** A vote of the given status (1 not started, 2 running, 3 ended) in a room, as its host would have made it. */
    static JsonObject addVote(String number, String owner, String topic, int status, String... options) {
        // Each option becomes an item with its own id and its text under msg.
        JsonArray items = new JsonArray();
        for (String o : options) {
            items.add(Store.obj("item_id", server.getStore().nextId(), "msg", o));
        }
        // A vote not started has period_start 0; otherwise it starts now, with period_end 10. Type
        // 1 marks a vote rather than a PK.
        JsonObject v = Store.obj("vid", server.getStore().nextId(), "owner", owner, "number", number, "topic", topic,
                "period_end", 10, "period_start", status == 1 ? 0 : Store.nowSeconds(), "status", status, "type", 1,
                "created", Store.nowSeconds());
        v.add("item", items);
        server.getStore().add("votes", v);
        return v;
    }

    /**
     * Looks up a vote by topic; returns null when there is none.
     */
    static JsonObject vote(String topic) {
        return server.getStore().first("votes", "topic", topic);
    }

    /** Logs in as the seed host 10001, starts a life live from my home's work grid and waits until it pushes. */
    static MainActivity startLifeLive(String title) throws Exception {
        MainActivity main = AppRun.launch();
        // Logs in with the seed host's phone number and password.
        AppRun.login(main, "13800000001", "host123");
        AppRun.tap(main, R.id.fl_my); // my home stays as it is when it is on top
        // Waits until my home shows the 生活直播 entry.
        assertTrue(runUntil(() -> find(top(), "生活直播") != null, 10000));
        tapText(top(), "生活直播");
        if (!(FragmentControl.getInstance().getTopFragment() instanceof LiveRecordFragment)) {
            // A tap the entry's double-tap guard took for a repeat: the host taps again.
            tapText(top(), "生活直播");
        }
        assertTrue("the prepare view shows", runUntil(() -> on(R.id.start_record_img) != null, 10000));
        ((EditText) on(R.id.live_title_tv)).setText(title);
        // A 300 by 300 PNG in a temporary file serves as the cover image to pick.
        File png = File.createTempFile("cover", ".png");
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", png);
        // Tapping the cover starts a picker for a result; the test answers it with the PNG's file
        // Uri.
        tap(on(R.id.user_img));
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The picked image leads to a crop activity for a result, which is built here as a real
        // activity.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        tap(cropper.findViewById(R.id.cropimg_okbtn));
        assertTrue("the crop is saved", runUntil(cropper::isFinishing, 10000));
        // The crop's result code and intent are passed back to the main activity, as if the
        // cropper had returned.
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue("the cover is uploaded", runUntil(() ->
                ((com.facebook.drawee.view.SimpleDraweeView) on(R.id.user_img)).getController() != null, 10000));
        // Keeps the last started pusher, so the wait below only passes for a pusher started by
        // this tap.
        TXLivePusher before = TXLivePusher.lastStartedForTest();
        tap(on(R.id.start_record_img));
        // Pushing counts as started when a new pusher has a push URL and the live controls
        // (more_img) are shown.
        assertTrue("pushing", runUntil(() -> TXLivePusher.lastStartedForTest() != before
                && TXLivePusher.lastStartedForTest().getPushUrlForTest() != null && on(R.id.more_img) != null, 15000));
        return main;
    }

    /**
     * Idles one second before and after the back key, so pending work settles and the pop finishes
     * before the caller looks at the top fragment.
     */
    static void back(MainActivity main) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        main.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * The view of the top fragment in FragmentControl's stack.
     */
    static View top() {
        return FragmentControl.getInstance().getTopFragment().getView();
    }

    /**
     * Looks up the id in the top fragment's view; returns null while that view is null.
     */
    static View on(int id) {
        View top = top();
        return top == null ? null : top.findViewById(id);
    }

    /**
     * The newest root view added through the window manager, where dialogs and popups show up.
     */
    static View last(MainActivity main) {
        List<View> roots = ((ShadowWindowManagerImpl) Shadow.extract(main.getWindowManager())).getViews();
        return roots.get(roots.size() - 1);
    }

    /**
     * Waits up to 5 s for the id in the newest window and returns null if it never appears,
     * leaving the check to the caller.
     */
    static View popup(MainActivity main, int id) throws InterruptedException {
        View[] v = new View[1];
        runUntil(() -> (v[0] = last(main).findViewById(id)) != null, 5000);
        return v[0];
    }

    /**
     * True when the newest window shows a text matching the words.
     */
    static boolean dialogSays(MainActivity main, String words) {
        return find(last(main), words) != null;
    }
    /** The shown view with this id whose texts include the words. */
    static View showing(View v, int id, String words) throws InterruptedException {
        View[] found = new View[1];
        assertTrue(words + " shows", runUntil(() -> (found[0] = cn.talvavel.seefm.testing.AppRun.find(v, id, words)) != null, 15000));
        return found[0];
    }

    /** Taps the view showing exactly these words (or its clickable parent). */
    static void tapText(View root, String words) {
        // Climbs from the matched text to the first ancestor with a click listener, and taps the
        // root-most view if none has one.
        View v = find(root, words);
        assertTrue("\"" + words + "\" shows", v != null);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    /**
     * Searches depth first, skipping any subtree that is not visible, and returns the first
     * TextView whose text ends with the words and is at most 7 characters longer. For example,
     * "编辑" matches a text of up to 9 characters ending in 编辑, but not a longer one.
     */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().endsWith(text)
                && ((TextView) v).getText().length() <= text.length() + 7) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
