package cn.talvavel.seefm.model.modmgr.linkmic;

import android.view.View;

import cn.talvavel.seefm.model.modmgr.Module;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 连麦播放用户视频流
 *
 */
public interface LinkMicPlayer extends Module{
    /**
     * 视频流
     * @param playType 0 视频 ，其他值 不显示视频
     * @param streamUrl 拉流地址
     */
    void startPlay(int playType,String streamUrl);

    /**
     * 停止播放
     */
    void stop();

    /**
     * 设置用户头像区域
     */
    void setContainerView(View view);

    /**
     * loading 动画
     */
    void setLoadingView(SimpleDraweeView simpleDraweeView);

    /**
     * 设置视频播放区域
     */
    void setVideoView(TXCloudVideoView videoView);

}
