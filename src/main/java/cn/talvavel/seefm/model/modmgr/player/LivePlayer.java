/*
 * Drives live stream playback through one TXLivePlayer that start() creates from MainActivity. The
 * play, switch, pause, mute and view methods check that player and do nothing while it is null, so
 * start must come first. play, playUrl and switchUrl stop the replay player and the current
 * stream, attach a new PlayEventListener that carries the URL, and start playing. stop and release
 * reset the URL, stream index and view but keep the player instance. PlayEventListener turns SDK
 * play events into EventMsg posts on the event bus.
 */
package cn.talvavel.seefm.model.modmgr.player;

import android.os.Bundle;

import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LivePlayer implements PlayerController {
    /**
     * Built in setVideoView and reused by switchUrlWithType, which switches echo cancellation on
     * it; it stays null until a view has been set.
     */
    TXLivePlayConfig playConfig;
    private TXLivePlayer player;
    private String playUrl;
    private boolean paused;
    private final String placeholder = "";
    private int streamIndex = 1;
    private int lineIndex = 0;
    private TXCloudVideoView videoView;

    @Override
    public void setFillMode(boolean fillMode) {
        if (this.player != null) {
            if (fillMode) {
                // fillMode true maps to render mode 0 and false to 1; setVideoView sets 1 again,
                // so a fill mode chosen before a view is attached is overwritten.
                this.player.setRenderMode(0);
            } else {
                this.player.setRenderMode(1);
            }
        }
    }

    @Override
    public void start() {
        try {
            if (this.player == null) {
                // Created once; a failure is only printed, which leaves player null and keeps the
                // later calls as no-ops.
                this.player = new TXLivePlayer(MainActivity.getInstance());
                this.player.setPlayListener(new PlayEventListener(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void play(String url) {
        playUrl(url, 1);
    }

    @Override
    public void switchUrl(String url) {
        if (this.player != null) {
            // Window flag 128 is added on every play and is cleared only in release().
            MainActivity.getInstance().getWindow().addFlags(128);
            this.playUrl = url;
            this.streamIndex = 1;
            // The replay player is stopped first so replay and live do not run together.
            // stopPlayer detaches the old listener, which is why the new one is set afterwards.
            ModuleManager.getVodPlayerController().stop();
            stopPlayer();
            this.player.setPlayListener(new PlayEventListener(url));
            // Unlike playUrl, this passes the raw URL to the listener, starts with play type 6
            // instead of 1, and resets the stream index to 1.
            this.player.startPlay(this.playUrl, 6);
            this.paused = false;
        }
    }

    @Override
    public void playUrl(String url, int streamIndex) {
        if (this.player != null) {
            MainActivity.getInstance().getWindow().addFlags(128);
            this.playUrl = url;
            this.streamIndex = streamIndex;
            // getStreamUrl resolves to the stored playUrl whatever the index is, so the index is
            // recorded but does not change the address.
            String playUrl = getStreamUrl(streamIndex);
            ModuleManager.getVodPlayerController().stop();
            stopPlayer();
            this.player.setPlayListener(new PlayEventListener(playUrl));
            this.player.startPlay(playUrl, 1);
            this.paused = false;
        }
    }

    @Override
    public boolean isPlaying() {
        if (this.player != null) {
            return this.player.isPlaying();
        }
        return false;
    }

    /**
     * 直播静音/取消静音（回听时不处理）
     */
    @Override
    public void mute() {
        if (this.player != null) {
            this.player.setMute(true);
        }
    }

    @Override
    public void unmute() {
        if (this.player != null) {
            this.player.setMute(false);
        }
    }

    @Override
    public boolean isPaused() {
        return this.paused;
    }

    @Override
    public TXLivePlayer getPlayer() {
        return this.player;
    }

    @Override
    public String getPlayUrl() {
        return this.playUrl;
    }

    @Override
    public int getStreamIndex() {
        return this.streamIndex;
    }

    @Override
    public int getLineIndex() {
        return this.lineIndex;
    }

    @Override
    public void pause() {
        // Needs both the player and a view; without a view the call does nothing and isPaused
        // keeps its old value.
        if (this.player != null && this.videoView != null) {
            this.player.pause();
            this.paused = true;
        }
    }

    @Override
    public void resume() {
        if (this.player != null && this.videoView != null) {
            this.player.resume();
            this.paused = false;
        }
    }

    @Override
    public void stop() {
        // Resets the playback state but keeps the player, so play can follow without start. The
        // view is destroyed and dropped, so pause and resume are ignored until setVideoView runs
        // again.
        this.paused = false;
        stopPlayer();
        this.streamIndex = 1;
        if (this.videoView != null) {
            this.videoView.onDestroy();
            this.videoView = null;
        }
        this.playUrl = null;
    }

    @Override
    public void release() {
        stop();
        // Only release clears the window flag that the play methods add.
        MainActivity.getInstance().getWindow().clearFlags(128);
    }

    /**
     * The listener is detached after stopPlay(true), so events from the stopped stream are not
     * posted through it.
     */
    private void stopPlayer() {
        if (this.player != null) {
            this.player.stopPlay(true);
            this.player.setPlayListener(null);
        }
    }

    @Override
    public void setVideoView(TXCloudVideoView videoView) {
        // Ignored while the player is null, so it must follow start. The config lets the SDK
        // adjust its cache time between 1 and 5 seconds, and render mode is reset to 1.
        if (this.player != null) {
            this.videoView = videoView;
            this.player.setPlayerView(videoView);
            this.playConfig = new TXLivePlayConfig();
            this.playConfig.setAutoAdjustCacheTime(true);
            this.playConfig.setMinAutoAdjustCacheTime(1.0f);
            this.playConfig.setMaxAutoAdjustCacheTime(5.0f);
            this.player.setConfig(this.playConfig);
            this.player.setRenderMode(1);
        }
    }

    @Override
    public String getStreamUrl(int streamIndex) {
        return resolveUrl(this.playUrl, streamIndex);
    }

    /**
     * Returns the stored playUrl and ignores both arguments.
     */
    private String resolveUrl(String url, int streamIndex) {
        return this.playUrl;
    }

    @Override
    public void switchStream(int streamIndex) {
        // Acts only when the index changes and a URL is stored; for example, going from index 1 to
        // 2 restarts with getStreamUrl(2). The current listener is kept, so its stream id stays
        // the one from the last play call, and the replay player is not stopped here.
        if (streamIndex != this.streamIndex && this.player != null && StringUtils.isNotEmpty(this.playUrl)) {
            String streamUrl = getStreamUrl(streamIndex);
            this.player.stopPlay(true);
            this.player.startPlay(streamUrl, 1);
            LogUtils.debug("", "switchStream  local " + this.playUrl);
            LogUtils.debug("", "switchStream  " + streamUrl);
            this.streamIndex = streamIndex;
            this.paused = false;
        }
    }

    @Override
    public void switchUrlWithType(String url, int playType) {
        // Play type 5 turns echo cancellation on and every other type turns it off, on the config
        // built by setVideoView. Unlike the other play methods, this leaves playUrl, streamIndex
        // and paused untouched.
        if (playType == 5) {
            if (this.playConfig != null) {
                this.playConfig.enableAEC(true);
            }
        } else if (this.playConfig != null) {
            this.playConfig.enableAEC(false);
        }
        if (this.player != null && StringUtils.isNotEmpty(url)) {
            this.player.setConfig(this.playConfig);
            this.player.stopPlay(true);
            this.player.setPlayListener(new PlayEventListener(url));
            this.player.startPlay(url, playType);
            LogUtils.debug("", "switchStreamUrl  " + url);
        }
    }

    @Override
    public void switchLine(int lineIndex) {
        // Acts only when the line index changes and a URL is stored; index 0 restarts with the
        // stored playUrl, and the listener stays as it was.
        if (lineIndex != this.lineIndex && this.player != null && StringUtils.isNotEmpty(this.playUrl)) {
            String url = null;
            this.player.stopPlay(true);
            if (lineIndex == 0) {
                url = this.playUrl;
            } else if (lineIndex == 4) {
                String substring = this.playUrl.substring(0, this.playUrl.lastIndexOf(""));
                url = substring.concat("");
            }
            this.player.startPlay(url, 1);
            this.lineIndex = lineIndex;
            this.paused = false;
        }
    }

    @Override
    public void setLineIndex(int lineIndex) {
        // Records the index without restarting playback, so a later switchLine to the same index
        // is ignored.
        this.lineIndex = lineIndex;
    }

    private void pauseIfBackground() {
        if ((this.lineIndex == 0 && !DeviceInfo.isForeground()) || isPaused() || ModuleManager.getVodPlayerController().isPaused()) {
            this.player.pause();
        }
    }

    /**
     * Each listener keeps the URL it was created for and sends it with the events posted for codes
     * 2004, 2014 and 2006.
     */
    class PlayEventListener implements ITXLivePlayListener {
        private String streamId = "";

        public PlayEventListener(String streamId) {
            this.streamId = streamId;
        }

        @Override
        public void onPlayEvent(int event, Bundle bundle) {
            switch (event) {
                case 2004:
                case 2014:
                    EventBusHelper.postEvent(new EventMsg(3146, this.streamId));
                    LogUtils.debug("", "---onPlayEvent--->视频播放开始");
                    return;
                case 2006:
                    EventBusHelper.postEvent(new EventMsg(3149, this.streamId));
                    LogUtils.debug("", "");
                    return;
                case 2007:
                    EventBusHelper.postEvent(new EventMsg(3147));
                    LogUtils.debug("", "");
                    return;
                case 2103:
                    EventBusHelper.postEvent(new EventMsg(3148));
                    LogUtils.debug("", "");
                    // Code 3150 is posted here in addition to 3148 only when the network is down;
                    // it is also posted for -2301.
                    if (!NetworkUtils.isConnected()) {
                        EventBusHelper.postEvent(new EventMsg(3150));
                        return;
                    }
                    return;
                case 2001:
                    LogUtils.debug("", "---onPlayEvent--->已经成功连接到腾讯云推流服务器");
                    return;
                case 2002:
                    LogUtils.debug("", "---onPlayEvent--->准备开始拉流");
                    return;
                case 2003:
                    LogUtils.debug("", "---onPlayEvent--->网络接收到首个可渲染的视频数据包");
                    return;
                case -2301:
                    EventBusHelper.postEvent(new EventMsg(3150));
                    LogUtils.debug("", "---onPlayEvent--->网络断连,且经多次重连亦不能恢复,更多重试请自行重启播放");
                    return;
                case -2307:
                    LogUtils.debug("", "---onPlayEvent--->切流失败");
                    return;
                case 2015:
                    LogUtils.debug("", "---onPlayEvent--->切流成功");
                    return;
                default:
                    LogUtils.debug("", "---onPlayEvent--->    " + event);
                    return;
            }
        }

        @Override
        public void onNetStatus(Bundle status) {
        }
    }
}
