// Stand-in for the Tencent LiteAV SDK (not served by any registry): the camera/microphone stream
// pusher. Nothing is captured or sent: it keeps its config, preview view and URL, and on start
// reports "connected" (1001) and "push begin" (1002), the values the callers' switch statements
// read, to its listener on the main thread.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Only the two start events and whatever a test injects reach the listener here. onNetStatus is
 * never called, and no error or reconnect event arises by itself, whereas the SDK's pusher reports
 * network status regularly and reports errors such as a lost connection as they happen. The
 * methods ending in ForTest, and reportEventForTest, exist only in this stub, not in the SDK.
 */
public class TXLivePusher {
    /** 已经连接到推流服务器 */
    static final int PUSH_EVT_CONNECT_SUCC = 1001;
    /** 已经与服务器握手完毕,开始推流 */
    static final int PUSH_EVT_PUSH_BEGIN = 1002;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener listener;
    private TXLivePushConfig config;
    private TXCloudVideoView previewView;
    private String pushUrl;
    private boolean pushing;
    private boolean paused;
    private boolean mirror;
    private boolean mute;
    private int renderRotation;
    private int videoQuality;
    private int beautyStyle;
    private int beautyLevel;
    private int whitenessLevel;
    private int ruddinessLevel;
    private int session;
    private static TXLivePusher lastStarted;

    public TXLivePusher(Context context) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        this.videoQuality = quality;
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whitenessLevel, int ruddinessLevel) {
        this.beautyStyle = style;
        this.beautyLevel = beautyLevel;
        this.whitenessLevel = whitenessLevel;
        this.ruddinessLevel = ruddinessLevel;
        return true;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        this.previewView = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        this.previewView = null;
    }

    public void switchCamera() {
        if (config != null) {
            config.frontCamera = !config.frontCamera;
        }
    }

    /** Returns 0 when pushing is started, -1 for an empty URL. */
    public int startPusher(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        this.pushUrl = url;
        this.pushing = true;
        lastStarted = this;
        this.paused = false;
        final int current = ++session;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(current, PUSH_EVT_CONNECT_SUCC);
                deliver(current, PUSH_EVT_PUSH_BEGIN);
            }
        });
        return 0;
    }

    private void deliver(int current, int event) {
        if (current == session && listener != null) {
            listener.onPushEvent(event, new Bundle());
        }
    }

    public void stopPusher() {
        session++;
        this.pushing = false;
        this.paused = false;
    }

    public void pausePusher() {
        if (pushing) {
            paused = true;
        }
    }

    public void resumePusher() {
        paused = false;
    }

    public boolean isPushing() {
        return pushing;
    }

    /**
     * This does nothing here, while the SDK's pusher stops its local recording.
     */
    public void stopRecord() {
    }

    /** For tests: the pusher that started pushing last (or null), as a device would be seen from outside. */
    public static TXLivePusher lastStartedForTest() {
        return lastStarted;
    }

    /** For tests: the URL pushed to, while pushing; else null. */
    public String getPushUrlForTest() {
        return pushing ? pushUrl : null;
    }

    /** For tests: whether the microphone is muted and the preview mirrored. */
    public boolean isMuteForTest() {
        return mute;
    }

    public boolean isMirrorForTest() {
        return mirror;
    }

    /** For tests: the camera in use and the beauty filter's smoothing and whitening levels. */
    public boolean isFrontCameraForTest() {
        return config == null || config.frontCamera;
    }

    public int[] getBeautyForTest() {
        return new int[]{beautyLevel, whitenessLevel};
    }

    /** For tests: reports a push event (e.g. 1101 network busy, -1307 disconnected) as the SDK would. */
    public void reportEventForTest(final int event) {
        final int current = session;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(current, event);
            }
        });
    }
}
