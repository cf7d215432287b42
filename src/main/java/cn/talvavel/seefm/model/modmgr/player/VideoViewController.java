/*
 * Declares a Module contract whose preview renders into a TXCloudVideoView. setBeautyFilter takes
 * a style and three integer levels, setMirror is paired with isMirror, and switchCamera with
 * isBackCamera for reading the state back.
 */
package cn.talvavel.seefm.model.modmgr.player;

import com.tencent.rtmp.ui.TXCloudVideoView;

import cn.talvavel.seefm.model.modmgr.Module;

/**
 * 主播推流接口：摄像头预览、推流、美颜、镜像、纯音频
 */
public interface VideoViewController extends Module {

    void startPusher(String videoUrl);

    void releaseKeepingPusher();

    void onResume();

    void onPause();

    void startCameraPreview(TXCloudVideoView videoView);

    void setAudioOnly(boolean audioOnly);

    void switchCamera();

    boolean isBackCamera();

    void setMirror(boolean mirror);

    boolean isMirror();

    void setMute(boolean muted);

    void setBeautyFilter(int style, int beauty, int white, int ruddiness);

    void setEchoCancellation(boolean enabled);
}
