/*
 * Runs the live-room screen's main view: it shows either the host's camera stream or a played
 * stream, and drives gift animations, the beauty sliders, the progress bars and a mobile-data
 * reminder. Events arrive through dispatchEvent, which maps each known code to a handler and then
 * passes every event, matched or not, to roomPresenter. roomPresenter is created in onFirstLoad
 * and cleared in release, so each use checks it for null. Playback starts through playLive for an
 * HLS url or replayStream for an FLV url. On a non-Wi-Fi network both paths stop at the traffic
 * reminder until the continue button is pressed.
 */
package cn.talvavel.seefm.ui.live.commview;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.DateUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.AdMsgBean;
import cn.talvavel.seefm.model.entity.GiftMsgBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.chat.ChatMessageHelper;
import cn.talvavel.seefm.presenter.live.LiveKeepPlayControl;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.chat.gift.anim.GiftAnimController;
import cn.talvavel.seefm.ui.chat.gift.anim.GiftSlotView;
import cn.talvavel.seefm.ui.live.base.LiveBaseView;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LiveChatView extends LiveBaseView{

    private static final String TAG = "LiveChatView";

    @BindView(R.id.live_chat_center_view)
    View live_chat_center_view;

    @BindView(R.id.def_link_view)
    View def_link_view;

    @BindView(R.id.play_video_view)
    TXCloudVideoView video_view;

    @BindView(R.id.layout_chat_frame)
    View chat_frame;

    @BindView(R.id.live_beauty_view)
    View live_beauty_view;

    @BindView(R.id.beauty_smooth_sb)
    SeekBar beauty_smooth_sb;

    @BindView(R.id.beauty_white_sb)
    SeekBar beauty_white_sb;

    @BindView(R.id.beauty_smooth_ll)
    View beauty_smooth_ll;

    @BindView(R.id.beauty_white_ll)
    View beauty_white_ll;

    @BindView(R.id.gift_view)
    View gift_view;

    @BindView(R.id.layout_first_gift)
    View layout_first_gift;


    @BindView(R.id.layout_second_gift)
    View layout_second_gift;

    @BindView(R.id.live_vod_view)
    View live_vod_view;

    @BindView(R.id.live_vod_seek_bar)
    SeekBar live_vod_seek_bar;

    @BindView(R.id.max_vod_duration_tv)
    TextView max_vod_duration_tv;

    @BindView(R.id.vod_progress_tv)
    TextView vod_progress_tv;

    @BindView(R.id.control_bottom_fl)
    View control_bottom_fl;

    @BindView(R.id.live_vod_seek_bar_top)
    SeekBar live_vod_seek_bar_top;

    @BindView(R.id.max_vod_duration_tv_top)
    TextView max_vod_duration_tv_top;

    @BindView(R.id.vod_progress_tv_top)
    TextView vod_progress_tv_top;

    @BindView(R.id.play_or_pause_img)
    ImageView play_or_pause_img;

    @BindView(R.id.page_live_traffic_remind)
    View page_live_traffic_remind;

    @BindView(R.id.traffic_remind_img)
    SimpleDraweeView traffic_remind_img;

    @BindView(R.id.traffic_remind_tv)
    TextView traffic_remind_tv;

    @BindView(R.id.gift_gif_img)
    SimpleDraweeView gift_gif_img;


    /**
     * Last total duration seen in updatePlayProgress. The max values and total-time labels are
     * rewritten only when a new total differs from this one.
     */
    private int lastDuration;



    private boolean liveStarted;

    /**
     * Owns the two gift slots and the gif image. It is null before onFirstLoad and after release.
     */
    private GiftAnimController giftController;

    /**
     * Current slider values for the beauty filter. Each slider listener sends both values, so this
     * field keeps the level of the slider that did not move.
     */
    private int smoothLevel = 4;
    private int whiteLevel = 4;

    public LiveChatView(View rootView, LiveRoomPresenter livePresenter) {
        super(rootView, livePresenter);
    }

    @Override
    public void release() {
        super.release();
        if (giftController != null) {
            giftController.release();
            giftController = null;
        }
        if (roomPresenter != null) {
            roomPresenter.release();
            roomPresenter = null;
        }
    }

    @Override
    protected boolean needsBottomBar() {
        return true;
    }

    @Override
    protected void onFirstLoad() {
        initGiftViews();
        initSeekBars();

        roomPresenter = new LiveKeepPlayControl(rootView, livePresenter);
    }

    private void initGiftViews() {
        // Slots are added first, then second, which fixes the order the controller receives them
        // in.
        GiftSlotView second_slot = new GiftSlotView(layout_second_gift);
        GiftSlotView first_slot = new GiftSlotView(layout_first_gift);
        giftController = new GiftAnimController(gift_gif_img);
        giftController.addSlot(first_slot);
        giftController.addSlot(second_slot);

        // The beauty slider listeners are installed only when both the stream type and the live
        // type are 2. In other cases the reset button still moves the bars but no filter call is
        // made.
        if (livePresenter.getStreamType() == 2 &&
                livePresenter.getLiveType() == 2) {
            initBeautySeekBars();
        }
    }

    private void initSeekBars() {
        // The bottom and top bars behave the same way. Only the release of the thumb seeks, so
        // dragging does not flood the player with seeks, and playback resumes if it was paused.
        // updatePlayProgress keeps both bars in step while playing.
        live_vod_seek_bar.setOnSeekBarChangeListener(new EmptySeekBarListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int value = seekBar.getProgress();
                ModuleManager.getVodPlayerController().seek(value);
                if (!ModuleManager.getVodPlayerController().isPlaying()) {
                    ModuleManager.getVodPlayerController().resume();
                }
            }
        });
        // Touches on the surrounding container are handed to a listener built around the matching
        // seek bar, so the bar can respond to touches outside its own bounds.
        live_vod_view.setOnTouchListener(new SeekBarTouchForwarder(live_vod_seek_bar));

        live_vod_seek_bar_top.setOnSeekBarChangeListener(new EmptySeekBarListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int value = seekBar.getProgress();
                ModuleManager.getVodPlayerController().seek(value);
                if (!ModuleManager.getVodPlayerController().isPlaying()) {
                    ModuleManager.getVodPlayerController().resume();
                }
            }
        });
        control_bottom_fl.setOnTouchListener(new SeekBarTouchForwarder(live_vod_seek_bar_top));
    }

    public boolean isBeautyShowing() {
        // isShown also requires every ancestor to be visible, so a VISIBLE panel inside a hidden
        // parent reports false.
        return live_beauty_view != null && live_beauty_view.isShown();
    }

    public void hideBeauty() {
        if (live_beauty_view != null) {
            live_beauty_view.setVisibility(View.GONE);
        }
    }

    private void initBeautySeekBars() {

        beauty_smooth_sb.setOnSeekBarChangeListener(new EmptySeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both setBeautyFilter calls pass the first and last arguments as 0 and change
                // only the middle two. Example: moving smooth to 7 while white is 4 sends (0, 7,
                // 4, 0).
                smoothLevel = progress;
                ModuleManager.getVideoViewController().setBeautyFilter(0, smoothLevel, whiteLevel, 0);
            }
        });
        beauty_white_sb.setOnSeekBarChangeListener(new EmptySeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                whiteLevel = progress;
                ModuleManager.getVideoViewController().setBeautyFilter(0, smoothLevel, whiteLevel, 0);
            }
        });

        // Touches on the surrounding rows are handed to listeners built around the matching
        // sliders.
        beauty_smooth_ll.setOnTouchListener(new SeekBarTouchForwarder(beauty_smooth_sb));
        beauty_white_ll.setOnTouchListener(new SeekBarTouchForwarder(beauty_white_sb));
    }

    @Override
    public void dispatchEvent(EventMsg event) {
        // The base class handles the event before this switch runs. Codes not listed below fall
        // through to roomPresenter only.
        super.dispatchEvent(event);
        switch (event.getCode()) {
            case 3019:
                onLiveStarted(event);
                break;
            case 3002:
                onLiveDataLoaded((LiveData) event.getData());
                break;
            case 3003:
                onVodLoaded((LiveData) event.getData());
                break;
            case 3018:
                updatePlayProgress(event);
                break;
            case 3012:
                refreshView((Boolean) event.getData());
                break;
            // Code 3146 is accepted on purpose and does nothing here.
            case 3146:
                noop();
                break;
            case 3001:
                onPlayDelayed();
                break;
            case 3150:
                setLiveOff();
                break;
            case 3033:
                onOpenHome(event);
                break;
            case 3081:
                replayStream();
                break;
            case 3053:
                dispatchToChildren(event);
                break;

        }

        if (roomPresenter != null) {
            roomPresenter.onRoomEvent(event);
        }
    }


    private void dispatchToChildren(EventMsg event) {
        if (event == null) {
            return;
        }
        // The data must be a non-null Boolean, because the cast unboxes it. def_link_view is shown
        // only when the flag is true and the live type is 1. Every other case hides it.
        boolean sync_failed = (boolean)event.getData();
        if (sync_failed) {
            if (livePresenter.getLiveType() == 1) {
                def_link_view.setVisibility(View.VISIBLE);
            } else {
                def_link_view.setVisibility(View.GONE);
            }
        } else {
            def_link_view.setVisibility(View.GONE);
        }
    }

    private void onOpenHome(EventMsg event) {
        if (event == null) {
            return;
        }
        StatisticsUtils.onEvent("Home_Open");
        // The suspend flag must be set before updateGiftView, which reads it back from
        // livePresenter.
        livePresenter.setSuspended((boolean) event.getData());
        updateGiftView();
    }

    public void setLiveOff() {
        // Clears the link-mic flag and nothing else; playback is left untouched.
        livePresenter.setLinkMicActive(false);
    }

    private void updatePlayProgress(EventMsg event) {
        if (event == null) {
            return;
        }
        Bundle params = (Bundle) event.getData();
        if (params != null) {
            int playable = params.getInt("EVT_PLAYABLE_DURATION");
            int progress = params.getInt("EVT_PLAY_PROGRESS");// 已播放时间
            int total = params.getInt("EVT_PLAY_DURATION");// 总时间

            // Example: the first event with total 120 sets both maxima to 120 and formats 120 *
            // 1000 with false. Events that follow with the same total skip this block, and only
            // the progress values change.
            if (lastDuration != total) {
                liveStarted = false;
                lastDuration = total;
                live_vod_seek_bar.setMax(lastDuration);
                live_vod_seek_bar_top.setMax(lastDuration);

                String dur = DateUtils.formatDuration(lastDuration * 1000, lastDuration, false);
                max_vod_duration_tv.setText(dur);
                max_vod_duration_tv_top.setText(dur);
            }

            live_vod_seek_bar.setProgress(progress);
            // The secondary progress shows the playable (buffered) amount behind the thumb.
            live_vod_seek_bar.setSecondaryProgress(playable);

            live_vod_seek_bar_top.setProgress(progress);
            live_vod_seek_bar_top.setSecondaryProgress(playable);

            // The current position is formatted with true and the cached total, while the total
            // label above uses false.
            String prog = DateUtils.formatDuration(progress * 1000, lastDuration, true);
            vod_progress_tv.setText(prog);
            vod_progress_tv_top.setText(prog);
        }
    }

    private void refreshView(boolean portrait) {

        // A true value opens the beauty panel and hides chat. A false value closes the panel, and
        // chat is brought back only when live data has already loaded.
        if (portrait) {
            live_beauty_view.setVisibility(View.VISIBLE);
            chat_frame.setVisibility(View.GONE);
        } else {
            live_beauty_view.setVisibility(View.GONE);
            if (livePresenter.getLiveData() != null) {
                chat_frame.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.beauty_reset_img, R.id.live_beauty_view, R.id.continue_play_btn})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.beauty_reset_img:
                // When the value changes, setProgress fires onProgressChanged, so resetting to 4
                // also sends the filter update through the slider listeners. A bar already at 4
                // sends nothing.
                beauty_smooth_sb.setProgress(4);
                beauty_white_sb.setProgress(4);
                break;
            case R.id.continue_play_btn:
                // The continue button does nothing when there is no network or when it is pressed
                // again within 500 of the last press.
                if (ClickUtils.isNetworkAvailable() && !ClickUtils.isFastClick(500)) {
                    onContinueClick();
                }
                break;
            case R.id.live_beauty_view:
                // Tapping the beauty panel's own background posts code 3012 with false. When that
                // event reaches dispatchEvent it becomes refreshView(false), which closes the
                // panel.
                EventBusHelper.postEvent(new EventMsg(3012,
                        false));
                break;
        }
    }

    private void onContinueClick() {
        // The reminder preference is written as false before playback is tried. Status 1 replays
        // the FLV stream and status 0 plays HLS; any other status only hides the reminder.
        AppPrefs.putBoolean("network_to_remind", false);
        hideTrafficRemind();
        if (livePresenter.getLiveStatus() == 1) {
            replayStream();
        } else if (livePresenter.getLiveStatus() == 0) {
            playLive();
        }
    }

    private void onPlayDelayed() {
        // Chat reappears 3100 after this event. setChatFrameVisibility checks chat_frame for null,
        // so a view unbound before the delay ends is not touched.
        DelayUtils.postDelayed(3100, new DelayUtils.DelayCallback() {
            @Override
            public void run() {
                setChatFrameVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void updateLayout(int category, int status, int width, int height) {
        // def_link_view is hidden on every layout update, and only dispatchToChildren shows it
        // again.
        def_link_view.setVisibility(View.GONE);
        // Category 0 with status 1 shows the top VOD controls, and status 2 hides them. Category 1
        // always hides them. Any other category or status leaves them as they were.
        if (category == 0) {
            if (status == 1) {
                showVodControls(true);
            } else if (status == 2) {
                showVodControls(false);
            }
        } else if (category == 1) {
            showVodControls(false);
        }

        if(livePresenter.getLiveType() == 1){
            live_chat_center_view.setVisibility(View.VISIBLE);

        } else if (livePresenter.getLiveType() == 2) {
            live_chat_center_view.setVisibility(View.GONE);
        }

        if (roomPresenter != null) {
            roomPresenter.refreshAdLayout();
        }
    }

    public void bindVideoView() {
        ModuleManager.getVideoViewController().startCameraPreview(video_view);
    }


    private void onLiveDataLoaded(LiveData responseData) {
        if (responseData == null || !responseData.isOk()) {
            livePresenter.setLinkMicActive(false);
            return;
        }
        livePresenter.setLinkMicActive(true);
        ModuleManager.getVideoViewController().startPusher(responseData.getPush());
        LogUtils.d(TAG, "--videoUrl-->" + responseData.getPush());
    }

    @Override
    protected void onStatusChanged(int mode, int status) {
        // Only status 1 is acted on. The gift controller then advances with the mode, and the top
        // VOD controls follow the mode only while the live status is 0 (mode 1 shows them, mode 2
        // hides them).
        if (1 == status) {
            if (giftController != null) {
                giftController.stopAndAdvance(mode);
            }
            if (mode == 2) {
                if(livePresenter.getLiveStatus() == 0){
                    showVodControls(false);
                }
            } else if (mode == 1) {
                if (livePresenter.getLiveStatus() == 0) {
                    showVodControls(true);
                }
            }

            if (roomPresenter != null) {
                roomPresenter.onOrientationChanged(mode, status);
            }
        }
    }

    private void showVodControls(boolean show) {
        // Only the top control set and the play/pause image are toggled. The bottom seek bar and
        // its labels are never hidden here.
        if (show) {
            live_vod_seek_bar_top.setVisibility(View.VISIBLE);
            max_vod_duration_tv_top.setVisibility(View.VISIBLE);
            vod_progress_tv_top.setVisibility(View.VISIBLE);
            play_or_pause_img.setVisibility(View.VISIBLE);
        } else {
            live_vod_seek_bar_top.setVisibility(View.GONE);
            max_vod_duration_tv_top.setVisibility(View.GONE);
            vod_progress_tv_top.setVisibility(View.GONE);
            play_or_pause_img.setVisibility(View.GONE);
        }
    }

    public void setChatFrameVisibility(int visibility) {
        // Skips the call when the view is unbound or already in the requested state.
        if (chat_frame != null && chat_frame.getVisibility() != visibility) {
            chat_frame.setVisibility(visibility);
        }
    }

    @Override
    protected void onCustomEvent(EventMsg event) {
        super.onCustomEvent(event);
        if (event.getData() != null) {
            // The data must be an Integer, because the cast unboxes it into the orientation passed
            // to the link-mic pusher.
            int play_mode = (int) event.getData();
            ModuleManager.getLinkMicPusher().setHomeOrientation(play_mode);
        }
    }

    public void startPlayIfReady() {
        // An empty HLS url stops everything, including the reminder. On Wi-Fi playback starts at
        // once. On any other network the reminder is shown and playback waits for the continue
        // button.
        if (!StringUtils.isNotEmpty(livePresenter.getHlsUrl())) {
            return;
        }
        if (ClickUtils.isWifi()) {
            playLive();
        } else {
            showTrafficRemind();
        }
    }

    private void showTrafficRemind() {
        page_live_traffic_remind.setVisibility(View.VISIBLE);
        String img_url = null;
        // The cover image comes from the gift room manager's live data, not from livePresenter.
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData != null) {
            img_url = liveData.getImage();
        }

        // With a cover, the text turns white over a blurred copy of the image (blur arguments 5
        // and 8). Without one, the text is grey over the failure drawable.
        boolean hasImage = StringUtils.isNotEmpty(img_url);
        if (hasImage) {
            traffic_remind_tv.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.comm_cl_white));
            img_url = ServerConfig.imageUrl(img_url);
            FrescoImageLoader.blurImage(traffic_remind_img, img_url,
                    R.drawable.live_bg_failed, 5, 8);
        } else {
            traffic_remind_tv.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.rgb999999));
            FrescoImageLoader.loadResImage(traffic_remind_img,
                    R.drawable.live_bg_failed);
        }
    }

    private void hideTrafficRemind() {
        page_live_traffic_remind.setVisibility(View.GONE);
    }

    private void updateGiftView() {
        // While suspended, pending combos are cleared and the gif view is loaded with a
        // transparent color, so no old frame stays behind when the views are shown again.
        if (livePresenter.isSuspended()) {
            if (giftController != null) {
                giftController.clearCombos();
            }
            gift_view.setVisibility(View.GONE);
            gift_gif_img.setVisibility(View.GONE);
            FrescoImageLoader.loadResImage(gift_gif_img, R.color.comm_cl_transparent);
        } else {
            gift_view.setVisibility(View.VISIBLE);
            gift_gif_img.setVisibility(View.VISIBLE);
        }
    }

    public void onGiftMsg(CustomRoomMsgBean msg) {
        // Gifts that arrive while suspended are dropped, not queued.
        if (livePresenter.isSuspended()) {
            return;
        }
        GiftMsgBean giftMsg = GiftMsgBean.fromJson(msg);
        if (giftController != null) {
            giftController.onGift(giftMsg);
        }
    }

    private void playLive() {
        if (StringUtils.isNotEmpty(livePresenter.getHlsUrl())) {
            // The other player controller is stopped before the VOD player takes over video_view,
            // so the two players do not draw on the same view.
            ModuleManager.getPlayerController().stop();

            ModuleManager.getVodPlayerController().setVideoView(video_view);
            ModuleManager.getVodPlayerController().startPlay(livePresenter.getHlsUrl());
            // Without auto start, the stream is loaded and then paused right away, so the first
            // frame is ready and the user's play action resumes it.
            if (!livePresenter.isAutoStart()) {
                ModuleManager.getVodPlayerController().pause();
            }
        }
    }

    private void onLiveStarted(EventMsg event) {
        // The ad is cleared before the null check, so it is removed even when the event is null.
        if (roomPresenter != null) {
            roomPresenter.clearAd();
        }

        if (event == null) {
            return;
        }
        LiveData liveData = (LiveData) event.getData();
        if (liveData != null) {
            livePresenter.setLinkMicActive(true);
            liveStarted = true;
            startPlayIfReady();
        } else {
            livePresenter.setLinkMicActive(false);
        }
    }

    private void onVodLoaded(LiveData liveData) {
        if (roomPresenter != null) {
            roomPresenter.clearAd();
        }

        // The stream is resumed only for live status 1 with loaded, OK data that has a play url
        // and an is_end value of 0. Any other case clears the link-mic flag.
        if (livePresenter.getLiveStatus() == 1 &&
                liveData != null && liveData.isOk() &&
                liveData.getPlay_url() != null && liveData.getIs_end() == 0) {
            livePresenter.setLinkMicActive(true);
            if (ClickUtils.isWifi()) {
                replayStream();
            } else {
                showTrafficRemind();
            }
        } else {
            livePresenter.setLinkMicActive(false);
        }
    }

    private void replayStream() {
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData != null) {
            // Nothing is played while the current user is on the mic.
            if (livePresenter.isCurrentUserOnMic()) {
                return;
            }
            AdMsgBean ad = liveData.getAd();
            // When an ad with a url is available, the ad is shown in place of the stream and no
            // stream is started on this call.
            if (ad != null && StringUtils.isNotEmpty(ad.getAd_url()) && roomPresenter != null) {
                roomPresenter.displayAd(ad, true);
            } else {
                LiveData.PlayUrl playUrl = liveData.getPlay_url();
                if (playUrl != null) {
                    ModuleManager.getPlayerController().stop();
                    ModuleManager.getPlayerController().setVideoView(video_view);

                    // Only live type 1 passes the extra stream index 2. Other types use the
                    // one-argument play.
                    if (livePresenter.getLiveType() == 1) {
                        ModuleManager.getPlayerController().playUrl(playUrl.getFlv_url(),
                                2); // 拉流
                    } else {
                        ModuleManager.getPlayerController().play(playUrl.getFlv_url());
                    }

                    LogUtils.i(TAG, "重新拉流");
                }
            }
        }
    }

    /**
     * 收到设置或取消管理员的消息
     */
    public void onManagerMsg(CustomRoomMsgBean msg) {
        if (msg == null) {
            return;
        }

        // Only messages aimed at the current user are acted on. "manage" sets the star value to 3,
        // "unmanage" sets it to 1, and other actions are ignored. The toast is shown even when
        // there is no live data to update.
        if (ChatMessageHelper.isSelfByContentUid(msg)) {
            LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
            if ("manage".equals(msg.getAction())) {
                if (liveData != null) liveData.setStar(3);
                ToastUtils.showToast("恭喜你成为管理员");

            } else if ("unmanage".equals(msg.getAction())) {
                if (liveData != null) liveData.setStar(1);
                ToastUtils.showToast("已被取消管理员身份");
            }
        }
    }

    public void handleRoomMsg(CustomRoomMsgBean msg) {
        // Both handlers hand the message to roomPresenter and drop it when roomPresenter is null.
        if (roomPresenter != null) {
            roomPresenter.onKeepMessage(msg);
        }
    }

    public void handleChatMsg(CustomRoomMsgBean msg) {
        if (roomPresenter != null) {
            roomPresenter.onAdMessage(msg);
        }
    }

    /**
     * 空操作打桩方法
     */
    private void noop() {

    }

}
