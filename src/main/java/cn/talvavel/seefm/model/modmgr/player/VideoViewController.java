package cn.talvavel.seefm.model.modmgr.player;

import com.tencent.rtmp.ui.TXCloudVideoView;

import cn.talvavel.seefm.model.modmgr.Module;

/**
 * VideoView接口
 */
//视频View相关功能接口
public interface VideoViewController extends Module {
    void setViewRect(int left, int top, int width, int height);

    void setVideoView(TXCloudVideoView videoView);

    void setVideoUrl(String url);

    void setMuted(boolean muted);

    void setFullscreen(boolean fullscreen);

    void releaseView();

    void setLoop(boolean loop);

    void reset();

    void setAutoPlay(boolean autoPlay);

    void start();

    void stop();

    boolean isFullscreen();

    boolean isMuted();
}
