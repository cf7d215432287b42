package cn.talvavel.seefm.model.modmgr.player;

import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import cn.talvavel.seefm.model.modmgr.Module;

/**
 * 回看播放器接口
 */
public interface VodPlayerController extends Module {
    void setRate(float rate);

    void seek(int position);

    TXVodPlayer getPlayer();

    void setPlayMode(int mode);

    String getUrl();

    boolean isPlaying();

    boolean isPaused();

    void start();

    void pause();

    void setVideoView(TXCloudVideoView videoView);

    int getDuration();

    void setUrl(String url);

    void stop();

    void setUrlWithType(String url, int type);

    void setStartTime(int startTime);

    void setDataSource(String source);

    void setCacheDuration(int duration);
}
