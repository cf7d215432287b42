/*
 * Drives a live room's filler ad stream and its scrolling title, both shown over the room's video
 * view. Room events and custom room messages enter through onRoomEvent, onAdMessage and
 * onKeepMessage. Ads either play at once or wait in a queue of up to 200. checkAdStatus asks the
 * server whether to finish the room, resume the live stream or play the next ad. Ad and keep
 * streams run on the VOD player controller and the live stream on the player controller, so each
 * switch stops one controller and starts the other. The ad flag is mirrored into the gift room
 * manager, and the current ad is stored in its LiveData so that handleAdEnd can match the ad that
 * ended.
 */
package cn.talvavel.seefm.presenter.live;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.api2.LiveService;
import cn.talvavel.seefm.base.utils.CountdownTimer;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.base.utils.JsonUtils;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.callback.BaseBeanObserver;
import cn.talvavel.seefm.model.entity.AdCheckBean;
import cn.talvavel.seefm.model.entity.AdMsgBean;
import cn.talvavel.seefm.model.entity.KeepMsgBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.LiveHomeBean;
import cn.talvavel.seefm.model.entity.SwitchMsgBean;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.event.message.CustomRoomMsgHolder;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.play.LivePlayFragment;

import com.marquee.dingrui.marqueeviewlib.MarqueeView;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 直播间垫片和跑马灯控制类
 *
 */
public class LiveKeepPlayControl {

    // view
    private TextView adText;
    /**
     * Image shown in place of the text in landscape. Both views carry the current AdMsgBean as
     * their tag, which the click handlers read.
     */
    private View adLandImage;


    /**
     * Supplies the live type, status, role and room number that every handler checks before
     * acting.
     */
    private final LiveRoomPresenter host;

    private final String logTag = "LiveKeepPlayControl";


    /**
     * Single video surface that both controllers are pointed at before they play, so the ad, keep
     * and live streams all render in the same place.
     */
    private TXCloudVideoView playerView;

    /**
     * Ads that arrive while one is playing or while the app is in the background. checkAdStatus
     * takes them first in, first out, and clearAd empties the queue.
     */
    private LinkedList<AdMsgBean> adQueue = new LinkedList<>();

    /**
     * True only when playAdStream started an ad in displayAd. It is reset by clearAd and
     * handleAdEnd and copied to the gift room manager each time it changes.
     */
    private boolean adShowing = false;

    /**
     * While true, onAdMessage drops every ad message. It is set when a keep stream starts or a
     * style-2 keep finishes the room, and cleared by a switch message or hideTitle.
     */
    private boolean keepShowing = false;


    //跑马灯自动消失定时器
    private CountdownTimer delayTimer;
    private MarqueeView titleMarquee;
    /**
     * Built once in bindViews and reapplied by refreshAdLayout and on a change to portrait, which
     * pins the ad text to the bottom-left of def_video_view.
     */
    private RelativeLayout.LayoutParams adLayoutParams;

    /**
     * 垫片
     *
     * @param bindRoomView 包含垫片view的直播间view
     */
    public LiveKeepPlayControl(View bindRoomView, LiveRoomPresenter host) {
        Preconditions.checkArgument(bindRoomView != null, "垫片view参数有错误");
        this.host = host;
        bindViews(bindRoomView);
    }

