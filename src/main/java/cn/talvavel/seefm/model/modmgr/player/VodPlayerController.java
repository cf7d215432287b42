/*
 * Declares the replay playback contract built on a TXVodPlayer, where seek takes an int time and
 * setRate a float speed. LivePlayer stops this player through ModuleManager before each play,
 * playUrl and switchUrl starts live playback.
 */
package cn.talvavel.seefm.model.modmgr.player;

import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import cn.talvavel.seefm.model.modmgr.Module;

/**
 * 回看播放器接口
 */
public interface VodPlayerController extends Module {

    void startPlay(String url);

    void setUrlWithType(String url, int qt);

    TXVodPlayer getPlayer();

    String getUrl();

    boolean isPlaying();

    boolean isPaused();

    void pause();

    void resume();

    void seek(int time);

    void stop();

    void setVideoView(TXCloudVideoView view);

    void setBitrateIndex(int index);

    void setRate(float rate);

    void setSourceType(int sourceType);

    void forceSourceType(int sourceType);

    int getSourceType();

    void setDataSource(String path);
}
