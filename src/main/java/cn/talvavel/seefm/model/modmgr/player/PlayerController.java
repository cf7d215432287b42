/*
 * Declares the live playback contract that LivePlayer implements, and getPlayer exposes the
 * underlying TXLivePlayer directly. In LivePlayer, play, playUrl and switchUrl reset the playback
 * state, while switchStream and switchLine act only when the index changes.
 */
package cn.talvavel.seefm.model.modmgr.player;

import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import cn.talvavel.seefm.model.modmgr.Module;

/**
 * 直播播放器接口
 */
public interface PlayerController extends Module {

    void setFillMode(boolean fillMode);

    void play(String url);

    void switchUrl(String url);

    void playUrl(String url, int streamIndex);

    boolean isPlaying();

    void mute();

    void unmute();

    boolean isPaused();

    TXLivePlayer getPlayer();

    String getPlayUrl();

    int getStreamIndex();

    int getLineIndex();

    void pause();

    void resume();

    void stop();

    void setVideoView(TXCloudVideoView videoView);

    String getStreamUrl(int streamIndex);

    void switchStream(int streamIndex);

    void switchUrlWithType(String url, int playType);

    void switchLine(int lineIndex);

    void setLineIndex(int lineIndex);
}
