// Stand-in for the Tencent LiteAV SDK (not served by any registry): the on-demand (VOD) player.
// No media is fetched or decoded, so every file plays as zero-length media: startPlay reports
// "play begin" (2004), one "progress" (2005, EVT_PLAY_PROGRESS/EVT_PLAY_DURATION/EVT_PLAYABLE_DURATION in seconds, as the
// callers read them) and "play end" (2006) to its listener on the main thread. A test may give the
// media a length (setMediaLengthForTest): then no end follows the start, and a seek reports its
// progress (and the end, at the media's end).
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Progress is reported only at start and after a seek, not repeatedly while playing as the SDK's
 * player does, and onNetStatus is never called. setRate, setBitrateIndex and the render settings
 * are kept but change nothing, and setMediaLengthForTest exists only in this stub.
 */
public class TXVodPlayer {
    static final int PLAY_EVT_PLAY_BEGIN = 2004;
    static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    static final int PLAY_EVT_PLAY_END = 2006;
    static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
    static final String EVT_PLAY_DURATION = "EVT_PLAY_DURATION";
    static final String EVT_PLAYABLE_DURATION = "EVT_PLAYABLE_DURATION";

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
    private static int mediaLength;

    /** For tests: the length in seconds every file played from now on has (0: zero-length media). */
    public static void setMediaLengthForTest(int seconds) {
        mediaLength = seconds;
    }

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
                reportProgress(current);
            }
        });
        return 0;
    }

    private void reportProgress(int current) {
        Bundle progress = new Bundle();
        progress.putInt(EVT_PLAY_PROGRESS, position);
        progress.putInt(EVT_PLAY_DURATION, mediaLength);
        // Nothing is fetched, so the whole media counts as buffered.
        progress.putInt(EVT_PLAYABLE_DURATION, mediaLength);
        deliver(current, PLAY_EVT_PLAY_PROGRESS, progress);
        if (position >= mediaLength) {
            if (current == session) {
                playing = false;
            }
            deliver(current, PLAY_EVT_PLAY_END, new Bundle());
        }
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

    /** The seek lands within the media (on 0 seconds for zero-length media) and is reported as progress. */
    public void seek(int time) {
        this.position = Math.max(0, Math.min(time, mediaLength));
        final int current = session;
        if (playing) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    reportProgress(current);
                }
            });
        }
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
