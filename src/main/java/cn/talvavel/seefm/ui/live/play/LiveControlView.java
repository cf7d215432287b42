/*
 * Drives the layout and overlay controls of a live or on-demand playback room: presenter events
 * reach onEvent and are routed to layout rebuilds, the clarity label, the audio-mode avatar and
 * background display, and the red packet handler. Layout switches swap between LayoutParams
 * objects that initLayoutParams builds once during onFirstLoad, so every later switch reuses the
 * same instances. The header and bottom bars and the playback control bar are shown through lazily
 * loaded animations, and each has a five-second countdown timer that hides it again while the
 * screen is on. release cancels animations and timers and drops the handler, so handler-dependent
 * calls do nothing afterwards.
 */
package cn.talvavel.seefm.ui.live.play;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.callback.VisibilityAnimationListener;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.CountdownTimer;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.chat.ChatMessageHelper;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.presenter.live.RedPacketManager;
import cn.talvavel.seefm.ui.live.base.LiveBaseView;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

/**
 * 直播控制器
 */
public class LiveControlView extends LiveBaseView {
    //动画
    private Animation controlBottomShowAnim;//底层控制器-显示
    /**
     * Loaded lazily by initControlAnimations and set back to null in release, so a later
     * showControls or hideControls call would load it again.
     */
    private Animation controlBottomHideAnim;//底层控制器-隐藏
    /**
     * Show and hide listeners are built together with their animations, both bound to
     * control_bottom_fl; the show listener gets true and the hide listener gets false.
     */
    private VisibilityAnimationListener controlBottomShowListener;//显示返回
    private VisibilityAnimationListener controlBottomHideListener;//隐藏返回
    //Layout Params
    private RelativeLayout.LayoutParams chatFullParams;//全屏状态聊天区域
    /**
     * 256dp wide and full height, aligned to the parent bottom and placed below def_video_view;
     * used by setLayoutMode(false) and applyLayoutForMode(1).
     */
    private RelativeLayout.LayoutParams chatPortraitParams;//切换到竖屏状态聊天区域
    /**
     * 300dp by 130dp and placed above live_bottom_view; only applyLayoutForMode(2) uses it.
     */
    private RelativeLayout.LayoutParams chatLandscapeParams;//横屏聊天布局参数
    /**
     * Full width and 203dp high, so the video sits in a fixed strip above the chat area.
     */
    private FrameLayout.LayoutParams videoFrameParams;//视频区域
    /**
     * Fills the parent in both directions; used when the video takes the whole screen, from
     * setLayoutMode(true) and applyLayoutForMode(2).
     */
    private FrameLayout.LayoutParams videoFullFrameParams;//全屏时布局参数
    //Find to Bindings
    @BindView(R.id.live_chat_view) View live_chat_view;//聊天区域
    @BindView(R.id.play_video_view_fl) View video_view_fl;//播放组件
    @BindView(R.id.live_vod_seek_bar_top) SeekBar live_vod_seek_bar_top;//点播上方进度条
    @BindView(R.id.live_video_control_view) View video_control_view;//视频控制区域
    @BindView(R.id.live_header_view) View live_header_view;//视频顶部区域
    @BindView(R.id.live_bottom_view) View live_bottom_view;//界面底部区域
    @BindView(R.id.live_vod_view) View live_vod_view;//点播控制区域
    @BindView(R.id.gift_view) View gift_view;//礼物区域

    /**
     * Created on the first showHeader call that gets past the portrait check. Each such call
     * cancels it and restarts it for 5 seconds, and when it finishes it calls hideHeader only if
     * the screen is still on.
     */
    private CountdownTimer headerHideTimer; //上下状态栏定时器
    /**
     * Created on the first showControls call, restarted for 5 seconds on every call, and calls
     * hideControls on finish if the screen is on.
     */
    private CountdownTimer controlsHideTimer; //控制栏定时器

    /**
     * Only hands the view and presenter to the base class; the bound views, layout params and
     * handler are set up later in onFirstLoad.
     */
    public LiveControlView(View view, LiveRoomPresenter controlPresenter) {
        super(view, controlPresenter);
    }

    /**
     * Loaded in onFirstLoad. refreshView attaches it to the avatar in audio display and clears it
     * in video display; release cancels and resets it.
     */
    private Animation audioRotateAnimation; //直播间声音转动动画

