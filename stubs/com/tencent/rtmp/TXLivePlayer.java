// Stand-in for the Tencent LiteAV SDK (not served by any registry): the live stream player.
// No stream is fetched or decoded: it keeps its view, config and URL, and reports "play begin"
// (event 2004, as the callers' switch statements read it) to its listener on the main thread.
// A live stream has no end of its own, so no end event follows until the caller stops it.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * A started player never calls onNetStatus and never reports an error, even for an unreachable
 * URL. The SDK's player sends network status regularly while playing and error events when the
 * stream fails, so here the listener only ever sees play begin.
 */
public class TXLivePlayer {
    /** 视频播放开始 */
    static final int PLAY_EVT_PLAY_BEGIN = 2004;

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener listener;
    private TXCloudVideoView playerView;
    private TXLivePlayConfig config;
    private int renderMode;
    private int renderRotation;
    private String playUrl;
    private int playType;
    private boolean playing;
    private boolean paused;
    private boolean mute;
    /** Bumped on every start and stop, so events of an earlier session are not delivered. */
    private int session;

    public TXLivePlayer(Context context) {
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    /** Nothing is rendered or heard here; the flag is only kept. */
    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    /** Returns 0 when the stream is started, -1 for an empty URL. */
    public int startPlay(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        this.playUrl = url;
        this.playType = type;
        this.playing = true;
        this.paused = false;
        final int current = ++session;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (current == session && listener != null) {
                    listener.onPlayEvent(PLAY_EVT_PLAY_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        session++;
        this.playing = false;
        this.paused = false;
        return 0;
    }

    public void pause() {
        if (playing) {
            paused = true;
        }
    }

    public void resume() {
        paused = false;
    }

    public boolean isPlaying() {
        return playing && !paused;
    }

    /** There is no rendered frame, so the listener gets a null bitmap. */
    public void snapshot(final ITXSnapshotListener snapshotListener) {
        if (snapshotListener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                snapshotListener.onSnapshot(null);
            }
        });
    }
}
