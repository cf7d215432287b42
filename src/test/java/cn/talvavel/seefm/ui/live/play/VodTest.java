/*
 * Plays a programme replay through the VOD player and checks seeking, pause and play, the comment
 * list, posting with the sensitive-word refusal, and the single like. openReplay walks from the
 * square tab through the hot channel list, a channel and a programme to the replay's
 * LivePlayFragment and returns that page. findShowing is the wait-and-find helper the other room
 * tests import. The class runs on a w360dp-h1200dp screen. drag aims its touches at the bar's
 * position in the window. The After hook resets the test media length and clears pages.
 */
package cn.talvavel.seefm.ui.live.play;

import static cn.talvavel.seefm.testing.AppRun.find;
import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toast;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.row;
import static cn.talvavel.seefm.ui.main.fragment.mainpage.Pages.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.rtmp.TXVodPlayer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.model.modmgr.player.VodPlayerController;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.mainpage.ChannelMainFragment;
import cn.talvavel.seefm.ui.main.fragment.mainpage.Pages;
import cn.talvavel.seefm.ui.main.fragment.mainpage.ProgramMainPageFragment;
import cn.talvavel.seefm.ui.main.fragment.square.FrequencyListFragment;
import localserver.AppServer;
import localserver.Store;

/** Replays from the programme page's video list: the VOD player, seek and pause, comments and like. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class VodTest {

    /**
     * Started once for the class; the seeded comment from the comments test stays in its Store
     * afterwards.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
        server.start(18080);
    }

    @After
    public void closePages() {
        // Undoes the 120 media length the replay test sets, so it does not carry into the next
        // test.
        TXVodPlayer.setMediaLengthForTest(0);
        FragmentControl.getInstance().clearFragments();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Logs in and opens the replay 音乐早班车 第一期 from its programme page's video list, past the traffic reminder. */
    static View openReplay() throws Exception {
        MainActivity main = AppRun.launch();
        AppRun.login(main, "13900000000", "test123");
        // backToTabs returns from the room to the main tabs so the square tab can be tapped.
        Pages.backToTabs(main);
        tap(main, R.id.rb_square);
        // Every step waits for its target, since each page fills its rows from the server before
        // they can be tapped.
        assertTrue(runUntil(() -> main.findViewById(R.id.ll_hot_frequency) != null, 15000));
        tap(main, R.id.ll_hot_frequency);
        View channels = top(FrequencyListFragment.class);
        assertTrue(runUntil(() -> row(channels, "音乐广播", R.id.rl_root) != null, 10000));
        tap(row(channels, "音乐广播", R.id.rl_root));
        View channel = top(ChannelMainFragment.class);
        assertTrue(runUntil(() -> row(channel, "音乐早班车", R.id.rl_root) != null, 10000));
        tap(row(channel, "音乐早班车", R.id.rl_root));
        View programme = top(ProgramMainPageFragment.class);
        assertTrue("the video list shows the replay",
                runUntil(() -> row(programme, "第一期", R.id.ll_channel_item) != null, 10000));
        tap(row(programme, "第一期", R.id.ll_channel_item));
        View page = top(LivePlayFragment.class);
        tap(findShowing(page, R.id.continue_play_btn, null));
        return page;
    }

    /** The shown view under page with this id (and, when given, these words), once it shows. */
    static View findShowing(View page, int id, String words) throws InterruptedException {
        // A one-slot array lets the lambda hand the found view out, since a lambda cannot assign a
        // local variable.
        View[] found = new View[1];
        // The failure message names the id's resource entry. The wait allows 15 seconds.
        assertTrue(page.getResources().getResourceEntryName(id) + " shows", runUntil(() ->
                (found[0] = find(page, id, words)) != null, 15000));
        return found[0];
    }

    @Test
    public void replayPlaysSeeksAndPauses() throws Exception {
        // A media length of 120 seconds should give a seek bar max of 120 and a length label of
        // 02:00, since 120 / 60 = 2 and 120 % 60 = 0.
        TXVodPlayer.setMediaLengthForTest(120);
        View page = openReplay();
        VodPlayerController player = ModuleManager.getVodPlayerController();
        assertTrue("the replay plays on the VOD player", runUntil(() -> player.isPlaying()
                && "http://127.0.0.1/vod/40002.m3u8".equals(player.getUrl()), 10000));
        assertTrue("the length shows", runUntil(() -> shows(page, "02:00"), 10000));

        SeekBar bar = (SeekBar) findShowing(page, R.id.live_vod_seek_bar_top, null);
        assertEquals(120, bar.getMax());
        drag(bar, 0.5f);
        // The expected label is built from the bar's own progress, so a drag landing on 61 expects
        // 01:01. The check also needs progress past 30 to show that the thumb really moved.
        String at = String.format("%02d:%02d", bar.getProgress() / 60, bar.getProgress() % 60);
        assertTrue("the player reports the new position " + at, bar.getProgress() > 30
                && runUntil(() -> shows(page.findViewById(R.id.vod_progress_tv_top), at), 10000));

        // Play/pause sits in the seek bar's row over the video and reads the player's state.
        ImageView pause = (ImageView) findShowing(page, R.id.play_or_pause_img, null);
        // The icon is identified by the resource the drawable was created from: the pause icon
        // while playing, the play icon while paused.
        assertEquals(R.drawable.live_icon_pause_w, shadowOf(pause.getDrawable()).getCreatedFromResId());
        AppRun.fingerTap(pause);
        // Requires both isPlaying false and isPaused true, so a stopped player would not pass.
        assertTrue("a finger pauses the replay", runUntil(() -> !player.isPlaying() && player.isPaused(), 5000));
        assertEquals(R.drawable.live_icon_play_w, shadowOf(pause.getDrawable()).getCreatedFromResId());
        AppRun.fingerTap(pause);
        assertTrue("and plays it on", runUntil(() -> player.isPlaying(), 5000));
        assertEquals(R.drawable.live_icon_pause_w, shadowOf(pause.getDrawable()).getCreatedFromResId());
    }

    /**
     * A finger drags the seek bar's thumb from its start to the given share of its width: the touches go into the
     * window at the bar's place, so whatever lies over the bar would take them.
     */
    private static void drag(SeekBar bar, float share) {
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        View window = bar.getRootView();
        long t = SystemClock.uptimeMillis();
        // y is the bar's vertical centre in the window, and x0 is the track's start after left
        // padding. x1 lies share of the track width past x0. At window x 0 with width 328,
        // paddings 16 and 16, and share 0.5, x0 is 16 and x1 is 16 + 296 * 0.5 = 164.
        float y = at[1] + bar.getHeight() / 2f;
        float x0 = at[0] + bar.getPaddingLeft();
        float x1 = x0 + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * share;
        // Down at x0, then four moves at quarter steps 25 ms apart, then up at x1 at 150 ms. Every
        // event keeps t as its down time, as one gesture requires.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 4; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 25 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y, 0));
        // Drains the main looper so work posted during the gesture runs before the caller checks
        // progress.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void commentsListPostRefuseSensitiveWordsAndLikeOnce() throws Exception {
        // Seeds one comment by 10002 on replay 40002, with an id from the store's counter, so the
        // list has a known entry to wait for.
        server.getStore().add("play_comments", Store.obj("cid", server.getStore().nextId(), "play_id", "40002",
                "number", "30002", "period", "1", "uid", "10002", "content", "谢谢大家收听", "created", "1765584100"));
        View page = openReplay();
        tap(findShowing(page, R.id.tab_chat_tv, null));
        View list = findShowing(page, R.id.vod_chat_list, null);
        assertTrue("the replay's comments show", runUntil(() -> shows(list, "谢谢大家收听"), 10000));

        // vod_chat_msg_tv opens the input and is tapped again before the second post. The edit
        // text is the send button's sibling.
        tap(findShowing(page, R.id.vod_chat_msg_tv, null));
        View send = findShowing(page, R.id.send_btn, null);
        EditText edit = ((View) send.getParent()).findViewById(R.id.live_room_chat_edit_text);
        edit.setText("有人赌博吗");
        tap(send);
        assertTrue("a sensitive word is refused", runUntil(() -> "发言包含敏感词".equals(toast()), 10000));
        tap(findShowing(page, R.id.vod_chat_msg_tv, null));
        edit.setText("这期的歌真好听");
        tap(send);
        assertTrue("the server keeps the comment", runUntil(() -> server.getStore().count("play_comments",
                c -> "这期的歌真好听".equals(Store.s(c, "content")) && "10100".equals(Store.s(c, "uid"))) == 1, 10000));
        assertTrue("it shows in the list", runUntil(() -> shows(list, "这期的歌真好听"), 10000));
        // No stored comment may contain the refused word, so the refusal also kept it out of the
        // store.
        assertEquals(0, server.getStore().count("play_comments", c -> Store.s(c, "content").contains("赌博")));

        tap(findShowing(page, R.id.tab_live_tv, null));
        // The like count sits in a live_chat_btn label on the live tab, found while it reads 0.
        // The tap goes to its parent.
        TextView like = (TextView) findShowing(page, R.id.live_chat_btn, "0");
        assertEquals("0", like.getText().toString());
        tap((View) like.getParent());
        assertTrue("the like is counted", runUntil(() -> "1".contentEquals(like.getText()), 10000));
        tap((View) like.getParent());
        assertTrue("a second like is refused", runUntil(() -> "亲已点过赞哟".equals(toast()), 10000));
    }
}
