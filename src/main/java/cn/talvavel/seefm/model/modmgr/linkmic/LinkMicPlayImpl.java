/*
 * Plays a remote user's link-mic stream through a Tencent TXLivePlayer, showing it in a video view
 * next to an avatar area, with a loading animation. The calls need an order: start creates the
 * player, then setVideoView binds the view and applies the cache config, then startPlay attaches a
 * fresh PlayEventListener and starts pulling. The inner listener uses the outer fields. It shows
 * and hides the loading view on play events. On an unrecoverable disconnect it stops playback,
 * shows a toast and asks the gift room manager to end the link-mic. stop halts playback, detaches
 * the listener and hides both views.
 */
package cn.talvavel.seefm.model.modmgr.linkmic;

import android.os.Bundle;
import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 连麦播放
 *
 */
public class LinkMicPlayImpl implements LinkMicPlayer {

    //播放模块
    private TXLivePlayer player;
    //视频区域
    private TXCloudVideoView videoView;
    //默认头像区域
    private View placeholderView;
    //loading 动画
    private SimpleDraweeView loadingView;

    /**
     * Shared by every log line here, including the ones written by the inner listener.
     */
    private final String TAG = "TXLinkMicPlayImp";

    /**
     * Does nothing until start has created the player. playType 0 shows both the avatar area and
     * the video; any other value hides both, but the stream is still started.
     */
    @Override
    public void startPlay(int playType, String streamUrl) {
        if (player != null) {
            if (playType == 0){
                if (placeholderView!= null){
                    placeholderView.setVisibility(View.VISIBLE);
                }
                if (videoView!= null){
                    videoView.setVisibility(View.VISIBLE);
                }
            }else {
                if (placeholderView!= null){
                    placeholderView.setVisibility(View.GONE);
                }
                if (videoView!= null){
                    videoView.setVisibility(View.GONE);
                }
            }
            // A new listener is attached on each call because stop sets it back to null.
            player.setPlayListener(new PlayEventListener());
            player.startPlay(streamUrl,5);
        }
    }

    @Override
    public void stop() {
        LogUtils.log(TAG, "-setPlayListener--" + "结束拉流--->");

        if (player != null) {
            player.stopPlay(true);
            player.setPlayListener(null);
        }
        if (placeholderView!= null){
            placeholderView.setVisibility(View.GONE);
        }

        if (videoView != null) {
            videoView.setVisibility(View.GONE);
            videoView.onDestroy();
        }
    }

    @Override
    public void setContainerView(View view) {
        // The previous avatar view is hidden before it is replaced, so only the newest view can be
        // shown by startPlay. The new view also starts hidden and is shown only when startPlay
        // gets playType 0.
        if (placeholderView!= null){
            placeholderView.setVisibility(View.GONE);
        }
        placeholderView = view;
        placeholderView.setVisibility(View.GONE);
    }

    /**
     * Ignored while the player is null, so it must come after start. Otherwise videoView stays
     * unset and startPlay cannot show or hide it. Equal min and max values below keep the
     * auto-adjusted cache fixed at 2.
     */
    @Override
    public void setVideoView(TXCloudVideoView videoView) {
        if (player != null) {
            this.videoView = videoView;
            player.setPlayerView(videoView);
            player.setRenderMode(0);
            player.setRenderRotation(0);
            // 默认配置
            TXLivePlayConfig mPlayConfig = new TXLivePlayConfig();
            // 自动调整缓存
            mPlayConfig.setAutoAdjustCacheTime(true);
            // 设置自动调整缓存的最小时间
            mPlayConfig.setMinAutoAdjustCacheTime(2);
            // 设置自动调整缓存的最大时间
            mPlayConfig.setMaxAutoAdjustCacheTime(2);
            //开启AEC
            mPlayConfig.enableAEC(true);
            //配置参数
            player.setConfig(mPlayConfig);
        }
    }

    @Override
    public void setLoadingView(SimpleDraweeView loadingView) {
        // The animation image is loaded at once. After that, only play events change the view's
        // visibility: 2001 and 2007 show it, and 2004 hides it.
        FrescoImageLoader.loadResImage(loadingView, R.drawable.icon_player_loading);
        this.loadingView = loadingView;
    }

    /**
     * Does nothing. The player object is kept, so a later start reuses it instead of creating a
     * new one.
     */
    @Override
    public void release() {
    }

    /**
     * 播放回调
     */
    class PlayEventListener implements ITXLivePlayListener {
        @Override
        public void onPlayEvent(int event, Bundle bundle) {
            LogUtils.log(TAG,"---onPlayEvent-11111--> "+event);
            switch (event) {
                // This is the only case that changes session state. It tears playback down through
                // the outer stop, tells the user, and ends the link-mic through the gift room
                // manager.
                case -2301:
                    //网络断连,且经多次重连亦不能恢复,更多重试请自行重启播放
                    LogUtils.log(TAG, "---onPlayEvent--->" + "网络断连,且经多次重连亦不能恢复,更多重试请自行重启播放");
                    //关闭播放器
                    stop();
                    //提示连接失败
                    ToastUtils.showToast("连线失败");
                    ModuleManager.getGiftRoomManager().endLinkMic();
                    break;
                case 2003:
                    LogUtils.log(TAG, "---onPlayEvent--->" + ("网络接收到首个可渲染的视频数据包"));
                    break;
                case 2001:
                    LogUtils.log(TAG, "---onPlayEvent--->" + ("已经成功连接到腾讯云推流服务器"));
                    // Loading is shown once the player is connected and stays visible until 2004
                    // reports that playback has begun. 2007, logged as loading on a poor network,
                    // shows it again.
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2002:
                    LogUtils.log(TAG, "---onPlayEvent--->" + ("准备开始拉流"));
                    break;
                case 2004:
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    LogUtils.log(TAG, "---onPlayEvent--->" + ("视频播放开始"));
                    break;
                case 2015:
                    LogUtils.log(TAG, "---onPlayEvent--->" + ("切流成功"));
                    break;

                case -2307:
                    LogUtils.log(TAG, "---onPlayEvent--->" + ("切流失败"));
                    break;
                case 2007:
                    if (loadingView != null) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    LogUtils.log(TAG, "---onPlayEvent--->" + ("视频加载。。网络不佳"));
                    break;
                case 2006:
                    LogUtils.log(TAG, "---onPlayEvent--->" + ("视频播放结束"));
                    break;
                // Events not listed above are only logged.
                default:
                    LogUtils.log(TAG, "---onPlayEvent--->" + event);
                    break;
            }
        }

        /**
         * Network statistics are ignored.
         */
        @Override
        public void onNetStatus(Bundle bundle) {

        }
    }

    @Override
    public void start() {
        // A failure while creating the player is only printed. The player then stays null, and
        // startPlay and setVideoView silently do nothing until start succeeds.
        try {
            // Repeated start calls keep the same player.
            if (player == null) {
                player = new TXLivePlayer(MainActivity.getInstance());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
