/*
 * Tests a moment's media against a shared AppServer and closes the app after each test. Videos and
 * photos reach the app as the EasyPhotos album would return them, either through
 * AlbumBuilder.lastCallbackForTest or through onActivityResult on the top fragment. The tests then
 * follow the draft into VideoPreviewFragment or PhotosFragment through FragmentControl. Playback
 * is checked on LivePlayer and the vod player controller, uploads on the store's blobs, and viewer
 * state on the title and dot views.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.shows;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toast;
import static cn.talvavel.seefm.ui.main.fragment.discover.MomentsTest.okDialog;
import static cn.talvavel.seefm.ui.main.fragment.discover.MomentsTest.row;
import static cn.talvavel.seefm.ui.main.fragment.discover.PublishTest.openPublish;
import static cn.talvavel.seefm.ui.main.fragment.discover.PublishTest.publishButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.model.modmgr.player.LivePlayer;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import localserver.AppServer;
import localserver.Store;

/** A moment's media: a local video picked and previewed, the photo viewer over a draft and over a moment's photos. */
@RunWith(RobolectricTestRunner.class)
public class MomentMediaTest {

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
    public void closeApp() {
        AppRun.close();
    }

    /** The album hands back the one video picked, as EasyPhotos does. */
    private static void pickVideo(File video, long millis) {
        // The Photo is built from the file's name, path and length, the sizes 640 and 360, the
        // given millis, and the type video/mp4.
        Photo photo = new Photo(video.getName(), video.getPath(), 0, 640, 360, video.length(), millis, "video/mp4");
        // The callback gets the photo and its path, each in a one-element list, and false as its
        // last argument.
        AlbumBuilder.lastCallbackForTest.onResult(new ArrayList<>(Collections.singletonList(photo)),
                new ArrayList<>(Collections.singletonList(video.getPath())), false);
    }

    /** The viewer's title (its bar slides away after a moment, as the code means). */
    private static String title() {
        // Child 1 of the title bar is read as the title TextView, which holds text like 2/2 for
        // the current photo and the total.
        return ((TextView) ((ViewGroup) top().findViewById(R.id.photo_title_view)).getChildAt(1)).getText().toString();
    }

    private static View top() {
        // Gives the view of whatever fragment is on top of FragmentControl. Callers look it up
        // anew each time, so their checks follow the top as it changes.
        return FragmentControl.getInstance().getTopFragment().getView();
    }

    @Test
    public void hostPicksALocalVideoPreviewsAndPublishesIt() throws Exception {
        MainActivity main = openPublish();
        // The video is a 4096-byte file written to the cache dir. Its length is compared with the
        // uploaded blob at the end.
        File video = new File(main.getCacheDir(), "walk.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        // the first frame the device's decoder gives for the cover
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));

        // Clearing the callback first means pickVideo uses the callback set by this tap on
        // video_btn, not one left by an earlier test.
        AlbumBuilder.lastCallbackForTest = null;
        tap(main, R.id.video_btn);
        // 16000 millis is over the 15-second limit named in the toast, so this pick is refused;
        // 12000 is under it and is accepted.
        pickVideo(video, 16000);
        assertEquals("只能分享15秒内的视频，请重新选择。", toast());
        pickVideo(video, 12000);
        assertTrue("the video is on the draft", runUntil(() -> top().findViewById(R.id.video_cover_fl).isShown()
                && top().findViewById(R.id.local_video_cover_img).isShown(), 10000));

        tap(top().findViewById(R.id.video_cover_fl));
        assertTrue("the preview opens", runUntil(() -> FragmentControl.getInstance().getTopFragment() instanceof VideoPreviewFragment, 10000));
        // The player controller is cast to LivePlayer to read its play URL, which for a draft
        // video is the local file path.
        LivePlayer player = (LivePlayer) ModuleManager.getPlayerController();
        assertTrue("the draft video plays", runUntil(() -> video.getPath().equals(player.getPlayUrl()) && player.isPlaying(), 10000));
        // The title bar slides away after a while, so its hiding shows that playback has run for
        // some time.
        assertTrue("watched a moment, while the title bar slides away", runUntil(() -> !top().findViewById(R.id.video_title_view).isShown(), 5000));
        FragmentControl.getInstance().popFragment();
        assertTrue(runUntil(() -> FragmentControl.getInstance().getTopFragment() instanceof PublishDynamicFragment, 5000));

