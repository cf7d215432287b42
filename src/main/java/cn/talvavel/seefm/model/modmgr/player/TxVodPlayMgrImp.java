/*
 * Plays on-demand video through a single TXVodPlayer that start creates and keeps until the object
 * is discarded. startPlay and setUrlWithType store a base URL, derive the URL for the chosen
 * quality, stop the module's player controller and any current playback, then play with a new
 * VodPlayListener tagged with the URL being played. That listener turns SDK playback events into
 * EventMsg codes on the event bus. Pause state is kept locally in isPaused, and stop or release
 * clears the view, URL and quality.
 */
package cn.talvavel.seefm.model.modmgr.player;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 腾讯云播放管理类
 */

public class TxVodPlayMgrImp implements VodPlayerController {
    private TXVodPlayer player;
    private final String logTag = "TXVodPlayMgrImp";
    private TXCloudVideoView playerView;
    /**
     * This is the base URL as passed in, not the quality variant that is actually played.
     */
    private String playUrl;
    private boolean isPaused;
    private int qualityType = 1; //1:原地址，2:_900地址，3:_550地址
    /**
     * Despite its name, this holds the source type and is never passed to the player's
     * setBitrateIndex.
     */
    private int bitrateIndex = 0;


    @Override
    public void startPlay(String url) {
        // Plain startPlay always plays the original address.
        setUrlWithType(url, 1);
    }

    @Override
    public void setUrlWithType(String url, int qt) {
        // Ignored until start creates the player; playUrl and qualityType are stored only when it
        // exists.
        if (player != null) {
            // Keep-screen-on is set on every play and cleared only by release.
            MainActivity.getInstance().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
            playUrl = url;
            qualityType = qt;
            // The field is assigned first because buildUrlForQuality reads playUrl rather than a
            // parameter.
            String vpu = buildUrlForQuality(qt);
            ModuleManager.getPlayerController().stop();
            // stopPlayback sets the listener to null, so the new listener must be attached after
            // it and not before.
            stopPlayback();
            // The listener carries the played variant URL, so start and end events report, for
            // example, "a/b_900.flv" rather than the base URL.
            player.setVodListener(new VodPlayListener(vpu));
            player.startPlay(vpu); // 播放地址
            isPaused = false;
        }
    }

    @Override
    public TXVodPlayer getPlayer() {
        return player;
    }

    @Override
    public String getUrl() {
        return playUrl;
    }


