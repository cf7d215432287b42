/*
 * Publishes moments as the account that logs in with the host login, which the store records as
 * uid 10001: text after the input checks refuse bad content, text into a topic, two picked photos
 * and a recorded short video. openPublish launches, logs in, opens the discover tab and the
 * publish page and waits for its content field; publishButton reaches the title bar's publish
 * button by position. Each test fills the page, taps publish and polls the server's Store for the
 * saved moment, checking uploaded files by the names the moment lists. The server lifecycle and
 * the row lookup follow MomentsTest.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import static cn.talvavel.seefm.testing.AppRun.login;
import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.ui.main.fragment.discover.MomentsTest.row;
import static cn.talvavel.seefm.testing.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;
import localserver.Store;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** A host publishes a moment from the discover tab, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer();
        // Same port 18080 as the other test classes, so only one can run its server at a time.
        server.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeApp() {
        AppRun.close();
    }

    static MainActivity openPublish() throws Exception {
        MainActivity main = AppRun.launch();
        login(main, "13800000001", "host123");
        tap(main, R.id.rb_discover);
        tap(main, R.id.publish_btn);
        // Ready once dyn_content_et exists; callers can use the field right away.
        assertTrue("the publish page opens", runUntil(() -> main.findViewById(R.id.dyn_content_et) != null, 10000));
        return main;
    }

    /** The title bar's right button (publish). */
    static View publishButton(MainActivity main) {
        // Picked by position, the third child of the title view; a change in the title bar's child
        // order breaks every test here.
        return ((ViewGroup) main.findViewById(R.id.publish_title_view)).getChildAt(2);
    }

    @Test
    public void hostPublishesTextAfterTheChecksRefuseBadInput() throws Exception {
        MainActivity main = openPublish();
        EditText text = main.findViewById(R.id.dyn_content_et);
        // The publish button stays hidden until the page has something to publish.
        assertFalse("nothing to publish yet", publishButton(main).isShown());

        // A topic tag longer than 15 characters: setting it shows the button, and the tap is
        // refused with the length toast.
        text.setText("#这是一个超过十五个字的很长很长的话题标签#");
        assertTrue(publishButton(main).isShown());
        tap(publishButton(main));
        // Checked at once, without polling, so the refusal toast is raised during the tap itself.
        assertEquals("话题标签最多允许输入15个字", toast());
        // Only spaces: the tap is refused as empty, so blank content counts as nothing.
        text.setText("   ");
        tap(publishButton(main));
        assertEquals("发布动态不能为空", toast());

        // A valid tag of 7 characters between # marks; this time the tap sends the moment.
        text.setText("今晚八点见 #冬天的第一场雪#");
        tap(publishButton(main));
        assertTrue("the moment reaches the server", runUntil(() -> server.getStore().first("moments", "content", "今晚八点见 #冬天的第一场雪#") != null, 10000));
        // Success means both the toast and the publish page closing, seen as the content field
        // leaving the view tree.
        assertTrue(runUntil(() -> "发布成功".equals(toast()) && main.findViewById(R.id.dyn_content_et) == null, 10000));
        assertEquals("10001", Store.s(server.getStore().first("moments", "content", "今晚八点见 #冬天的第一场雪#"), "uid"));
        // Waits up to 15 s for the new moment to show as a feed row.
        row(main, "今晚八点见");
    }

    @Test
    public void hostPublishesIntoATopicFromItsPage() throws Exception {
        MainActivity main = AppRun.launch();
        login(main, "13800000001", "host123");
        tap(main, R.id.rb_discover);
        // Searched only inside the topic list, so a feed row naming the topic can't be tapped by
        // mistake.
        assertTrue(runUntil(() -> MomentsTest.find(main.findViewById(R.id.topic_rv), "周末去哪儿") != null, 10000));
        tap(MomentsTest.find(main.findViewById(R.id.topic_rv), "周末去哪儿"));
        assertTrue(runUntil(() -> main.findViewById(R.id.publish_topic_tv) != null, 10000));
        tap(main, R.id.publish_topic_tv);
        // The page opened from a topic prefills the field with the tag; trim lets spacing around
        // it pass.
        assertTrue("the publish page starts with the topic", runUntil(() -> main.findViewById(R.id.dyn_content_et) != null
                && "#周末去哪儿#".equals(((EditText) main.findViewById(R.id.dyn_content_et)).getText().toString().trim()), 10000));
        ((EditText) main.findViewById(R.id.dyn_content_et)).append("去爬山");
        tap(publishButton(main));
        // The moment must be stored under the topic's tid "3" with the appended text, exactly
        // once.
        assertTrue("the moment goes into the topic", runUntil(() -> server.getStore().count("moments",
                m -> "3".equals(Store.s(m, "tid")) && Store.s(m, "content").contains("去爬山")) == 1, 10000));
    }

    @Test
    public void hostPublishesTwoPickedPhotos() throws Exception {
        MainActivity main = openPublish();
        // The album screen is not driven; the pick is delivered straight to onActivityResult
        // below.
        tap(main, R.id.photos_btn);
        ArrayList<Photo> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File f = new File(main.getCacheDir(), "moment-" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Writes a real 400 x 300 PNG into the cache dir so the upload has a file to send.
                Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(new Photo(f.getName(), f.getPath(), 0, 400, 300, f.length(), 0, "image/png"));
        }
        // the album (EasyPhotos) hands its pick back to the screen that asked, as the system gallery does
        FragmentControl.getInstance().getTopFragment().onActivityResult(101, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", picked));
        // Photos alone are enough for the publish button to show, before any text is entered.
        assertTrue("the photos are listed", runUntil(() -> main.findViewById(R.id.select_pic_rv).isShown() && publishButton(main).isShown(), 15000));

        ((EditText) main.findViewById(R.id.dyn_content_et)).setText("两张照片");
        tap(publishButton(main));
        // A longer 20 s wait, since both photos are uploaded before the moment is saved.
        assertTrue("the moment reaches the server", runUntil(() -> server.getStore().first("moments", "content", "两张照片") != null, 20000));
        // The image field holds the uploaded names separated by commas; there must be exactly two,
        // and each must have a stored blob.
        String[] images = Store.s(server.getStore().first("moments", "content", "两张照片"), "image").split(",");
        assertEquals(2, images.length);
        assertTrue("the photos were uploaded", server.getStore().blob(images[0]) != null && server.getStore().blob(images[1]) != null);
        assertTrue(runUntil(() -> "发布成功".equals(toast()), 10000));
    }

    @Test
    public void hostRecordsAShortVideoAndPublishesIt() throws Exception {
        // Granted before launch, so the camera page opens without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = openPublish();
        tap(main, R.id.short_video_btn);
        assertTrue("the camera opens", runUntil(() -> main.findViewById(R.id.capture_layout) != null, 10000));
        // The record button is taken by position, the second child of capture_layout.
        View record = ((ViewGroup) main.findViewById(R.id.capture_layout)).getChildAt(1);
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advances the main looper 6 s while the press is held, and the release below is stamped t
        // + 6000, so both clocks agree on the hold length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // held past the 5 s minimum
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 6000, MotionEvent.ACTION_UP, 1, 1, 0));
        // The confirm button, the fourth child of capture_layout, which only shows after a take.
        View confirm = ((ViewGroup) main.findViewById(R.id.capture_layout)).getChildAt(3);
        assertTrue("the take can be confirmed", runUntil(confirm::isShown, 10000));
        tap(confirm);
        // Back on the publish page with the video cover shown, so the take is attached.
        assertTrue("back on publish with the video", runUntil(() -> FragmentControl.getInstance().getTopFragment() instanceof PublishDynamicFragment
                && FragmentControl.getInstance().getTopFragment().getView().findViewById(R.id.video_cover_fl).isShown(), 10000));

        ((EditText) main.findViewById(R.id.dyn_content_et)).setText("一段小视频");
        tap(publishButton(main));
        assertTrue("the moment reaches the server", runUntil(() -> server.getStore().first("moments", "content", "一段小视频") != null, 20000));
        // The video field names one uploaded blob, which must exist in the store.
        String video = Store.s(server.getStore().first("moments", "content", "一段小视频"), "video");
        assertTrue("the recorded video was uploaded: " + video, server.getStore().blob(video) != null);
        assertTrue(runUntil(() -> "发布成功".equals(toast()), 10000));
    }
}