    @Override
    protected void onFirstLoad() {
        // initLayoutParams reads live_bottom_view.getId(), so the bound views must already exist
        // when onFirstLoad runs.
        initLayoutParams();

        // Built over rootView. Every other use checks it for null, because it is null before
        // onFirstLoad and after release.
        messageHandler = new RedPacketManager(rootView);

        // Uses the MainActivity instance as the context for loading the animation resource.
        audioRotateAnimation = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.live_audio_rotate);
        audioRotateAnimation.setInterpolator(new LinearInterpolator());//动画匀速的
    }

    /**
     * Forwards resume to the red packet handler; does nothing before onFirstLoad or after release.
     */
    public void onResume() {
        if (messageHandler != null) {
            messageHandler.resume();
        }
    }

    /**
     * Counterpart of onResume: suspends the handler while the page is paused.
     */
    public void onPause() {
        if (messageHandler != null) {
            messageHandler.suspend();
        }
    }

    /**
     * 隐藏状态/全屏/空白区域
     */
    @OnClick({R.id.layout_chat_frame, R.id.full_screen_img, R.id.live_video_control_view, R.id.control_clarity_tv})
    public void onClick(View view) {
        // A chat-frame tap toggles the header bars and a tap on the video control area toggles the
        // control bar; the other two ids act on full screen and clarity.
        switch (view.getId()) {
            case R.id.layout_chat_frame: {
                // toggleHeader first tries to show; only if nothing was shown does it hide.
                toggleHeader();
            }
            break;
            case R.id.live_video_control_view: {
                toggleControls();
            }
            break;
            case R.id.full_screen_img: {//设置为全屏状态
                // Taps that ClickUtils.isFastClick(500) reports as too quick return early, so the
                // statistics event and the orientation request happen once per burst of taps.
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                StatisticsUtils.onEvent("Home_Full");
                ScreenUtils.setOrientationIfChanged(0);
            }
            break;
            case R.id.control_clarity_tv: {//切换清晰度
                // A new popup anchored to the tapped clarity label is created on every tap.
                new LiveClarityChangeWindow(view).showAtBottom();
            }
            break;
        }
    }

    @Override
    public void onEvent(EventMsg msg) {
        // The base class handles the event first, and this switch then adds the view-specific
        // reactions.
        super.onEvent(msg);

        int event = msg.getCode();
        switch (event) {
            // These three event types all only close the red packet popups, and they are
            // ignored after release.
            case 2000:
            case 3043:
            case 3101:
                if (messageHandler != null) {
                    messageHandler.dismissAll();
                }
                break;
            case 3146:
                onEmptyEvent();
                break;
            case 3008://设置屏幕方向
                // The data is cast straight to int, so this event must carry a non-null Integer or
                // the cast throws.
                applyScreenMode((int) msg.getData());
                break;
            case 3013:
                onPlayStateChanged((int) msg.getData());
                break;
            case 3017:
                updateClarityText((int) msg.getData());
                break;
            case 3002:
                // The whole message is passed so that handleLiveData can null-check it before
                // casting its data.
                handleLiveData(msg);
                break;
            case 3011: {
                showHeader();
            }
            break;
            case 3039:
                showSendRedPacket(msg);
                break;


        }
    }

    private void showSendRedPacket(EventMsg msg) {
        if (msg == null) {
            return;
        }
        // The data is unboxed to int, so it must be a non-null Integer. The panel is shown only
        // when a handler exists and both ClickUtils.isAllowed() and Navigator.requireLogin() pass.
        int sendCount = (int) msg.getData();
        if (messageHandler != null) {
            if (ClickUtils.isAllowed() && Navigator.requireLogin()) {
                messageHandler.showSendPacket(sendCount);
            }
        }
    }

    /**
     * 数据加载成功后刷新音频/视频显示
     */
    private void handleLiveData(EventMsg msg) {
        // Nothing changes when the message is null, its data is null, or the data reports not ok.
        // A play source of 4 selects the audio display, and any other value selects video.
        if (msg == null) {
            return;
        }
        // The data must be a LiveData or null, otherwise the cast throws.
        LiveData liveData = (LiveData) msg.getData();
        if (liveData != null && liveData.isOk()) {
            if (livePresenter.getPlaySource() == 4) {//音频模式
                refreshView(true);
            } else {//视频模式
                refreshView(false);
            }
        }
    }

    /**
     * 更新显示
     */
    private void updateClarityText(int clarity) {
        // Only 3, 2 and 1 have labels; any other value leaves the current text unchanged. For
        // example, updateClarityText(2) sets "高清".
        if (clarity == 3) {//流畅
            control_clarity_tv.setText("流畅");
        } else if (clarity == 2) {//高清
            control_clarity_tv.setText("高清");
        } else if (clarity == 1) {//超清
            control_clarity_tv.setText("超清");
        }
    }

    private void onPlayStateChanged(int state) {
        // The layout is rebuilt from the current presenter values, not from the event data.
        updateLayout(livePresenter.getLiveStatus(), livePresenter.getLiveType(), livePresenter.getPlaySource(), livePresenter.getStreamType());
    }

    /**
     * 设置全屏幕
     */
    private void applyScreenMode(int mode) {
        // Mode 0 shows the full-screen button and the video display, and makes the control area
        // visible only for live type 1; for other live types the control area keeps its current
        // visibility. Mode 4 hides the full-screen button, shows the control area only when live
        // status is 0, and switches to the audio display. Any other mode is ignored.
        if (mode == 0) {
            if (livePresenter.getLiveType() == 1) {
                video_control_view.setVisibility(View.VISIBLE);
            }
            full_screen_img.setVisibility(View.VISIBLE);
            refreshView(false);
        } else if (mode == 4) {
            if (livePresenter.getLiveStatus() == 0) {
                video_control_view.setVisibility(View.VISIBLE);
            } else {
                video_control_view.setVisibility(View.GONE);
            }
            full_screen_img.setVisibility(View.GONE);
            refreshView(true);
        }
    }


    //转动的头像
    @BindView(R.id.audio_user_img)
    SimpleDraweeView audio_user_img;

    //再次刷新背景
    @BindView(R.id.def_audio_view)
    SimpleDraweeView def_audio_view;

    @BindView(R.id.audio_user_bg_img)
    View audio_user_bg_img;

    @BindView(R.id.live_audio_bg_view)
    View live_audio_bg_view;//音频直播背景

    /**
     * Its visibility is set by applyScreenMode and updateLayout, depending on play source and
     * mode.
     */
    @BindView(R.id.full_screen_img)
    View full_screen_img;

    /**
     * 刷新显示
     */
    private void refreshView(boolean isLive) {
        // false selects the video display: the rotation stops, every audio view is hidden, and
        // both image views are given a transparent colour, replacing any avatar or blurred
        // background they held. true shows the audio background views and fills them from the
        // current room data.
        if (!isLive) { //视频模式//点播
            //移除属性
            if (audioRotateAnimation != null) {
                // Guarded by the field, so once release has nulled the animation this step is
                // skipped.
                audio_user_img.clearAnimation();
            }
            def_audio_view.setVisibility(View.GONE);
            audio_user_img.setVisibility(View.GONE);
            audio_user_bg_img.setVisibility(View.GONE);
            //关闭背景图片
            FrescoImageLoader.loadResImage(def_audio_view, R.color.comm_cl_transparent);
            FrescoImageLoader.loadResImage(audio_user_img, R.color.comm_cl_transparent);
            live_audio_bg_view.setVisibility(View.GONE);
        } else {
            live_audio_bg_view.setVisibility(View.VISIBLE);
            def_audio_view.setVisibility(View.VISIBLE);
            audio_user_bg_img.setVisibility(View.VISIBLE);
            // The room data is read from the gift room manager at call time, not from the event
            // that triggered the refresh.
            LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
            // Both the image and the avatar must be non-empty. Otherwise both views fall back to
            // local drawables, and audio_user_img keeps its previous visibility, so after a video
            // refresh it stays GONE while it receives the default head.
            if (liveData != null && StringUtils.isNotEmpty(liveData.getImage())
                    && StringUtils.isNotEmpty(liveData.getAvatar())) {
                audio_user_img.setVisibility(View.VISIBLE);
                //加载头像
                FrescoImageLoader.loadImage(audio_user_img, ServerConfig.avatarThumbUrl(liveData.getAvatar()), R.drawable.icon_default_head);
                // The room image is loaded through a blur as the background, with live_bg_failed
                // as the fallback drawable.
                FrescoImageLoader.blurImage(def_audio_view, ServerConfig.imageUrl(liveData.getImage()), R.drawable.live_bg_failed, 5, 8);
            } else {
                FrescoImageLoader.loadResImage(audio_user_img, R.drawable.icon_default_head);
                FrescoImageLoader.loadResImage(def_audio_view, R.drawable.live_audio_bg_icon);
            }
            // Setting the animation and then starting it restarts the rotation from the beginning
            // on each audio refresh.
            if (audioRotateAnimation != null) {
                audio_user_img.setAnimation(audioRotateAnimation);
                audio_user_img.startAnimation(audioRotateAnimation);
            }
        }
    }

    /**
     * onPlayStateChanged calls this with live status, live type, play source and stream type, in
     * that order. Live type 2 uses the full-frame layout and hides the control area. Live type 1
     * uses the 203dp video strip and shows the control area. Any other live type changes nothing.
     */
    @Override
    protected void updateLayout(int target, int mode, int itemState, int screenMode) {
        if (2 == mode) {
            setLayoutMode(true);
            if (itemState == 4) {//音频模式
                refreshView(true);
            } else {//视频
                refreshView(false);
            }
            video_control_view.setVisibility(View.GONE);
            // For live type 2 the vod bar appears only when live status is 0.
            if (target == 0) {//点播
                live_vod_view.setVisibility(View.VISIBLE);
            } else {
                live_vod_view.setVisibility(View.GONE);
            }
        } else if (1 == mode) {
            // Play source 0 shows the full-screen button and 4 hides it; any other value leaves it
            // as it was. The vod bar needs live status 0 and a non-portrait screen; for example,
            // status 0 in portrait hides it.
            setLayoutMode(false);
            if (itemState == 4) {//音频模式
                refreshView(true);
            } else {//视频
                refreshView(false);
            }
            video_control_view.setVisibility(View.VISIBLE);
            if (itemState == 0) {
                full_screen_img.setVisibility(View.VISIBLE);
            } else if (itemState == 4) {
                full_screen_img.setVisibility(View.GONE);
            }
            if (target == 0 && !ScreenUtils.isPortrait()) {
                live_vod_view.setVisibility(View.VISIBLE);
            } else {
                live_vod_view.setVisibility(View.GONE);
            }
        }
    }


    //控制栏区域
    @BindView(R.id.control_bottom_fl)
    View control_bottom_fl;

    /**
     * Updated by updateClarityText and used as the anchor view for the clarity popup.
     */
    @BindView(R.id.control_clarity_tv) TextView control_clarity_tv;

    @BindView(R.id.def_video_view)
    View def_video_view;

    @BindView(R.id.def_red_packet_view)
    View def_red_packet_view;

    //动画状态监听
    private VisibilityAnimationListener clarityAnimGuard;

    //动画状态监听
    private VisibilityAnimationListener controlsAnimGuard;

    @BindView(R.id.page_live_failed)
    View page_live_failed;

    @BindView(R.id.page_live_traffic_remind)
    View page_live_traffic_remind;

    /**
     * 初始化布局参数
     */
    private void initLayoutParams() {
        //聊天布局
        if (chatPortraitParams == null) {
            // Built only once; each block checks its field for null, so a second call leaves every
            // existing instance unchanged.
            chatPortraitParams = new RelativeLayout.LayoutParams(ScreenUtils.getDimensionPixels(R.dimen.dp_256), ViewGroup.LayoutParams.MATCH_PARENT);
            chatPortraitParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            chatPortraitParams.addRule(RelativeLayout.BELOW, R.id.def_video_view);
        }
        //横屏聊天布局
        if (chatLandscapeParams == null) {
            chatLandscapeParams = new RelativeLayout.LayoutParams(ScreenUtils.getDimensionPixels(R.dimen.dp_300), ScreenUtils.getDimensionPixels(R.dimen.dp_130));
            chatLandscapeParams.addRule(RelativeLayout.ABOVE, live_bottom_view.getId());
        }
        //视频组件
        if (videoFrameParams == null) {
            videoFrameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getDimensionPixels(R.dimen.dp_203));
            // Created inside the videoFrameParams check, so it is rebuilt only when
            // videoFrameParams is null; both are full width and 203dp high.
            defaultRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getDimensionPixels(R.dimen.dp_203));
        }
        //视频组件布局参数
        if (videoFullFrameParams == null) {
            videoFullFrameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            fullRelativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The red packet area in landscape is half the screen width minus 80dp. For example,
            // with a 1080px width and 80dp resolving to 240px, it is 540 - 240 = 300px high.
            redPacketLandscapeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.screenWidth / 2 - ScreenUtils.getDimensionPixels(R.dimen.dp_80));
        }
        //切换到全屏状态
        if (chatFullParams == null) {
            //屏幕高度-视频高度-聊天区域底部高度
            int height = ScreenUtils.screenHeight - ScreenUtils.getDimensionPixels(R.dimen.dp_160) * 1 - ScreenUtils.getDimensionPixels(R.dimen.dp_261);
            // On screens with a notch the status bar height is added back to the chat height.
            if (ScreenUtils.hasNotch()) {
                height += ScreenUtils.getStatusBarHeight(MainActivity.getInstance());
            }
            // Another 50dp is taken off the height. For example, with screenHeight 2340 and 160dp,
            // 261dp and 50dp resolving to 480, 783 and 150px, and no notch, the result is 2340 -
            // 480 - 783 - 150 = 927px.
            chatFullParams = new RelativeLayout.LayoutParams(ScreenUtils.getDimensionPixels(R.dimen.dp_256), height - ScreenUtils.getDimensionPixels(R.dimen.dp_50));
            chatFullParams.addRule(RelativeLayout.ABOVE, live_bottom_view.getId());
        }
        //音频图片
        if (audioImgSmallParams == null) {
            // The small image and background sizes are centred with no margin. The large sizes are
            // raised 80dp from the bottom. In each size the background is a few dp larger than the
            // image (94 vs 89, 234 vs 230).
            audioImgSmallParams = new FrameLayout.LayoutParams(ScreenUtils.getDimensionPixels(R.dimen.dp_89), ScreenUtils.getDimensionPixels(R.dimen.dp_89));
            audioImgSmallParams.gravity = Gravity.CENTER;
            audioImgSmallParams.bottomMargin = 0;
        }
        //音频图片
        if (audioImgLargeParams == null) {
            audioImgLargeParams = new FrameLayout.LayoutParams(ScreenUtils.getDimensionPixels(R.dimen.dp_230), ScreenUtils.getDimensionPixels(R.dimen.dp_230));
            audioImgLargeParams.bottomMargin = ScreenUtils.getDimensionPixels(R.dimen.dp_80);
            audioImgLargeParams.gravity = Gravity.CENTER;
        }
        //音频背景
        if (audioBgSmallParams == null) {
            audioBgSmallParams = new FrameLayout.LayoutParams(ScreenUtils.getDimensionPixels(R.dimen.dp_94), ScreenUtils.getDimensionPixels(R.dimen.dp_94));
            audioBgSmallParams.gravity = Gravity.CENTER;
            audioBgSmallParams.bottomMargin = 0;
        }
        //音频背景图片
        if (audioBgLargeParams == null) {
            audioBgLargeParams = new FrameLayout.LayoutParams(ScreenUtils.getDimensionPixels(R.dimen.dp_234), ScreenUtils.getDimensionPixels(R.dimen.dp_234));
            audioBgLargeParams.bottomMargin = ScreenUtils.getDimensionPixels(R.dimen.dp_80);
            audioBgLargeParams.gravity = Gravity.CENTER;
        }
        //vodDefaultParams
        if (vodDefaultParams == null) {
            // Both vod bars are 44dp high and aligned to the parent bottom. The default one is
            // lifted 55dp, and the landscape one sits at the very bottom.
            vodDefaultParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getDimensionPixels(R.dimen.dp_44));
            vodDefaultParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            vodDefaultParams.bottomMargin = ScreenUtils.getDimensionPixels(R.dimen.dp_55);
        }
        //vodLandscapeParams
        if (vodLandscapeParams == null) {
            vodLandscapeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getDimensionPixels(R.dimen.dp_44));
            vodLandscapeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            vodLandscapeParams.bottomMargin = 0;
        }
        // Both gift params sit above live_chat_view; the large one adds a 55dp bottom margin and
        // the small one none.
        if (giftLargeParams == null) {
            giftLargeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            giftLargeParams.addRule(RelativeLayout.ABOVE, R.id.live_chat_view);
            giftLargeParams.bottomMargin = ScreenUtils.getDimensionPixels(R.dimen.dp_55);
        }
        if (giftSmallParams == null) {
            giftSmallParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            giftSmallParams.addRule(RelativeLayout.ABOVE, R.id.live_chat_view);
            giftSmallParams.bottomMargin = 0;
        }
    }

    //audioImgSmallParams
    private FrameLayout.LayoutParams audioImgSmallParams;

    //正常状态下音频模式
    private FrameLayout.LayoutParams audioImgLargeParams;

    //audioBgSmallParams
    private FrameLayout.LayoutParams audioBgSmallParams;

    //正常状态下音频模式
    private FrameLayout.LayoutParams audioBgLargeParams;

    //vodDefaultParams
    private RelativeLayout.LayoutParams vodDefaultParams;

    //vodLandscapeParams
    private RelativeLayout.LayoutParams vodLandscapeParams;

    //正常图形
    private RelativeLayout.LayoutParams defaultRelativeParams;

    //正常图形
    private RelativeLayout.LayoutParams fullRelativeParams;
    /**
     * Used only by applyLayoutForMode(2) for def_red_packet_view.
     */
    private RelativeLayout.LayoutParams redPacketLandscapeParams;

    /**
     * giftLargeParams is used by setLayoutMode(true) and giftSmallParams by setLayoutMode(false).
     */
    private RelativeLayout.LayoutParams giftLargeParams;
    private RelativeLayout.LayoutParams giftSmallParams;

    /**
     * 设置模式
     */
    private void setLayoutMode(boolean isPortrait) {
        // Called from updateLayout with true for live type 2 and false for live type 1.
        // def_video_view, def_red_packet_view and live_vod_view get the same params in both
        // branches; only the vod background changes. The error, traffic and audio background pages
        // fill the parent in the full-frame branch and take the 203dp strip in the other.
        if (isPortrait) {
            live_chat_view.setLayoutParams(chatFullParams);
            video_view_fl.setLayoutParams(videoFullFrameParams);//视频占用全屏
            def_video_view.setLayoutParams(defaultRelativeParams);
            def_red_packet_view.setLayoutParams(defaultRelativeParams);
            live_vod_view.setLayoutParams(vodDefaultParams);
            live_vod_view.setBackgroundResource(R.drawable.bg_transparent);//空
            page_live_failed.setLayoutParams(fullRelativeParams);
            page_live_traffic_remind.setLayoutParams(fullRelativeParams);
            live_audio_bg_view.setLayoutParams(fullRelativeParams);
            audio_user_img.setLayoutParams(audioImgLargeParams);
            audio_user_bg_img.setLayoutParams(audioBgLargeParams);
            gift_view.setLayoutParams(giftLargeParams);
        } else {
            live_chat_view.setLayoutParams(chatPortraitParams);
            video_view_fl.setLayoutParams(videoFrameParams);//视频占用空间203dp
            def_video_view.setLayoutParams(defaultRelativeParams);
            def_red_packet_view.setLayoutParams(defaultRelativeParams);
            live_vod_view.setLayoutParams(vodDefaultParams);
            live_vod_view.setBackgroundResource(R.drawable.shape_gradient_00);
            page_live_failed.setLayoutParams(defaultRelativeParams);
            page_live_traffic_remind.setLayoutParams(defaultRelativeParams);
            live_audio_bg_view.setLayoutParams(defaultRelativeParams);
            audio_user_img.setLayoutParams(audioImgSmallParams);
            audio_user_bg_img.setLayoutParams(audioBgSmallParams);
            gift_view.setLayoutParams(giftSmallParams);
        }
    }

    /**
     * 切换布局模式
     */
    @Override
    protected void onStatusChanged(int mode, int screen) {
        // Only screen value 1 is handled. Both hide timers are cancelled before the new mode's
        // bars are shown, so a countdown left over from the previous layout cannot hide them.
        // showHeader restarts its own timer, except in portrait, where it returns before doing
        // anything.
        if (1 == screen) {
            applyLayoutForMode(mode);
            if (headerHideTimer != null) {
                headerHideTimer.cancel();
            }
            if (controlsHideTimer != null) {
                controlsHideTimer.cancel();
            }
            if (mode == 2) {
                showHeader();
            } else if (mode == 1) {
                showControls();
            }
        }
    }

    /**
     * 应用状态设定
     */
    private void applyLayoutForMode(int mode) {
        // Mode 2 puts video, default video view and pages full frame, moves the chat above the
        // bottom bar and hides the control area. Mode 1 restores the 203dp layout and makes the
        // control area, header and chat visible again, undoing the chat hiding done by hideHeader.
        if (mode == 2) {
            live_chat_view.setLayoutParams(chatLandscapeParams);
            video_view_fl.setLayoutParams(videoFullFrameParams);
            def_video_view.setLayoutParams(fullRelativeParams);
            def_red_packet_view.setLayoutParams(redPacketLandscapeParams);
            live_vod_view.setLayoutParams(vodLandscapeParams);//点播区域
            live_vod_view.setBackgroundResource(R.drawable.shape_gradient_00);//变成渐变要求
            page_live_failed.setLayoutParams(fullRelativeParams);
            page_live_traffic_remind.setLayoutParams(fullRelativeParams);
            live_audio_bg_view.setLayoutParams(fullRelativeParams);
            video_control_view.setVisibility(View.GONE);
        } else if (mode == 1) {
            live_chat_view.setLayoutParams(chatPortraitParams);
            video_view_fl.setLayoutParams(videoFrameParams);
            def_video_view.setLayoutParams(defaultRelativeParams);
            def_red_packet_view.setLayoutParams(defaultRelativeParams);
            live_vod_view.setLayoutParams(vodDefaultParams);
            live_vod_view.setBackgroundResource(R.drawable.bg_transparent);//空
            page_live_failed.setLayoutParams(defaultRelativeParams);
            page_live_traffic_remind.setLayoutParams(defaultRelativeParams);
            live_audio_bg_view.setLayoutParams(defaultRelativeParams);
            video_control_view.setVisibility(View.VISIBLE);
            live_header_view.setVisibility(View.VISIBLE);
            live_chat_view.setVisibility(View.VISIBLE);
            // In mode 1 with target 0 and live type 1, the vod bar is hidden; in every other
            // case its visibility is left as it was.
            if (livePresenter.getLiveStatus() == 0) {
                if (livePresenter.getLiveType() == 1) {
                    live_vod_view.setVisibility(View.GONE);
                }
            }
        }
    }

    private VisibilityAnimationListener headerHideListener;//顶部隐藏动画监听
    private VisibilityAnimationListener headerShowListener;//顶部显示动画监听
    private VisibilityAnimationListener bottomHideListener;//底部区域监听
    private VisibilityAnimationListener bottomShowListener;//底部区域显示监听
    private VisibilityAnimationListener vodShowListener;//点播区域显示监听
    private VisibilityAnimationListener vodBottomHideListener;//底部隐藏监听

    private Animation headerShowAnim;//显示out
    private Animation headerHideAnim;//隐藏out
    private Animation vodShowAnim;//点播区域show
    private Animation bottomShowAnim;//显示out
    private Animation bottomHideAnim;//隐藏out
    private Animation vodHideAnim;//点播区域隐藏

    /**
     * 切换Controls
     */
    private void toggleControls() {
        // showControls returns false when nothing was newly shown or an animation guard is busy,
        // and only then is hiding tried. For example, a tap while the control bar is already
        // visible hides it.
        if (!showControls()) {//显示控制器
            hideControls();
        }
    }

    /**
     * 显示控制
     */
    private boolean showControls() {
        // Loads the animations first so the show animation is non-null the first time.
        initControlAnimations();
        // While either guard reports an animation in progress, nothing is shown and the timer is
        // not restarted.
        if (controlsAnimGuard != null && controlsAnimGuard.isAnimating()) {//正在播放动画
            return false;
        }
        if (clarityAnimGuard != null && clarityAnimGuard.isAnimating()) {
            return false;
        }
        boolean animated = false;
        // Visibility is set before the animation starts, so the animation runs on a visible view.
        if (control_bottom_fl.getVisibility() != View.VISIBLE && controlBottomShowAnim != null) {//显示底部
            control_bottom_fl.setVisibility(View.VISIBLE);
            control_bottom_fl.startAnimation(controlBottomShowAnim);
            animated = true;
        }
        // The top seek bar is shown without animation, and only when live status is 0.
        if (live_vod_seek_bar_top.getVisibility() != View.VISIBLE && livePresenter.getLiveStatus() == 0) {//显示
            live_vod_seek_bar_top.setVisibility(View.VISIBLE);
            animated = true;
        }
        if (controlsHideTimer == null) {
            controlsHideTimer = new CountdownTimer(new CountdownTimer.Callback() {
                @Override
                public void onFinish(CountdownTimer timer) {
                    if (DeviceInfo.isScreenOn2()) {
                        hideControls();
                    }
                }
            });
        }
        // Cancelling before starting makes every call restart the full 5-second window. When the
        // screen is off, no timer runs and the bar stays up.
        controlsHideTimer.cancel();
        if (DeviceInfo.isScreenOn2()) {
            controlsHideTimer.start(5 * 1000, 1);//开启定时器
        }
        // true means something was newly shown, which stops toggleControls from hiding.
        return animated;
    }

    /**
     * 隐藏控制栏
     */
    private boolean hideControls() {
        // Here the visibility of control_bottom_fl is not changed directly; only the animation
        // built with VisibilityAnimationListener(false, control_bottom_fl) is started. The hide
        // timer is not cancelled.
        initControlAnimations();
        if (controlsAnimGuard != null && controlsAnimGuard.isAnimating()) {//正在播放动画
            return false;
        }
        if (clarityAnimGuard != null && clarityAnimGuard.isAnimating()) {
            return false;
        }
        boolean animated = false;
        if (control_bottom_fl.getVisibility() == View.VISIBLE && controlBottomHideAnim != null) {//隐藏底部
            control_bottom_fl.startAnimation(controlBottomHideAnim);
            animated = true;
        }
        if (live_vod_seek_bar_top.getVisibility() == View.VISIBLE && livePresenter.getLiveStatus() == 0) {//隐藏
            live_vod_seek_bar_top.setVisibility(View.GONE);
            animated = true;
        }
        return animated;
    }

    /**
     * 切换header状态
     */
    private void toggleHeader() {
        // Works only off portrait, because both showHeader and hideHeader return false immediately
        // in portrait.
        if (!showHeader()) {//显示头部
            hideHeader();
        }
    }

    /**
     * 显示header视图
     */
    private boolean showHeader() {
        // Returns false in portrait without loading animations or starting the timer.
        if (ScreenUtils.isPortrait()) {//必须为横屏状态
            return false;
        }
        initHeaderAnimations();
        // Only the header listeners are checked; the bottom and vod listeners are not consulted.
        if (headerShowListener != null && headerShowListener.isAnimating()) {//正在播放显示动画
            return false;
        }
        if (headerHideListener != null && headerHideListener.isAnimating()) {//正在播放隐藏动画
            return false;
        }
        boolean animated = false;
        // The header is shown only when it is GONE, so a header left INVISIBLE is not brought back
        // here.
        if (live_header_view.getVisibility() == View.GONE && headerShowAnim != null) {//显示头部
            live_header_view.setVisibility(View.VISIBLE);
            live_header_view.startAnimation(headerShowAnim);
            animated = true;
        }
        // A non-zero live status picks the bottom bar and status 0 picks the vod bar; at most one
        // of them animates per call. For example, with status 0 and the bottom bar GONE, the first
        // test fails on status and the vod branch is tried.
        if (live_bottom_view.getVisibility() == View.GONE && livePresenter.getLiveStatus() != 0 && bottomShowAnim != null) {//显示底部
            live_bottom_view.setVisibility(View.VISIBLE);
            live_bottom_view.startAnimation(bottomShowAnim);
            animated = true;
        } else if (live_vod_view.getVisibility() == View.GONE && livePresenter.getLiveStatus() == 0 && vodShowAnim != null) {//显示点播区域
            live_vod_view.setVisibility(View.VISIBLE);
            live_vod_view.startAnimation(vodShowAnim);
            animated = true;
        }
        // The chat is shown again only for live status 1 and without animation; in other states it
        // stays hidden until applyLayoutForMode(1).
        if (livePresenter.getLiveStatus() == 1 && live_chat_view.getVisibility() != View.VISIBLE) {//直播中显示
            live_chat_view.setVisibility(View.VISIBLE);
            animated = true;
        }
        if (headerHideTimer == null) {
            headerHideTimer = new CountdownTimer(new CountdownTimer.Callback() {
                @Override
                public void onFinish(CountdownTimer timer) {
                    if (DeviceInfo.isScreenOn2()) {
                        hideHeader();
                    }
                }
            });
        }
        // As with the controls timer, each successful call restarts the 5-second countdown, and
        // none runs while the screen is off.
        headerHideTimer.cancel();
        if (DeviceInfo.isScreenOn2()) {
            headerHideTimer.start(5 * 1000, 1);//开启定时器
        }
        return animated;
    }

    /**
     * 隐藏头部
     */
    private boolean hideHeader() {
        // Mirrors showHeader: in portrait nothing is hidden.
        if (ScreenUtils.isPortrait()) {
            return false;
        }
        initHeaderAnimations();
        if (headerShowListener != null && headerShowListener.isAnimating()) {//正在播放显示动画
            return false;
        }
        if (headerHideListener != null && headerHideListener.isAnimating()) {//正在播放隐藏动画
            return false;
        }
        boolean animated = false;
        // Hide animations start only on views that are currently VISIBLE. Their visibility is not
        // changed here; the hide listeners were built with false.
        if (live_header_view.getVisibility() == View.VISIBLE && headerHideAnim != null) {//隐藏头部
            live_header_view.startAnimation(headerHideAnim);
            animated = true;
        }
        if (live_bottom_view.getVisibility() == View.VISIBLE && livePresenter.getLiveStatus() != 0 && bottomHideAnim != null) {//隐藏底部
            live_bottom_view.startAnimation(bottomHideAnim);
            animated = true;
        } else if (live_vod_view.getVisibility() == View.VISIBLE && livePresenter.getLiveStatus() == 0 && vodHideAnim != null) {//隐藏点播区域
            live_vod_view.startAnimation(vodHideAnim);
            animated = true;
        }
        // The chat becomes INVISIBLE rather than GONE, so it keeps its place in the layout.
        if (live_chat_view.getVisibility() == View.VISIBLE) {
            live_chat_view.setVisibility(View.INVISIBLE);
            animated = true;
        }
        return animated;
    }

    /**
     * 初始化控制动画
     */
    private void initControlAnimations() {
        // Each animation is loaded once and paired with a listener bound to control_bottom_fl:
        // true for show, false for hide.
        if (controlBottomShowAnim == null) {
            controlBottomShowAnim = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.slide_alpha_in);
            controlBottomShowListener = new VisibilityAnimationListener(true, control_bottom_fl);
            controlBottomShowAnim.setAnimationListener(controlBottomShowListener);
        }
        if (controlBottomHideAnim == null) {
            controlBottomHideAnim = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.slide_alpha_out);
            controlBottomHideListener = new VisibilityAnimationListener(false, control_bottom_fl);
            controlBottomHideAnim.setAnimationListener(controlBottomHideListener);
        }
    }

    /**
     * 初始化header动画
     */
    private void initHeaderAnimations() {
        // The vod animations load the same resources as the bottom bar ones but are separate
        // instances with their own listeners on live_vod_view, so the two bars never share an
        // animation object.
        if (headerShowAnim == null) {
            headerShowAnim = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.clarity_top_view_show);
            headerShowListener = new VisibilityAnimationListener(true, live_header_view);
            headerShowAnim.setAnimationListener(headerShowListener);
        }
        if (bottomShowAnim == null) {
            bottomShowAnim = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.clarity_bottom_view_show);
            bottomShowListener = new VisibilityAnimationListener(true, live_bottom_view);
            bottomShowAnim.setAnimationListener(bottomShowListener);
        }
        if (headerHideAnim == null) {
            headerHideAnim = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.clarity_top_view_hide);
            headerHideListener = new VisibilityAnimationListener(false, live_header_view);
            headerHideAnim.setAnimationListener(headerHideListener);
        }
        if (bottomHideAnim == null) {
            bottomHideAnim = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.clarity_bottom_view_hide);
            bottomHideListener = new VisibilityAnimationListener(false, live_bottom_view);
            bottomHideAnim.setAnimationListener(bottomHideListener);
        }
        if (vodShowAnim == null) {
            vodShowAnim = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.clarity_bottom_view_show);
            vodShowListener = new VisibilityAnimationListener(true, live_vod_view);
            vodShowAnim.setAnimationListener(vodShowListener);
        }
        if (vodHideAnim == null) {
            vodHideAnim = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.clarity_bottom_view_hide);
            vodBottomHideListener = new VisibilityAnimationListener(false, live_vod_view);
            vodHideAnim.setAnimationListener(vodBottomHideListener);
        }
    }


    /**
     * 释放
     */
    @Override
    public void release() {
        // The base class releases first. Every animation and timer is cancelled before its field
        // is nulled, so no callback fires on a released view.
        super.release();
        if (controlsAnimGuard != null) {
            controlsAnimGuard = null;
        }
        if (clarityAnimGuard != null) {
            clarityAnimGuard = null;
        }
        if (controlBottomShowListener != null) {
            controlBottomShowListener = null;
        }
        if (controlBottomHideListener != null) {
            controlBottomHideListener = null;
        }
        if (controlAnimationShow != null) {
            controlAnimationShow.cancel();
            controlAnimationShow = null;
        }
        if (controlAnimationHide != null) {
            controlAnimationHide.cancel();
            controlAnimationHide = null;
        }
        if (controlBottomShowAnim != null) {
            controlBottomShowAnim.cancel();
            controlBottomShowAnim = null;
        }
        if (controlBottomHideAnim != null) {
            controlBottomHideAnim.cancel();
            controlBottomHideAnim = null;
        }
        // Nulling the handler after releasing it makes every later handler-dependent method return
        // without effect.
        if (messageHandler != null) {
            messageHandler.release();
            messageHandler = null;
        }
        // The rotation is both cancelled and reset before being dropped.
        if (audioRotateAnimation != null) {
            audioRotateAnimation.cancel();
            audioRotateAnimation.reset();
            audioRotateAnimation = null;
        }
        if (controlsHideTimer != null) {
            controlsHideTimer.cancel();
            controlsHideTimer = null;
        }
        if (headerHideTimer != null) {
            headerHideTimer.cancel();
            headerHideTimer = null;
        }
    }

    private void onEmptyEvent() {
    }

    @Override
    protected boolean needsBottomBar() {
        // Always tells the base view that this view uses a bottom bar.
        return true;
    }

    /**
     * 显示抢包聊天
     */
    public void onRedPacketMessage(CustomRoomMsgBean chatBean) {
        // Packets are ignored when there is no handler or when the room's star value is 2.
        // Otherwise the bars are revealed first, then the parsed content is queued for the
        // handler.
        if (messageHandler != null) {
            LiveData mLiveData = ModuleManager.getGiftRoomManager().getLiveData();
            if (mLiveData != null) {
                if (mLiveData.getStar() == 2) {
                    return;
                }
            }

            // View.isShown also requires every ancestor to be visible, so a hidden parent also
            // triggers showHeader; in portrait that call does nothing.
            if (!live_header_view.isShown() || !live_bottom_view.isShown()) {
                showHeader();
            }
            JSONObject object = ChatMessageHelper.parseContent(chatBean);
            messageHandler.enqueuePacket(object);
        }
    }

    /**
     * Only reveals the header and bottom bars; the message content is not used.
     */
    public void onRoomMessage(CustomRoomMsgBean chatBean) {
        if (!live_header_view.isShown() || !live_bottom_view.isShown()) {
            showHeader();
        }
    }

    /**
     * 抢包弹窗是否显示
     */
    public boolean isRobPopupShowing() {
        // false whenever the handler is absent, before onFirstLoad or after release.
        return messageHandler != null && messageHandler.isRobPopupShowing();
    }

    //底部动画
    private Animation controlAnimationShow;
    private Animation controlAnimationHide;

}