    /**
     * 返回播放状态
     */
    @Override
    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
        }
        return false;
    }

    /**
     * 是否处于暂停状态
     */
    @Override
    public boolean isPaused() {
        return isPaused;
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {
        // Without a bound view this is a no-op and isPaused stays unchanged. resume follows the
        // same rule.
        if (player != null && playerView != null) {
            player.pause(); // pause
            isPaused = true;
        }
    }

    /**
     * 继续播放
     */
    @Override
    public void resume() {
        if (player != null && playerView != null) {
            player.resume();
            isPaused = false;
        }
    }

    /**
     * 跳到播放进度
     */
    @Override
    public void seek(int time) {
        if (player != null) {
            player.seek(time);
            // Seeking clears the local paused flag even though only seek is called on the player.
            isPaused = false;
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        // The player itself is kept, so playback can restart without calling start again, and
        // qualityType returns to the original address.
        isPaused = false;
        stopPlayback();
        qualityType = 1;
        if (playerView != null) {
            playerView.onDestroy();
            playerView = null;
        }
        playUrl = null;
    }

    /**
     * 设置播放窗口
     */
    @Override
    public void setVideoView(TXCloudVideoView view) {
        if (player != null) {
            playerView = view;
            player.setPlayerView(view);
            player.setRenderMode(1);
        }
    }

    /**
     * 设置码率
     */
    @Override
    public void setBitrateIndex(int index) {
        if (player != null) {
            player.setBitrateIndex(index);
        }
    }

    /**
     * 设置播放速率
     */
    @Override
    public void setRate(float rate) {
        if (player != null) {
            player.setRate(rate);
        }
    }

    /**
     * 设置播放模式
     *
     * @param sourceType 播放源（线路）
     */
    @Override
    public void setSourceType(int sourceType) {
        // Records sourceType only when it differs, a player exists and a URL is set. The player's
        // own bitrate is not changed here.
        if (sourceType != bitrateIndex && player != null) {
            if (StringUtils.isNotEmpty(playUrl)) {
                bitrateIndex = sourceType;
            }
        }
    }

    @Override
    public void forceSourceType(int sourceType) {
        // Shares bitrateIndex with setSourceType, without its checks, and getSourceType returns
        // that same field.
        bitrateIndex = sourceType;
    }

    @Override
    public int getSourceType() {
        return bitrateIndex;
    }

    /**
     * 设置播放地址并开始播放
     */
    @Override
    public void setDataSource(String path) {
        if (player != null && StringUtils.isNotEmpty(path)) {
            // Unlike setUrlWithType, this does not stop current playback or update playUrl and
            // qualityType. The listener is tagged with the given path.
            player.setVodListener(new VodPlayListener(path));
            player.startPlay(path); // 播放地址
            Log.e(logTag, "playUrl  " + path);
        }
    }

    /**
     * Quality 1 returns playUrl unchanged. Qualities 2 and 3 replace the last ".flv", e.g.
     * "a/b.flv" gives "a/b_900.flv" for 2 and "a/b_550.flv" for 3. A URL without ".flv" is
     * returned unchanged.
     */
    private String buildUrlForQuality(int qt) {
        if (qt == 1) {
            return playUrl;
        } else {
            String vpu = playUrl;
            if (StringUtils.isNotEmpty(playUrl) && playUrl.contains(".flv")) {
                // Any qt other than 1, 2 or 3 leaves the extension cut off; for example, 4 turns
                // "a/b.flv" into "a/b".
                vpu = playUrl.substring(0, playUrl.lastIndexOf(".flv"));
                if (qt == 2) {
                    vpu = vpu.concat("_900.flv");
                } else if (qt == 3) {

                    vpu = vpu.concat("_550.flv");
                }
            }
            return vpu;
        }
    }

    private void pauseIfNeeded() {
        if (bitrateIndex == 0 && !DeviceInfo.isForeground() || isPaused() || ModuleManager.getPlayerController().isPaused()) {
            player.pause();
        }
    }

    @Override
    public void start() {
        try {
            if (player == null) {
                player = new TXVodPlayer(MainActivity.getInstance());
                // The initial listener has an empty URL, so events before the first play report ""
                // as their URL.
                player.setVodListener(new VodPlayListener(""));
            }
        } catch (Exception ioe) {
            ioe.printStackTrace();
        }
    }

    @Override
    public void release() {
        isPaused = false;
        stop();
        MainActivity.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void stopPlayback() {
        if (player != null) {
            player.stopPlay(true);
            // The listener is detached so that events from stopped playback do not reach the bus.
            player.setVodListener(null);
        }
    }

    /**
     * 播放监听类
     */
    class VodPlayListener implements ITXVodPlayListener {
        private String url = "";

        public VodPlayListener(String url) {
            this.url = url;
        }

        @Override
        public void onPlayEvent(TXVodPlayer player, int event, Bundle bundle) {
            // Video playback start arrives as either 2004 or 2014 and both post 3146 with the URL.
            // Progress posts 3018 with the SDK bundle. Reconnecting posts 3148, and also posts
            // 3150 when there is no network connection, the same code sent when reconnection
            // finally fails.
            switch (event) {
                case -2307:// 切流失败
                    LogUtils.log(logTag, "---onPlayEvent--->" + "切流失败");
                    break;
                case -2301:// 网络断连,且经多次重连亦不能恢复
                    EventBusHelper.postEvent(new EventMsg(3150));
                    LogUtils.log(logTag, "---onPlayEvent--->" + "网络断连,且经多次重连亦不能恢复,更多重试请自行重启播放");
                    break;
                case 2103:// 视频重连中
                    EventBusHelper.postEvent(new EventMsg(3148));
                    LogUtils.log(logTag, "---onPlayEvent--->" + "视频重连中");
                    if (!NetworkUtils.isConnected()) {
                        EventBusHelper.postEvent(new EventMsg(3150));
                    }
                    break;
                case 2001:
                    LogUtils.log(logTag, "---onPlayEvent--->" + "已经成功连接到腾讯云推流服务器");
                    break;
                case 2002:// 准备开始拉流
                    LogUtils.log(logTag, "---onPlayEvent--->" + "准备开始拉流");
                    break;
                case 2003:// 网络接收到首个可渲染的视频数据包
                    LogUtils.log(logTag, "---onPlayEvent--->" + "网络接收到首个可渲染的视频数据包");
                    break;
                case 2004:
                case 2014:// 视频播放开始
                    EventBusHelper.postEvent(new EventMsg(3146, url));
                    LogUtils.log(logTag, "---onPlayEvent--->" + "视频播放开始");
                    break;
                case 2005:// 播放进度
                    EventBusHelper.postEvent(new EventMsg(3018, bundle));
                    break;
                case 2006:// 视频播放结束
                    EventBusHelper.postEvent(new EventMsg(3149, url));
                    LogUtils.log(logTag, "---onPlayEvent--->" + "视频播放结束");
                    break;
                case 2007:// 视频加载中
                    EventBusHelper.postEvent(new EventMsg(3147));
                    LogUtils.log(logTag, "---onPlayEvent--->" + "视频加载中");
                    break;
                case 2015:// 切流成功
                    LogUtils.log(logTag, "---onPlayEvent--->" + "切流成功");
                    break;
                default:
                    LogUtils.log(logTag, "---onPlayEvent--->" + "    " + event);
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {
        }
    }


}
