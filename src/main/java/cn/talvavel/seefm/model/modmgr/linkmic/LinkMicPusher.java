/*
 * Push side of a link-mic session, declared as a Module. startPush chooses audio-only or
 * audio-video from pushType. The view setters give it the local preview and avatar areas. The
 * lifecycle and front/back callbacks track the host screen while pushing.
 */
package cn.talvavel.seefm.model.modmgr.linkmic;

import android.view.View;

import cn.talvavel.seefm.model.modmgr.Module;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 连麦推流：把本地音视频推给主播
 */
public interface LinkMicPusher extends Module {
    /**
     * 开始推流
     * @param pushType 4 只推音频，其他值 音视频
     * @param pushUrl 推流地址
     */
    void startPush(int pushType, String pushUrl);

    /**
     * 停止推流
     */
    void stop();

    void onStart();

    void onStop();

    /**
     * 推流中切回前台/切到后台
     */
    void onResume();

    void onPause();

    void switchCamera();

    /**
     * 设置本地预览区域
     */
    void setVideoView(TXCloudVideoView videoView);

    /**
     * 设置用户头像区域
     */
    void setContainerView(View view);

    void setHomeOrientation(int orientation);
}