        ((EditText) main.findViewById(R.id.dyn_content_et)).setText("散步的视频");
        tap(publishButton(main));
        assertTrue("the moment reaches the server", runUntil(() -> server.getStore().first("moments", "content", "散步的视频") != null, 20000));
        assertTrue(runUntil(() -> "发布成功".equals(toast()), 10000));
        // The moment's video field holds the key under which the upload was stored. A blob length
        // of 4096 means the whole picked file arrived.
        String url = Store.s(server.getStore().first("moments", "content", "散步的视频"), "video");
        assertEquals("the picked file was uploaded", 4096, server.getStore().blob(url).length);
    }

    @Test
    public void aFeedMomentsVideoPlaysInThePreview() throws Exception {
        server.getStore().add("moments", Store.obj("mid", "59102", "uid", "10002", "content", "江边的晚风",
                "image", "", "ratio", "", "video", "river.mp4", "cover", "river.jpg",
                "tid", "", "created", Store.nowSeconds(), "stars", 0));
        // Gives the vod player a media length of 30 for this test; the last line sets it back to
        // 0.
        com.tencent.rtmp.TXVodPlayer.setMediaLengthForTest(30);
        MainActivity main = AppRun.launch();
        tap(main, R.id.rb_discover);
        tap(row(main, "江边的晚风").findViewById(R.id.video_cover_fl));
        assertTrue("the preview opens", runUntil(() -> FragmentControl.getInstance().getTopFragment() instanceof VideoPreviewFragment, 10000));
        assertTrue("the moment's video plays", runUntil(() -> ModuleManager.getVodPlayerController().isPlaying()
                && ModuleManager.getVodPlayerController().getUrl().endsWith("river.mp4"), 10000));
        com.tencent.rtmp.TXVodPlayer.setMediaLengthForTest(0);
    }

    @Test
    public void draftPhotoIsDeletedInTheViewer() throws Exception {
        MainActivity main = openPublish();
        tap(main, R.id.photos_btn);
        ArrayList<Photo> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File f = new File(main.getCacheDir(), "draft-" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(new Photo(f.getName(), f.getPath(), 0, 300, 200, f.length(), 0, "image/png"));
        }
        // Request code 101 and the extra keyOfEasyPhotosResult hand the two picked photos to the
        // publish fragment as an album result.
        FragmentControl.getInstance().getTopFragment().onActivityResult(101, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", picked));
        RecyclerView grid = main.findViewById(R.id.select_pic_rv);
        assertTrue(runUntil(() -> grid.isShown() && grid.getChildCount() == 3, 15000)); // two photos and "+"

        // Child 1 of the grid is the second photo, so the viewer must open with the title 2/2.
        tap(grid.getChildAt(1).findViewById(R.id.photo_img));
        assertTrue("the viewer opens on the second", runUntil(() -> FragmentControl.getInstance().getTopFragment() instanceof PhotosFragment
                && "2/2".equals(title()), 10000));
        // Child 2 of the title bar is tapped. The dialog must show 确认删除该图片 before okDialog accepts
        // it.
        tap(((ViewGroup) top().findViewById(R.id.photo_title_view)).getChildAt(2)); // the bin
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认删除该图片"));
        okDialog();
        assertTrue("one is left in the viewer", runUntil(() -> "1/1".equals(title()), 5000));
        FragmentControl.getInstance().popFragment();
        // Deleting in the viewer also removes the photo from the draft, leaving one photo and the
        // "+" cell.
        assertTrue("and on the draft", runUntil(() -> grid.getChildCount() == 2, 5000));
    }

    @Test
    public void momentPhotosShowDotsThatFollowThePage() throws Exception {
        // Two images, each with the ratio 750*750, give the row two photo cells, which the wait
        // below expects.
        server.getStore().add("moments", Store.obj("mid", "59101", "uid", "10002", "content", "两张雪景",
                "image", "snow-1.png,snow-2.png", "ratio", "750*750,750*750", "video", "", "cover", "",
                "tid", "", "created", Store.nowSeconds(), "stars", 0));
        MainActivity main = AppRun.launch();
        tap(main, R.id.rb_discover);
        RecyclerView photos = row(main, "两张雪景").findViewById(R.id.dynamic_pic_rv);
        assertTrue(runUntil(() -> photos.getChildCount() == 2, 10000));
        // The second photo is tapped, so the second dot must be the checked one when the viewer
        // opens.
        tap(photos.getChildAt(1).findViewById(R.id.photo_img));
        assertTrue("the viewer opens", runUntil(() -> FragmentControl.getInstance().getTopFragment() instanceof PhotosFragment, 10000));
        LinearLayout dots = top().findViewById(R.id.ll_points);
        assertEquals(2, dots.getChildCount());
        // getCreatedFromResId tells which drawable the dot's background came from, so the check is
        // on the resource rather than on pixels.
        assertEquals(R.drawable.icon_point_check, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        android.support.v4.view.ViewPager pager = top().findViewById(R.id.photos_rv);
        // Going back to page 0 must move the check to the first dot and uncheck the second; this
        // is checked at once, with no wait.
        pager.setCurrentItem(0);
        assertEquals(R.drawable.icon_point_check, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.icon_point_uncheck, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
    }
}