    private void bindViews(View roomView) {
        if (roomView == null)
            return;

        adText = roomView.findViewById(R.id.live_ad_tv);
        adLandImage = roomView.findViewById(R.id.live_ad_land_img);
        playerView = roomView.findViewById(R.id.play_video_view);
        titleMarquee = roomView.findViewById(R.id.keep_title_tv);

        //生成广告文字的布局参数
        int left = ScreenUtils.getDimensionPixels(R.dimen.dp_14);
        if (adLayoutParams == null) {
            adLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    ScreenUtils.getDimensionPixels(R.dimen.dp_29));
            adLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.def_video_view);
            adLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.def_video_view);
            // Both margins use the dp_14 size held in left, so the text sits the same distance
            // from the bottom and left edges.
            adLayoutParams.bottomMargin = left;
            adLayoutParams.leftMargin = left;
        }

        //垫片文字、图片点击
        adText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null && tag instanceof AdMsgBean) {
                    String url = ((AdMsgBean) tag).getClick_url();
                    if (StringUtils.isNotEmpty(url)) {
                        Navigator.openWeb(url, -1);
                    }
                }
            }
        });
        adLandImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag != null && tag instanceof AdMsgBean) {
                    String url = ((AdMsgBean) tag).getClick_url();
                    if (StringUtils.isNotEmpty(url)) {
                        Navigator.openWeb(url, -1);
                    }
                }
            }
        });

    }


    /**
     * Live type 2 ignores every event. Code 1000 re-checks ads only when the room is live (status
     * 1, type 1), the app is in the foreground, no ad is showing, and either auto start is set or
     * a LivePlayFragment is open.
     */
    public void onRoomEvent(EventMsg msg) {
        if (host.getLiveType() == 2) {
            return;
        }

        switch (msg.getCode()) {
            case 3146:
                ignoreEvent(msg);
                break;

            case 1000:
                if (host.getLiveStatus() == 1
                        && host.getLiveType() == 1
                        && DeviceInfo.isForeground() && !isAdShowing()) {
                    if (host.isAutoStart() || FragmentControl.getInstance().containsFragment(LivePlayFragment.class.getName())) {
                        checkAdStatus();
                    }
                }
                break;

            case 3149:
                // The data of code 3149 is the URL of the ad that ended.
                handleAdEnd(msg);
                break;

            case 3003:
            case 3019:
                hideTitle();
                break;
        }
    }

    /**
     * 处理广告播放结束
     * 说明:
     * 1.直播间最新的广告地址必须与结束播放的广告地址一致，否则不处理
     * 2.必须要有正在播放的广告
     * 3.如果前者满足，则广告不在显示，并且发起广告状态请求
     */
    private void handleAdEnd(EventMsg msg) {
        if (null == msg) return;
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData == null) return;
        AdMsgBean ad = liveData.getAd();
        if (ad == null) return;
        String adUrl = (String) msg.getData();
        // Only the ad currently stored in LiveData counts. For example, an ended URL equal to
        // liveData.getAd().getAd_url() clears the flag and asks the server what to play next,
        // while any other URL is ignored.
        if (StringUtils.isNotEmpty(adUrl) && adUrl.equals(ad.getAd_url())) {
            adShowing = false;
            ModuleManager.getGiftRoomManager().setAdShowing(adShowing);
            checkAdStatus();
        }
    }


    /**
     * 收到关闭标题事件
     */
    private void hideTitle() {
        // Clearing keepShowing lets ad messages through again.
        keepShowing = false;
        if (titleMarquee != null)
            titleMarquee.setVisibility(View.GONE);
    }

    public boolean isAdShowing() {
        return adShowing;
    }

    public boolean isKeepShowing() {
        return keepShowing;
    }

    /**
     * The timer is dropped as well as cancelled, so a later keep message builds a new one.
     */
    public void release() {
        clearAd();
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
    }

    /**
     * 清除垫片广告状态
     */
    public void clearAd() {
        // Only the flags, the queue and the views are reset here, and playback is left running.
        // restartStream calls this before it switches streams.
        adShowing = false;
        ModuleManager.getGiftRoomManager().setAdShowing(adShowing);
        if (adQueue != null) adQueue.clear();
        if (adText != null)
            adText.setVisibility(View.GONE);
        if (adLandImage != null)
            adLandImage.setVisibility(View.GONE);
    }

    /**
     * 校验垫片
     */
    private void checkAdStatus() {
        // The server reply arrives asynchronously. A failed reply, missing data, or a room number
        // that no longer matches host.getNumber() falls back to restartStream. A live_status other
        // than 0, 1 or 2 leaves playback unchanged.
        if (host == null) return;
        LiveService.getInstance().checkAd(host.getNumber())
                .subscribe(new BaseBeanObserver<AdCheckBean>() {
                    @Override
                    protected void onResult(boolean isOk, AdCheckBean data, String msg) {
                        LogUtils.d(logTag, "校验  " + data);
                        if (data != null && data.isOk()) {
                            String number = data.getNumber();
                            if (StringUtils.isNotEmpty(number) && number.equals(host.getNumber())) {
                                String liveStatus = data.getLive_status();
                                //直播间状态 0 结束 1 直播 2 开始广告
                                if ("0".equals(liveStatus)) {
                                    notifyFinish();
                                } else if ("1".equals(liveStatus)) {
                                    restartStream();
                                } else if ("2".equals(liveStatus)) {
                                    // 优先从缓存队列中取一个播放，否则播放接口下发的广告信息
                                    if (adQueue != null && !adQueue.isEmpty()) {
                                        AdMsgBean adMsgBean = adQueue.poll();
                                        showAd(adMsgBean);
                                    } else if (data.getAd_info() != null) {
                                        AdMsgBean ad_info = data.getAd_info();
                                        showAd(ad_info);
                                    } else {
                                        restartStream();
                                    }
                                }
                            } else {
                                restartStream();
                            }
                        } else {
                            restartStream();
                        }
                    }
                });
    }

    /**
     * 广告消息
     *
     * @param msg action        广告消息  startAd   开始垫片     stopAd     结束垫片
     */
    public void onAdMessage(CustomRoomMsgBean msg) {
        if (msg == null || host == null
                || host.getRoomRole() == 2
                || host.getLiveType() == 2
                || isKeepShowing()) {
            return;
        }

        //双重校验
        AdMsgBean msgBean = null;
        // If the content is empty or does not parse, msgBean stays null and the room check is
        // skipped. A startAd message then does nothing, because showOrQueueAd returns on null, but
        // a stopAd message still restarts the stream.
        String content = msg.getContent();
        if (StringUtils.isNotEmpty(content)) {
            msgBean = JsonUtils.fromJson(content, AdMsgBean.class);
            if (msgBean != null) {
                String number = msgBean.getNumber();
                if (!StringUtils.isNotEmpty(number) || !number.equals(host.getNumber())) {
                    return;
                }
            }
        }

        if ("startAd".equals(msg.getAction())) {  //开始垫片
            showOrQueueAd(msgBean);
        } else if ("stopAd".equals(msg.getAction())) {  //结束垫片
            restartStream();
        }
    }

    /**
     * 垫片展示或者缓存
     *
     * @param msgBean 指定播放哪个广告
     */
    private void showOrQueueAd(AdMsgBean msgBean) {
        if (msgBean == null) return;

        // Once the queue holds 200 ads, each new message is dropped, and the older queued ads are
        // kept.
        if (isAdShowing() || !DeviceInfo.isForeground()) {  //有正在播放的广告或者应用在后台
            //缓存最多200条垫片消息
            if (adQueue != null && adQueue.size() < 200) {
                adQueue.add(msgBean);
                LogUtils.d(logTag, "添加到队列" + msgBean);
            }
        } else {
            showAd(msgBean);
        }
    }

    /**
     * 显示广告
     */
    private void showAd(AdMsgBean msgBean) {
        displayAd(msgBean, false);
    }

    /**
     * 播放广告
     *
     * @param delayRetry 是否延迟重试下广告播放
     */
    public void displayAd(AdMsgBean adBean, boolean delayRetry) {
        if (adBean == null) return;

        // The ad is stored before playback so that handleAdEnd can compare the ended URL with it.
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData != null) {
            liveData.setAd(adBean);
        }
        //1.找到广告页面元素，并显示
        if (StringUtils.isNotEmpty(adBean.getClick_url())) {
            String url_tips = adBean.getUrl_tips();
            if (StringUtils.isNotEmpty(url_tips)) {
                adText.setText(url_tips);
            } else {
                adText.setText("");
            }

            //竖屏显示广告文字，横屏显示广告图片
            if (ScreenUtils.isPortrait()) {
                adText.setVisibility(View.VISIBLE);
                adLandImage.setVisibility(View.GONE);
            } else {
                adText.setVisibility(View.GONE);
                adLandImage.setVisibility(View.VISIBLE);
            }

            adText.setTag(adBean);
            adLandImage.setTag(adBean);
        } else {
            adText.setVisibility(View.GONE);
            adLandImage.setVisibility(View.GONE);

            adText.setTag(null);
            adLandImage.setTag(null);
        }

        //2.播放广告
        String adUrl = adBean.getAd_url();
        adBean.setAd_url(adUrl);
        // An empty ad URL or a playback exception leaves adShowing false, so the room does not
        // count as showing an ad.
        adShowing = playAdStream(adUrl);
        ModuleManager.getGiftRoomManager().setAdShowing(adShowing);

        //3.如果需要， 则延迟重试
        if (delayRetry) {
            // After 500 ms the VOD controller restarts whatever URL it holds. When playAdStream
            // succeeded above, that is the ad URL.
            DelayUtils.delay(500, new DelayUtils.DelayCallback() {
                @Override
                public void run() {
                    ModuleManager.getVodPlayerController().startPlay(ModuleManager.getVodPlayerController().getUrl());
                }
            });
        }
    }

    /**
     * 重新拉流，恢复直播流播放
     */
    private void restartStream() {
        // The ad is cleared from LiveData first, so a later ad-end event for the old URL no longer
        // matches. The live FLV stream is played only when LiveData has a play URL. Any exception
        // is printed and swallowed.
        try {
            clearAd();

            LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
            if (liveData != null) {
                liveData.setAd(null);
            }
            if (liveData != null) {
                LiveData.PlayUrl playUrl = liveData.getPlay_url();
                if (playUrl != null) {
                    //每次播放前先停止当前流
                    boolean isReplay = (ModuleManager.getPlayerController().getLineIndex() == 0 && !DeviceInfo.isForeground())
                            || ModuleManager.getPlayerController().isPlaying()
                            || ModuleManager.getVodPlayerController().isPlaying();
                    ModuleManager.getVodPlayerController().stop();

                    ModuleManager.getPlayerController().setVideoView(playerView);
                    ModuleManager.getPlayerController().play(playUrl.getFlv_url());
                    //之前处于播放状态则恢复播放
                    if (isReplay)
                        ModuleManager.getPlayerController().resume();
                    LogUtils.d(logTag, "重新拉流");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 跑马灯消息
     *
     * @param msg CustomRoomMsgBean
     *            action    keep   显示跑马灯   switch  切换直播
     */
    public void onKeepMessage(CustomRoomMsgBean msg) {
        // Role 2 ignores keep messages. The star value of LiveData picks the style, and style 2
        // finishes the room instead of showing the title.
        if (msg == null || host == null || host.getRoomRole() == 2) {
            return;
        }

        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData == null) return;
        int styleId = liveData.getStar();
        String content = msg.getContent();

        if ("keep".equals(msg.getAction())) { //显示跑马灯
            if (styleId == 2) {
                keepShowing = true;
                notifyFinish();
                return;
            }

            // The parsed message is kept in LiveData so that a later switch message can match its
            // sn.
            KeepMsgBean keepMsgBean = JsonUtils.fromJson(content, KeepMsgBean.class);
            if (keepMsgBean == null) {
                return;
            }
            liveData.setKeepMsg(keepMsgBean);

            //标题
            String title = keepMsgBean.getTo();
            if (StringUtils.isNotEmpty(title)) {
                //开始播放
                titleMarquee.setVisibility(View.VISIBLE);
                titleMarquee.setContent(title);
                titleMarquee.startRoll();


                //自动消失
                if (delayTimer == null) {
                    delayTimer = new CountdownTimer(new CountdownTimer.Callback() {
                        @Override
                        public void onFinish(CountdownTimer timer) {
                            titleMarquee.stopRoll();
                            titleMarquee.setVisibility(View.GONE);
                        }
                    });
                }

                delayTimer.start(10 * 1000, 1);
            }

            //开始播放跑流
            String url = keepMsgBean.getUrl();
            // Only a started keep stream sets keepShowing, clears any ad, turns off link-mic and
            // posts event 3101. clearAd does not touch playback, so the keep stream keeps playing.
            if (playAdStream(url)) {
                keepShowing = true;
                //结束播放垫片
                clearAd();
                host.setLinkMicActive(false);
                EventBusHelper.postEvent(new EventMsg(3101));
            }

        } else if ("switch".equals(msg.getAction())) {
            // keepShowing is cleared before the style check, so a style-2 room clears it too.
            keepShowing = false;
            if (styleId == 2) return;


            SwitchMsgBean switchMsgBean = JsonUtils.fromJson(content, SwitchMsgBean.class);
            KeepMsgBean keepMsg = liveData.getKeepMsg();
            if (switchMsgBean == null || keepMsg == null) {
                return;
            }

            String localSN = keepMsg.getSn();
            String snMsg = switchMsgBean.getSn();

            // The switch applies only to the keep message whose sn matches.
            if (StringUtils.isNotEmpty(localSN) && localSN.equals(snMsg)) {
                keepMsg.setType(3);
                //------------------------------------------------------------
                //播放流程控制
                String number = null;
                int isLive = -1;
                try {
                    // The to field is itself a JSON string. For example, {"number":"123","type":1}
                    // gives number "123" and isLive 1. A missing number yields "", and a parse
                    // error leaves number null, so either way no switch event is posted.
                    String to = switchMsgBean.getTo();
                    if (StringUtils.isNotEmpty(to)) {
                        JSONObject object = new JSONObject(to);
                        number = object.optString("number", "");
                        isLive = object.optInt("type", -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (StringUtils.isNotEmpty(number) && isLive != -1) {
                    // The title and timer are torn down before event 3043 carries the target room
                    // as a LiveHomeBean.
                    titleMarquee.stopRoll();//关闭文字
                    titleMarquee.setVisibility(View.GONE);
                    if (delayTimer != null) {
                        delayTimer.cancel();
                        delayTimer = null;
                    }

                    LiveHomeBean liveHomeBean = new LiveHomeBean();
                    liveHomeBean.setNumber(number);
                    liveHomeBean.setIs_live(isLive);
                    EventBusHelper.postEvent(new EventMsg(3043, liveHomeBean));
                }
            }
        }
    }

    //通知直播间结束
    private void notifyFinish() {
        // Clears the ad, then posts event 2001 holding a message with action "finish2".
        clearAd();
        CustomRoomMsgBean messageBean = new CustomRoomMsgBean();
        messageBean.setAction("finish2");
        EventBusHelper.postEvent(new EventMsg(2001, new CustomRoomMsgHolder(messageBean)));
    }

    /**
     * 播放跑马灯、广告流
     */
    private boolean playAdStream(String playUrl) {
        // Returns false for an empty URL or on any exception. Otherwise it returns true even if
        // the previous stream was idle.
        try {
            if (!StringUtils.isNotEmpty(playUrl)) {
                return false;
            }

            //是否需要再次播放
            boolean isReplay = (ModuleManager.getPlayerController().getLineIndex() == 0 && !DeviceInfo.isForeground())
                    || ModuleManager.getPlayerController().isPlaying()
                    || ModuleManager.getVodPlayerController().isPlaying();

            //每次播放前先停止当前流
            ModuleManager.getPlayerController().stop();

            ModuleManager.getVodPlayerController().setVideoView(playerView);
            ModuleManager.getVodPlayerController().startPlay(playUrl);

            //之前处于播放状态则恢复播放
            if (isReplay)
                ModuleManager.getVodPlayerController().resume();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 刷新垫片文字布局
     */
    public void refreshAdLayout() {
        // Reapplies the layout params built in bindViews.
        if (adText == null) return;

        adText.setLayoutParams(adLayoutParams);
    }

    public void onOrientationChanged(int newOrientation, int oldOrientation) {
        if (adText == null || adLandImage == null) return;

        // When the room is not live, both overlays are hidden. In landscape (2) and portrait (1),
        // an overlay shows only if an ad is playing and its view holds a tagged ad. Any other
        // orientation value changes nothing.
        if (host.getLiveStatus() != 1) {
            adText.setVisibility(View.GONE);
            adLandImage.setVisibility(View.GONE);
        } else {
            if (newOrientation == 2) {  //横屏
                adText.setVisibility(View.GONE);
                if (isAdShowing() && adLandImage.getTag() != null) {
                    adLandImage.setVisibility(View.VISIBLE);
                } else {
                    adLandImage.setVisibility(View.GONE);
                }
            } else if (newOrientation == 1) { //竖屏
                //重设文字布局参数
                adText.setLayoutParams(adLayoutParams);
                adLandImage.setVisibility(View.GONE);
                if (isAdShowing() && adText.getTag() != null) {
                    adText.setVisibility(View.VISIBLE);
                } else {
                    adText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Receives code 3146 from onRoomEvent. Its body takes no action.
     */
    private void ignoreEvent(EventMsg msg) {

    }

}
