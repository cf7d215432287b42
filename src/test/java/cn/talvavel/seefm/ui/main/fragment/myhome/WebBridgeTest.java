/*
 * Calls the JavaScript bridge object that the help page's WebView exposes as "App" directly, as
 * the page's script would. A share action must open the share board with the page's own link and
 * title. An upload action must open the picker; the test then invokes the picker callback itself
 * with a made-up video. The app must refuse a video that is too long and upload one within limits
 * to the local server. It then answers the page through a javascript: URL that carries the
 * uploaded address. The static hooks lastForTest and lastCallbackForTest are cleared before each
 * action so that older values cannot pass the checks.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import static cn.talvavel.seefm.testing.AppRun.login;
import static cn.talvavel.seefm.testing.AppRun.runUntil;
import static cn.talvavel.seefm.testing.AppRun.tap;
import static cn.talvavel.seefm.testing.AppRun.toast;
import static cn.talvavel.seefm.ui.main.fragment.discover.MomentsTest.row;
import static cn.talvavel.seefm.ui.main.fragment.myhome.MyHomeTest.webUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.testing.AppRun;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.discover.MomentsTest;
import localserver.AppServer;

/** The web page's JS calls that share the page and upload a video from the phone. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class WebBridgeTest {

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

    /** Opens help and feedback and returns the bridge object its page calls as "App". */
    private static WebMessageHandler openPage(MainActivity main) throws InterruptedException {
        tap(row(main, "帮助与反馈"));
        // webUrl is called only to wait until the page has loaded, so that the interface has been
        // added before it is fetched.
        webUrl(main);
        return (WebMessageHandler) shadowOf((WebView) main.findViewById(R.id.web_view)).getJavascriptInterface("App");
    }

    @Test
    public void pageSharesItsOwnLink() throws Exception {
        MainActivity main = AppRun.launch();
        tap(main, R.id.fl_my);
        WebMessageHandler app = openPage(main);
        ShareAction.lastForTest = null;
        app.onAppResponse("{\"action\":\"onShareNationalDayPage\",\"content\":{\"mainTitle\":\"听歌猜名\","
                + "\"subhead\":\"猜中有礼\",\"imageUrl\":\"\",\"url\":\"http://127.0.0.1/share/guess\"}}");
        assertTrue("the board was closed without a pick", runUntil(() -> "取消分享".equals(toast()), 10000));
        assertEquals("http://127.0.0.1/share/guess", ShareAction.lastForTest.getMediaForTest().toUrl());
        assertEquals("听歌猜名", ShareAction.lastForTest.getMediaForTest().getTitle());
    }

    @Test
    public void pageUploadsAPickedVideoAndHearsItsAddress() throws Exception {
        MainActivity main = AppRun.launch();
        login(main, "13900000000", "test123");
        WebMessageHandler app = openPage(main);
        WebView web = main.findViewById(R.id.web_view);
        File video = new File(main.getCacheDir(), "story.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The file only needs a known size; its 2048 bytes are compared with what the server
            // stored at the end.
            out.write(new byte[2048]);
        }
        // A frame registered for this path lets frame extraction from the file succeed under
        // Robolectric.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));

        AlbumBuilder.lastCallbackForTest = null;
        app.onAppResponse("{\"action\":\"uploadAFile\"}");
        assertTrue(runUntil(() -> AlbumBuilder.lastCallbackForTest != null, 5000));
        // Duration is in milliseconds: 4 * 60 * 1000 = 240000, over the three-minute limit, so
        // this pick is refused; its 2048-byte size is far under the size limit.
        Photo picked = new Photo(video.getName(), video.getPath(), 0, 640, 360, video.length(), 4 * 60 * 1000, "video/mp4");
        AlbumBuilder.lastCallbackForTest.onResult(new ArrayList<>(Collections.singletonList(picked)), new ArrayList<>(), false);
        assertEquals("over three minutes is refused", "请上传3分钟以内，小于300M的视频", toast());

        // 90 * 1000 = 90000 ms is within the limit, and the same callback is reused, so no second
        // uploadAFile call is needed.
        picked.duration = 90 * 1000;
        AlbumBuilder.lastCallbackForTest.onResult(new ArrayList<>(Collections.singletonList(picked)), new ArrayList<>(), false);
        assertTrue(runUntil(() -> "上传成功".equals(toast()), 20000));
        String sent = shadowOf(web).getLastLoadedUrl();
        assertTrue(sent, sent.startsWith("javascript:onWebResponse(") && sent.contains("onUploadVideoSuccess"));
        // Captures the "url" field value from the JSON inside the javascript call, for example
        // "...\"url\":\"abc\"..." gives abc, which is then looked up in the Store.
        String url = sent.replaceAll(".*\"url\":\"([^\"]+)\".*", "$1");
        assertEquals("the page hears the uploaded file", 2048, server.getStore().blob(url).length);
    }
}
