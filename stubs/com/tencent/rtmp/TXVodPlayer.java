// Stand-in for the Tencent LiteAV SDK (not served by any registry): the on-demand (VOD) player.
// No media is fetched or decoded, so every file plays as zero-length media: startPlay reports
// "play begin" (2004), one "progress" (2005, EVT_PLAY_PROGRESS/EVT_PLAY_DURATION in seconds, as the
// callers read them) and "play end" (2006) to its listener on the main thread.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    static final int PLAY_EVT_PLAY_BEGIN = 2004;
    static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    static final int PLAY_EVT_PLAY_END = 2006;
    static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
    static final String EVT_PLAY_DURATION = "EVT_PLAY_DURATION";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private TXCloudVideoView playerView;
    private int renderMode;
    private int bitrateIndex;
    private float rate = 1.0f;
    private String playUrl;
    private int position;
    private boolean playing;
    private boolean paused;
    private int session;

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setBitrateIndex(int index) {
        this.bitrateIndex = index;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    /** Returns 0 when playback is started, -1 for an empty URL. */
    public int startPlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        this.playUrl = url;
        this.position = 0;
        this.playing = true;
        this.paused = false;
        final int current = ++session;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(current, PLAY_EVT_PLAY_BEGIN, new Bundle());
                Bundle progress = new Bundle();
                progress.putInt(EVT_PLAY_PROGRESS, position);
                progress.putInt(EVT_PLAY_DURATION, 0);
                deliver(current, PLAY_EVT_PLAY_PROGRESS, progress);
                if (current == session) {
                    playing = false;
                }
                deliver(current, PLAY_EVT_PLAY_END, new Bundle());
            }
        });
        return 0;
    }

    private void deliver(int current, int event, Bundle param) {
        if (current == session && listener != null) {
            listener.onPlayEvent(this, event, param);
        }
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

    /** Zero-length media: any seek lands on 0 seconds. */
    public void seek(int time) {
        this.position = 0;
    }

    public boolean isPlaying() {
        return playing && !paused;
    }

    /** There is no rendered frame, so the listener gets a null bitmap. */
    public void snapshot(final TXLivePlayer.ITXSnapshotListener snapshotListener) {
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
