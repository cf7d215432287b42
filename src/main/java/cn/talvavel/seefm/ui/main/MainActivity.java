/*
 * Runs the app's main screen: a non-swiping pager with four pages (live play, square, discover,
 * follow) driven by radio-button tabs, under a top bar with avatar, search and follow badge.
 * onCreate binds views and shows any update dialog, the first-run guide and the volume cap, while
 * initAfterFocus runs once on the first window focus to do login-dependent setup and build the
 * pager. onReceiveEvent takes integer event codes from the event bus and routes them to helpers
 * that drive playback, the floating drag video, the bottom bar, badges and the emoji burst view.
 * Live and on-demand players are paused or resumed from lifecycle, background and foreground
 * callbacks and events, each behind the same page and fragment-stack check.
 */
package cn.talvavel.seefm.ui.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.callback.AppStateWatcher;
import cn.talvavel.seefm.base.customview.BadgeView;
import cn.talvavel.seefm.base.customview.DialogBuilder;
import cn.talvavel.seefm.base.customview.MessageTagImageView;
import cn.talvavel.seefm.base.customview.NoScrollViewPager;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.customview.ZGDragLayout;
import cn.talvavel.seefm.base.customview.addemojiview.AddEmojiView;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.HostEnvSwitcher;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.MediaPicker;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.OrientationManager;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.PhotoBean;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;
import cn.talvavel.seefm.model.im.RongChatManager;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.model.modmgr.gift.EffectGiftCache;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.FloatingVideoPresenter;
import cn.talvavel.seefm.presenter.impl.MediaPresenter;
import cn.talvavel.seefm.ui.adapter.BaseRecyclerAdapter;
import cn.talvavel.seefm.ui.adapter.CommonViewHolder;
import cn.talvavel.seefm.ui.base.BaseActivity;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.play.LivePlayFragment;
import cn.talvavel.seefm.ui.live.play.LivePlayMainFragment;
import cn.talvavel.seefm.ui.live.record.LiveRecordFragment;
import cn.talvavel.seefm.ui.main.adapter.MainFragmentPagerAdapter;
import cn.talvavel.seefm.ui.main.fragment.attention.AttentionContentFragment;
import cn.talvavel.seefm.ui.main.fragment.attention.ConcernFragment;
import cn.talvavel.seefm.ui.main.fragment.discover.DiscoverPagerFragment;
import cn.talvavel.seefm.ui.main.fragment.square.SquareFragmentV2;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the square-click listener for attention fragments, through refreshContent.
 */
public class MainActivity extends BaseActivity implements AttentionContentFragment.OnSquareClickListener {

    public static int defaultMode = 2;
    public static int secondaryMode = 1;

    public static int currentMode;
    /**
     * Holds the logged-in user's number, or "" when nobody is logged in. It is set in onCreate and
     * updated by login event 4002, and handleGoOut compares it with the number in a room message.
     */
    public static String userNumber = "";

    /**
     * Stays null until setupPager runs after the first window focus, so every helper that reads
     * pages checks it first.
     */
    private MainFragmentPagerAdapter pagerAdapter;

    @BindView(R.id.iv_my)
    SimpleDraweeView ivMy;
    @BindView(R.id.rb_first)
    RadioButton rbHomePage;
    @BindView(R.id.rb_square)
    RadioButton rbSquare;
    @BindView(R.id.rb_discover)
    RadioButton rbDiscover;
    @BindView(R.id.rb_follow)
    RadioButton rbFollow;
    @BindView(R.id.tv_hot_search)
    TextView tv_hot_search;
    @BindView(R.id.btn_my_follow)
    Button btnMyFollow;
    @BindView(R.id.iv_message_tag)
    MessageTagImageView messageFlag;

    @BindView(R.id.main_vp)
    NoScrollViewPager main_vp;

    //视频拖拽
    @BindView(R.id.move_video_rl)
    ZGDragLayout drag_rl;
    /**
     * Created in setupPager, so events 3035 and 3036 that arrive before the first focus find it
     * null and are dropped.
     */
    private FloatingVideoPresenter dragPresenter;
    /**
     * Page 0 of the pager; onKeyDown also offers key events to it before its own back handling.
     */
    private LivePlayMainFragment livePlayFragment;

    @BindView(R.id.main_bottom)
    View main_bottom;

    @BindView(R.id.rl_main_top)
    RelativeLayout rl_main_top;

    /**
     * Assigned in onCreate and not cleared in onDestroy; the update dialogs and their buttons read
     * it through getInstance().
     */
    private static MainActivity instance;

    /**
     * Seconds since the epoch, as a string. It is refreshed on resume and on login, and sent by
     * pushTimestamp on pause.
     */
    public String lastTimestamp = "0";
    /**
     * Buffers debug lines for textLog; appendLog replaces it with a new builder to discard the
     * text.
     */
    StringBuilder logBuilder = new StringBuilder();

    private ZGDialog updateDialog;//更新弹窗

    @BindView(R.id.add_emoji_view)
    AddEmojiView add_emoji_view;

    /**
     * Built in onCreate on the main thread, so its callback runs there even though startEmojiTimer
     * sends messages from a pool thread.
     */
    private Handler emojiHandler;
    private long lastTag;

    /**
     * Stays null until initAfterFocus calls setupBadge; handleStatusEvent, event 5000 and page 3
     * selection all check for null.
     */
    BadgeView followBadge;
    /**
     * Makes sure initAfterFocus runs only on the first time the window gains focus.
     */
    private boolean firstFocus = true;

    @BindView(R.id.guide_img)
    SimpleDraweeView guide_img;
    @BindView(R.id.switch_guide_fl)
    FrameLayout switch_guide;
    /**
     * Loaded from prefs in onCreate; it becomes false only when the guide is clicked through in
     * portrait.
     */
    private boolean isFirstGuide;
    /**
     * Counts guide clicks, starting at image 1; see setupGuide.
     */
    int guideStep = 1;

    /**
     * Delegates to newPresenter, so the inherited presenter is a MediaPresenter; pushTimestamp and
     * onActivityResult cast it back to that type.
     */
    @Override
    public BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    public MediaPresenter newPresenter() {
        return new MediaPresenter();
    }

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * 调试面板：切换服务器环境（名称与 HostEnvSwitcher 识别的一致）
     */
    public void showDebugPanel() {
        new HostEnvSwitcher().showEnvSwitcher(new String[]{"dev", "test", "rc", "pro"});
    }

    @BindView(R.id.textLog)
    TextView textLog;

    /**
     * Makes the log view scrollable and visible before returning it; returns null when the layout
     * has no such view.
     */
    public TextView getLogView() {
        if (textLog != null) {
            textLog.setMovementMethod(ScrollingMovementMethod.getInstance());
            textLog.setVisibility(View.VISIBLE);
        }

        return textLog;
    }

    public void appendLog(String msg) {
        // Appends only while the view is actually on screen. It then scrolls so the last line sits
        // at the bottom: with 30 lines of 40 px (offset 1200) in an 800 px view, it scrolls to y =
        // 400. When nothing is appended and msg is null or empty, the buffer is discarded; a
        // non-empty msg that arrives while the view is hidden is dropped but the buffer is kept.
        if (textLog != null && msg != null && textLog.isShown()) {
            logBuilder.append("-->").append(msg).append("\n");
            textLog.setText(logBuilder.toString());
            int offset = textLog.getLineCount() * textLog.getLineHeight();
            if (offset > textLog.getHeight()) {
                textLog.scrollTo(0, offset - textLog.getHeight());
            }
        } else if (!StringUtils.isNotEmpty(msg)) {
            logBuilder = new StringBuilder();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Removing the saved fragment state before super.onCreate stops the support fragment
        // manager from restoring old fragments. The FragmentControl stack is emptied too, so both
        // start clean and setupPager builds fresh pages. Any failure here is printed and ignored.
        if (savedInstanceState != null) {
            try {
                savedInstanceState.remove("android:support:fragments");
                FragmentControl.getInstance().clearFragments();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Must run after the bundle is pruned above; otherwise the stale fragments would already
        // be restored.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Set before the update dialogs below, because showForceUpdateDialog uses getInstance() as
        // its context.
        instance = this;
        OrientationManager.start();

        // Tab labels grow to 17 sp when checked and shrink to 14 sp otherwise, including when code
        // calls setChecked.
        applyTextSizeOnCheck(rbHomePage);
        applyTextSizeOnCheck(rbSquare);
        applyTextSizeOnCheck(rbDiscover);
        applyTextSizeOnCheck(rbFollow);

        // The first check wins, so at most one of the two update dialogs is shown.
        if (DeviceInfo.isBelowMinVersion()) {
            showUpdateDialog();
        } else if (DeviceInfo.isInVersionRange()) {
            showForceUpdateDialog();
        }

        // Passes three drawable arrays to the emoji view: 16 emoji icons, ten digit images in
        // order from 0 to 9, and three level word images.
        add_emoji_view.setIconArray(new int[]{R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3, R.drawable.emoji_4, R.drawable.emoji_5,
                        R.drawable.emoji_6, R.drawable.emoji_7, R.drawable.emoji_8, R.drawable.emoji_9, R.drawable.emoji_10,
                        R.drawable.emoji_11, R.drawable.emoji_12, R.drawable.emoji_13, R.drawable.emoji_14, R.drawable.emoji_15,
                        R.drawable.emoji_16},
                new int[]{R.drawable.multi_digg_num_0, R.drawable.multi_digg_num_1, R.drawable.multi_digg_num_2, R.drawable.multi_digg_num_3,
                        R.drawable.multi_digg_num_4, R.drawable.multi_digg_num_5, R.drawable.multi_digg_num_6, R.drawable.multi_digg_num_7,
                        R.drawable.multi_digg_num_8, R.drawable.multi_digg_num_9},
                new int[]{R.drawable.multi_digg_word_level_1, R.drawable.multi_digg_word_level_2, R.drawable.multi_digg_word_level_3});

        // Receives the anchor's screen x and y in arg1 and arg2 from the emoji timer and moves the
        // emoji view there on the main thread.
        emojiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                View view = (View) msg.obj;
                int x = msg.arg1;
                int y = msg.arg2;
                add_emoji_view.showAt(x, y);
                return false;
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // With the status bar translucent, content draws under it; this is why setupPager and
        // setupGuide add the status-bar height as top padding.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        userNumber = ModuleManager.getUserManager().getLoginData() != null ? ModuleManager.getUserManager().getLoginData().getNumber() : "";

        adjustVolume();

        isFirstGuide = AppPrefs.getBoolean("isFirstGuide", true);
        setupGuide();

        requestStartupChecks();
    }

    /**
     * Registers background and foreground callbacks: going to the background pauses playback and
     * coming back resumes it. The watcher is not kept in a field, and onReset does nothing.
     */
    private void requestStartupChecks() {
        AppStateWatcher appState = new AppStateWatcher(this);
        appState.setListener(new AppStateWatcher.Listener() {
            @Override
            public void onBackground() {
                pauseLivePlayback();
            }

            @Override
            public void onForeground() {
                resumeLivePlayback();
            }

            @Override
            public void onReset() {
            }
        });
    }

    /**
     * Returns at once when the guide is already done or the layout lacks it. Otherwise it pads the
     * overlay below the status bar plus 44 dp, loads image 1 and shows it. onConfigurationChanged
     * calls it again on each return to portrait.
     */
    private void setupGuide() {
        if (!isFirstGuide || switch_guide == null) {
            return;
        }

        switch_guide.setPadding(0, ScreenUtils.getStatusBarHeight(this) + ScreenUtils.getDimensionPixels(R.dimen.dp_44), 0, 0);
        FrescoImageLoader.loadResImage(guide_img, R.drawable.live_switch_guide_1);
        switch_guide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracing from guideStep 1: clicks one to three show images 2 to 4. The fourth
                // click loads a transparent image and hides the overlay through hideGuide(false),
                // which records completion.
                guideStep++;

                if (guideStep == 2) {
                    FrescoImageLoader.loadResImage(guide_img, R.drawable.live_switch_guide_2);
                } else if (guideStep == 3) {
                    FrescoImageLoader.loadResImage(guide_img, R.drawable.live_switch_guide_3);
                } else if (guideStep == 4) {
                    FrescoImageLoader.loadResImage(guide_img, R.drawable.live_switch_guide_4);
                } else {
                    FrescoImageLoader.loadResImage(guide_img, R.drawable.transparent);
                    hideGuide(false);
                }
            }
        });
        switch_guide.setVisibility(View.VISIBLE);
    }

    /**
     * A landscape hide does not record completion, so a later portrait change can show the guide
     * again through setupGuide. A portrait hide writes false to prefs for later launches.
     */
    private void hideGuide(boolean isLandscape) {
        if (!isFirstGuide || switch_guide == null) {
            return;
        }
        if (!isLandscape) {
            isFirstGuide = false;
            AppPrefs.putBoolean("isFirstGuide", false);
        }
        switch_guide.setVisibility(View.GONE);
    }

    /**
     * Caps music volume at half the maximum. For example, with a maximum of 15 and a current level
     * of 10, 10 > 7.5, so the level is set to (int) 7.5 = 7; a level of 7 is left alone. Flag 0
     * shows no volume UI.
     */
    private void adjustVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        double currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currentVolume > maxVolume * 0.5) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (maxVolume * 0.5), 0);
        }
    }

    /**
     * The parameter is final so the listener can capture it.
     */
    private void applyTextSizeOnCheck(final RadioButton radioButton) {
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioButton.setTextSize(17);
                } else {
                    radioButton.setTextSize(14);
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!hasFocus || !firstFocus) {
            return;
        }
        firstFocus = false;

        initAfterFocus();
    }

    /**
     * Deferred until the first window focus and run only once. It ends with setupPager, so the
     * pager, pager adapter and drag presenter are all missing until this has run.
     */
    private void initAfterFocus() {
        if (ModuleManager.getUserManager().isLoggedIn()) {
            ModuleManager.getUserManager().refreshUserInfo();
            // Whether a followed host is live: the answer (140000) shows the follow badge set up below.
            ModuleManager.getUserManager().checkLiveUser();
        }

        //关注徽标
        setupBadge(btnMyFollow);

        //融云
        String token = AppPrefs.getString("rc_token");
        // Connects the chat client only when a stored token exists, the user is logged in and the
        // token is not the literal "false"; otherwise the session is reset.
        if (StringUtils.isNotEmpty(token) && ModuleManager.getUserManager().isLoggedIn() && !StringUtils.isEqual("false", token)) {
            RongChatManager.getInstance().connect(token);
        } else {
            ModuleManager.getSessionApi().resetSession();
        }

        ModuleManager.getGiftRoomManager().init();

        EffectGiftCache.getInstance().scanCacheDir();

        ScreenUtils.hasNotch();

        LogUtils.i("MainActivity", "--强制升级-->" + DeviceInfo.isBelowMinVersion() + "--需要升级-->" + DeviceInfo.isInVersionRange());

        setupPager();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String from = intent.getStringExtra("from");
            if ("notification".equals(from)) {
                Navigator.openSystemMessage();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Converts milliseconds to whole seconds; for example, 1234567 ms becomes "1234".
        lastTimestamp = (System.currentTimeMillis() / 1000) + "";
        // The video view controller is resumed only while some fragment is on the FragmentControl
        // stack; onPause uses the same condition.
        if (FragmentControl.getInstance().getTopFragment() != null) {
            ModuleManager.getVideoViewController().onResume();
        }
        ModuleManager.getLinkMicPusher().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sends the timestamp before the players pause.
        pushTimestamp();
        if (FragmentControl.getInstance().getTopFragment() != null) {
            ModuleManager.getVideoViewController().onPause();
        }
        ModuleManager.getLinkMicPusher().onPause();
    }

    /**
     * Sends lastTimestamp through the media presenter's comment call; does nothing while no
     * presenter exists.
     */
    public void pushTimestamp() {
        if (presenter != null) {
            ((MediaPresenter) presenter).comment(lastTimestamp);
        }
    }

    /**
     * Handles event 1000. It acts only when the fragment stack is empty and the pager shows page
     * 0, or when a LivePlayFragment is on the stack. Live data of type 4, or with current source
     * type 4, is skipped. In the foreground it resumes the live player, unless playback is
     * suspended, and the on-demand player; in the background it pauses whichever is playing.
     * Exceptions are printed and swallowed.
     */
    private void syncLivePlayback() {
        try {
            if ((FragmentControl.getInstance().isEmpty() && main_vp != null && main_vp.getCurrentItem() == 0)
                    || FragmentControl.getInstance().containsFragment(LivePlayFragment.class.getName())) {
                LiveData data = ModuleManager.getGiftRoomManager().getLiveData();
                if (data == null) {
                    return;
                }
                if (data.getType() == 4 || data.getCurSourceType() == 4) {
                    return;
                }
                if (DeviceInfo.isForeground()) {
                    if (!ModuleManager.getGiftRoomManager().isPlaybackSuspended() && !ModuleManager.getPlayerController().isPlaying()) {
                        ModuleManager.getPlayerController().resume();
                    }
                    if (!ModuleManager.getVodPlayerController().isPlaying()) {
                        ModuleManager.getVodPlayerController().resume();
                    }
                } else {
                    if (ModuleManager.getPlayerController().isPlaying()) {
                        ModuleManager.getPlayerController().pause();
                    }
                    if (ModuleManager.getVodPlayerController().isPlaying()) {
                        ModuleManager.getVodPlayerController().pause();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same page gate and type-4 exclusion as syncLivePlayback, but the foreground check comes
     * first and it never pauses.
     */
    private void resumeLivePlayback() {
        try {
            if (!DeviceInfo.isForeground()) {
                return;
            }
            LiveData data = ModuleManager.getGiftRoomManager().getLiveData();
            if (data == null) {
                return;
            }
            if (data.getType() == 4 || data.getCurSourceType() == 4) {
                return;
            }
            if ((FragmentControl.getInstance().isEmpty() && main_vp != null && main_vp.getCurrentItem() == 0)
                    || FragmentControl.getInstance().containsFragment(LivePlayFragment.class.getName())) {
                if (!ModuleManager.getGiftRoomManager().isPlaybackSuspended() && !ModuleManager.getPlayerController().isPlaying()) {
                    ModuleManager.getPlayerController().resume();
                }
                if (!ModuleManager.getVodPlayerController().isPlaying()) {
                    ModuleManager.getVodPlayerController().resume();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses without checking the foreground state, because it is called only from the background
     * callback.
     */
    private void pauseLivePlayback() {
        try {
            LiveData data = ModuleManager.getGiftRoomManager().getLiveData();
            if (data == null) {
                return;
            }
            if (data.getType() == 4 || data.getCurSourceType() == 4) {
                return;
            }
            if ((FragmentControl.getInstance().isEmpty() && main_vp != null && main_vp.getCurrentItem() == 0)
                    || FragmentControl.getInstance().containsFragment(LivePlayFragment.class.getName())) {
                if (ModuleManager.getPlayerController().isPlaying()) {
                    ModuleManager.getPlayerController().pause();
                }
                if (ModuleManager.getVodPlayerController().isPlaying()) {
                    ModuleManager.getVodPlayerController().pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理事件总线
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMsg msg) {
        // Runs on the main thread. Codes without a case are ignored.
        switch (msg.getCode()) {
            case 999:
                finish();
                break;
            case 1000:
                syncLivePlayback();
                break;

            case 1001:
                // The payload must be a non-null Boolean, since it is unboxed here.
                boolean connect = (boolean) msg.getData();
                LogUtils.d("onNetworkChangeEvent", "onReceive: 当前网络 " + connect);
                updateNetworkTip(connect);
                break;
            case 2000:
                ToastUtils.showToast("您的账户在其他设备登录，请重新登录");
                // Clears every stacked fragment, returning the user to the pager.
                FragmentControl.getInstance().clearFragments();
                break;
            case 2003:
                handleRoomMsgEvent(msg);
                break;
            case 3035:
                handleLiveDataEvent(msg);
                break;
            case 3036:
                resetDragLayout();
                break;
            case 3045:
                handleBottomBarEvent(msg);
                break;
            case 3049:
                refreshLivePlayer();
                break;
            case 3052:
                refreshLiveAndConcern();
                break;
            case 4002:
                // Handles a successful login: it refreshes the profile, updates userNumber, sends
                // any stored push client id and restarts the timestamp. It does nothing when the
                // data is null or not ok.
                LoginData loginData = (LoginData) msg.getData();
                if (loginData != null && loginData.isOk()) {
                    ModuleManager.getUserManager().refreshUserInfo();
                    userNumber = loginData.getNumber();

                    String id = AppPrefs.getString("ge_tui_cid");
                    if (StringUtils.isNotEmpty(id)) {
                        ModuleManager.getUserManager().updateClientId(id);
                    }

                    lastTimestamp = (System.currentTimeMillis() / 1000) + "";
                }
                break;
            case 5000:
                // Also reached when handleGoOut posts 5000: it hides the follow badge, redraws the
                // avatar for the current login state and resets the session.
                if (followBadge != null) {
                    followBadge.hide();
                }
                refreshMyAvatar();
                ModuleManager.getSessionApi().resetSession();
                break;
            case 5007:
                refreshMyAvatar();
                break;
            case 8032:
                // The payload must be the anchor View, and the timer reads that view's tag as a
                // long.
                startEmojiTimer((View) msg.getData());
                break;
            case 8033:
                stopEmojiTimer();
                break;
            case 140000:
                handleStatusEvent(msg);
                break;
        }
    }

    /**
     * A status of "1" shows the follow badge unless the follow tab is already checked. Any other
     * status, or a null payload, hides it. Nothing happens before the badge is created.
     */
    private void handleStatusEvent(EventMsg msg) {
        if (msg == null) {
            return;
        }

        StatusBean statusBean = (StatusBean) msg.getData();

        if (followBadge != null) {
            if (statusBean != null && StringUtils.isEqual("1", statusBean.getStatus())) {
                if (!rbFollow.isChecked()) {
                    followBadge.show();
                }
            } else {
                followBadge.hide();
            }
        }
    }

    //接收消息隐藏和显示底部导航栏事件
    private void handleBottomBarEvent(EventMsg msg) {
        // Acts only while the pager shows page 0. A true payload hides the bottom bar and false
        // shows it; the payload must be a non-null Boolean.
        if (msg == null || main_bottom == null) {
            return;
        }
        if (main_vp != null && main_vp.getCurrentItem() == 0) {
            Boolean isShow = (Boolean) msg.getData();
            if (isShow) {
                main_bottom.setVisibility(View.GONE);
            } else {
                main_bottom.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Indices 0 and 3 match the page order in setupPager, and the casts rely on that order. The
     * live page shows its signal-lost state and hides its loading state 200 ms later. The follow
     * page refreshes only while its user-visible hint is set.
     */
    private void refreshLiveAndConcern() {
        if (pagerAdapter != null) {
            final LivePlayMainFragment liveFragment = (LivePlayMainFragment) pagerAdapter.getFragment(0);
            ConcernFragment concernFragment = (ConcernFragment) pagerAdapter.getFragment(3);
            if (liveFragment != null) {
                liveFragment.showSignalLost();
                DelayUtils.runDelayed(200, new DelayUtils.DelayCallback() {
                    @Override
                    public void run() {
                        liveFragment.hideLoadingState();
                    }
                });
            }
            if (concernFragment != null && concernFragment.getUserVisibleHint()) {
                concernFragment.refreshAttentionFragments();
            }
        }
    }

    /**
     * Tells the live page (index 0) to load its default city; does nothing before the pager
     * exists.
     */
    private void refreshLivePlayer() {
        if (pagerAdapter != null) {
            LivePlayMainFragment fragment = (LivePlayMainFragment) pagerAdapter.getFragment(0);
            if (fragment != null) {
                fragment.loadDefaultCity();
            }
        }
    }

    //重置浮动窗口
    private void resetDragLayout() {
        if (dragPresenter != null) {
            dragPresenter.stopPlay();
        }
    }

    /**
     * Starts the floating player with the event's LiveData; a null payload, or a missing
     * presenter, is ignored.
     */
    private void handleLiveDataEvent(EventMsg msg) {
        if (msg == null) {
            return;
        }
        LiveData data = (LiveData) msg.getData();
        if (dragPresenter != null && data != null) {
            dragPresenter.play(data);
        }
    }

    /**
     * The message's content is a JSON string carried with its action. Actions other than startLive
     * and goOut are ignored, as are empty ones.
     */
    private void handleRoomMsgEvent(EventMsg msg) {
        if (msg == null) {
            return;
        }
        CustomRoomMsgBean data = (CustomRoomMsgBean) msg.getData();
        if (data == null || !StringUtils.isNotEmpty(data.getAction())) {
            return;
        }
        switch (data.getAction()) {
            case "startLive":
                handleStartLive(data.getContent());
                break;
            case "goOut":
                handleGoOut(data.getContent());
                break;
        }
    }

    /**
     * Parses content such as {"number":"123"}; optString gives "" when the key is missing, which
     * does not match a logged-in user's number. On a match it shows a toast, posts 2014 only when
     * the top fragment is a LiveRecordFragment, then posts 4009 and 5000 (5000 comes back into
     * onReceiveEvent). It clears the fragment stack 500 ms later. Malformed JSON is printed and
     * ignored.
     */
    private void handleGoOut(String content) {
        if (!StringUtils.isNotEmpty(content)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(content);
            String number = json.optString("number");

            LogUtils.d("RcSingleton-goOut", "-----goOut--goOut-->");

            if (StringUtils.isEqual(userNumber, number)) {
                ToastUtils.showToast("您已被永久封禁");

                EmptyBean emptyBean = new EmptyBean();
                emptyBean.setC(200);
                emptyBean.setOk(true);

                if (FragmentControl.getInstance().getTopFragment() instanceof LiveRecordFragment) {
                    EventBusHelper.postEvent(new EventMsg(2014, emptyBean));
                }
                EventBusHelper.postEvent(new EventMsg(4009, emptyBean));
                EventBusHelper.postEvent(new EventMsg(5000, emptyBean));

                DelayUtils.runDelayed(500, new DelayUtils.DelayCallback() {
                    @Override
                    public void run() {
                        FragmentControl.getInstance().clearFragments();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enters the live room for the number in the JSON content; a missing or empty number does
     * nothing, and malformed JSON is printed.
     */
    private void handleStartLive(String content) {

        if (!StringUtils.isNotEmpty(content)) {
            return;
        }

        try {
            JSONObject json = new JSONObject(content);
            String number = json.optString("number");
            if (StringUtils.isNotEmpty(number)) {
                Navigator.enterLiveRoom(number);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled here. Request 1111 forwards the picked image to
        // cropping with the arguments 600, 600 and 600 * 1024.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1111) {
                MediaPicker.cropImage(data, 600, 600, 600 * 1024);
            } else if (requestCode == 1112) {
                // For 1112 the path prefers the compressed path and falls back to the raw path,
                // otherwise "". Without data the type is null and fromType is -1, and upload is
                // still called with these defaults.
                String path = "";
                MediaPicker.FileType type = null;
                int fromType = -1;
                if (data != null) {
                    PhotoBean bean = data.getParcelableExtra("photoBean");

                    if (bean != null) {
                        if (StringUtils.isNotEmpty(bean.getCompressPath())) {
                            path = bean.getCompressPath();
                        } else if (StringUtils.isNotEmpty(bean.path)) {
                            path = bean.path;
                        }
                    }
                    type = (MediaPicker.FileType) data.getSerializableExtra("upload_type");
                    fromType = data.getIntExtra("upload_from_type", -1);
                }
                ((MediaPresenter) presenter).upload(path, type, fromType);
            }
        }
        // The share SDK receives every result, whatever its request or result code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * The page order fixes the indices that the other methods use: 0 live, 1 square, 2 discover, 3
     * follow. The offscreen limit equals the page count, 4, so no page is torn down while off
     * screen. It also creates the drag presenter, selects page 0 without animation and loads the
     * avatar.
     */
    public void setupPager() {

        //状态栏高度
        if (rl_main_top != null) {
            rl_main_top.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }

        livePlayFragment = new LivePlayMainFragment();
        SquareFragmentV2 square = SquareFragmentV2.newInstance();
        DiscoverPagerFragment discover = new DiscoverPagerFragment();
        ConcernFragment myFollow = new ConcernFragment();

        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(livePlayFragment);
        fragments.add(square);
        fragments.add(discover);
        fragments.add(myFollow);
        tv_hot_search.setText(ServerConfig.getIntroducer());

        pagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        main_vp.setAdapter(pagerAdapter);
        main_vp.setOffscreenPageLimit(fragments.size());

        //初始化视频拖动逻辑
        dragPresenter = new FloatingVideoPresenter(drag_rl);

        // Keeps the tab radio buttons and analytics in step with the pager. Selecting page 3 also
        // posts 110004 and hides a visible follow badge.
        main_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        StatisticsUtils.onEvent("Tab_Home");
                        rbHomePage.setChecked(true);
                        break;
                    case 1:
                        StatisticsUtils.onEvent("Tab_Look");
                        rbSquare.setChecked(true);
                        break;
                    case 2:
                        StatisticsUtils.onEvent("Tab_Group");
                        rbDiscover.setChecked(true);
                        break;
                    case 3:
                        StatisticsUtils.onEvent("Tab_Follow");

                        rbFollow.setChecked(true);
                        EventBusHelper.postEvent(new EventMsg(110004));

                        if (followBadge != null && followBadge.isShown()) {
                            followBadge.hide();
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        main_vp.setCurrentItem(0, false);
        refreshMyAvatar();
    }

    /**
     * Loads the avatar thumbnail from the login data, with the default icon as fallback; the
     * default icon is also used when logged out or when login data is missing. The message tag
     * badge is refreshed each time.
     */
    private void refreshMyAvatar() {

        if (ivMy == null) {
            return;
        }

        if (ModuleManager.getUserManager().isLoggedIn()) {
            LoginData loginData = ModuleManager.getUserManager().getLoginData();
            if (loginData != null) {
                FrescoImageLoader.loadImage(ivMy, ServerConfig.avatarThumbUrl(loginData.getAvatar()), R.drawable.icon_main_my);
            } else {
                FrescoImageLoader.loadResImage(ivMy, R.drawable.icon_main_my);
            }
        } else {
            FrescoImageLoader.loadResImage(ivMy, R.drawable.icon_main_my);
        }

        if (messageFlag != null) {
            messageFlag.updateBadge();
        }
    }

    /**
     * Key events go first to the FragmentControl stack, then to the live page. Back then restores
     * portrait if needed, else pops a fragment, else exits on a second press. For example: a press
     * at t=10000 with the last press at 0 gives 10000 > 2000, so a toast appears and the time is
     * recorded. A second press at 11500 gives 1500 ≤ 2000, so the app exits; a press at 12500
     * would show the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (FragmentControl.getInstance().onKeyEvent(keyCode, event)) {
            return true;
        }

        if (livePlayFragment != null && livePlayFragment.onKeyEvent(keyCode, event)) {
            return true;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                if (ScreenUtils.setOrientationIfChanged(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
                    return true;
                } else if (FragmentControl.getInstance().popFragment()) {
                    return true;
                }

                long current = System.currentTimeMillis();
                if (current - lastBackPressTime > 2000) {
                    showMessage("再按一次退出程序");
                    lastBackPressTime = current;
                } else {
                    App.exitApp();
                }
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Time of the last back press that showed the exit toast, in ms; it starts at 0.
     */
    private long lastBackPressTime;

    @OnClick({R.id.fl_my, R.id.rl_search, R.id.rb_first, R.id.rb_square, R.id.rb_discover, R.id.rb_follow})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_my:
                StatisticsUtils.onEvent("Tab_Me");
                Navigator.openMyHome();
                break;

            case R.id.rl_search:
                Navigator.openHomeSearch();
                StatisticsUtils.onEvent("Home_Serch");
                break;

            case R.id.rb_first:
                switchTab(0);
                break;

            case R.id.rb_square:
                switchTab(1);
                break;

            case R.id.rb_discover:
                switchTab(2);
                break;

            case R.id.rb_follow:
                switchTab(3);
                break;
        }

    }

    /**
     * Page 0 opens at once. Other pages open inside the listener passed to
     * Navigator.confirmLeaveOrClaim. When that call returns true, the home radio button is checked
     * again so the bar matches the page still shown.
     */
    private void switchTab(final int index) {

        if (index == 0) {
            main_vp.setCurrentItem(index, false);
            return;
        }

        if (Navigator.confirmLeaveOrClaim(true, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                main_vp.setCurrentItem(index, false);
            }
        })) {
            rbHomePage.setChecked(true);
        }

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        LiveData data = ModuleManager.getGiftRoomManager().getLiveData();
        if (data == null) {
            return;
        }
        if (data.getLive_type() == 2) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        EventBusHelper.postEvent(new EventMsg(1005, rotation));

        if (newConfig == null) {
            return;
        }

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                hideGuide(true);
                rl_main_top.setVisibility(View.GONE);
                EventBusHelper.postEvent(new EventMsg(1002, Configuration.ORIENTATION_LANDSCAPE));
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                setupGuide();
                rl_main_top.setVisibility(View.VISIBLE);
                EventBusHelper.postEvent(new EventMsg(1002, Configuration.ORIENTATION_PORTRAIT));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        OrientationManager.stop();
        super.onDestroy();

        UMShareAPI.get(this).release();

        if (dragPresenter != null) {
            dragPresenter.release();
        }
    }

    @Override
    public void refreshContent() {
        if (main_vp != null) {
            main_vp.setCurrentItem(1, false);
        }
    }

    /**
     * 设置徽标
     */
    private void setupBadge(View target) {
        // Places the badge on the follow button. For example, on a screen 1080 px wide with 10 dp
        // = 30 px, x = 1080 / 8 + 30 = 165 and y = 30.
        followBadge = new BadgeView(this, target);
        followBadge.setBadgePosition(1);
        followBadge.setTextColor(Color.WHITE);
        followBadge.setWidth(14);
        followBadge.setHeight(14);
        followBadge.setBackgroundResource(R.drawable.bg_round_fff04a);
        int x = ScreenUtils.getScreenWidth() / 8 + ScreenUtils.getDimensionPixels(R.dimen.dp_10);
        int y = ScreenUtils.getDimensionPixels(R.dimen.dp_10);
        followBadge.setBadgeMargin(x, y);
    }

    /**
     * 显示版本更新dialog
     */
    private void showUpdateDialog() {
        // The dialog cannot be cancelled by back or by an outside touch. The button calls
        // Navigator.rateApp and does not dismiss the dialog.
        LogUtils.i("showUpdateDialog", "-----showUpdateDialog-->");
        final View updateView = LayoutInflater.from(this).inflate(R.layout.layout_update_dialog_constraint, null);
        final DialogBuilder builder = new DialogBuilder(MainActivity.this)
                .setCustomView(updateView)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);

        builder.show();

        updateView.findViewById(R.id.btn_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.rateApp(MainActivity.getInstance());
            }
        });
    }

    /**
     * 需要升级的弹窗
     */
    private void showForceUpdateDialog() {
        // Closed by the close icon; only outside touches are disabled. Shows the latest version
        // name and lists DeviceInfo.updateTips with alternating dots: even rows (0, 2, …) blue,
        // odd rows pink. Uses getInstance() as context, which onCreate sets before calling this.
        final Dialog dialog = new Dialog(getInstance(), R.style.DialogStyle);
        dialog.setContentView(R.layout.layout_update_dialog_need);
        dialog.setCanceledOnTouchOutside(false);

        View ivClose = dialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        TextView tv_version = (TextView) dialog.findViewById(R.id.tv_version_name);
        View btnUpdate = dialog.findViewById(R.id.btn_update);

        tv_version.setText(DeviceInfo.latestVersionName);

        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.rateApp(MainActivity.getInstance());
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getInstance()));
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(R.layout.item_update_content_item, DeviceInfo.updateTips, null) {
            @Override
            public void convert(CommonViewHolder holder, int position) {
                holder.setText2(R.id.tv_content, data.get(position));
                if (position % 2 == 0) {
                    holder.setBackgroundResource2(R.id.v_point, R.drawable.bg_round_5_point_blue);
                } else {
                    holder.setBackgroundResource2(R.id.v_point, R.drawable.bg_round_5_point_pink);
                }
            }
        };

        recyclerView.setAdapter(adapter);

        dialog.show();
    }

    /**
     * Exists only while an emoji burst is running; stopEmojiTimer shuts it down and sets it to
     * null.
     */
    private ScheduledExecutorService emojiExecutor;

    /**
     * Any running timer is stopped first, so only one exists. Starting at once and then every 100
     * ms, a pool thread reads the anchor's screen position and posts it to emojiHandler, so the
     * emoji view follows the anchor until 8033 arrives. The anchor's tag must be a Long; a task
     * that throws stops further runs.
     */
    private void startEmojiTimer(final View anchor) {
        stopEmojiTimer();

        emojiExecutor = Executors.newSingleThreadScheduledExecutor();
        emojiExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {

                Message message = Message.obtain();
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                message.arg1 = location[0];
                message.arg2 = location[1];
                message.obj = anchor;

                lastTag = ((long) anchor.getTag());

                if (emojiHandler != null) {
                    emojiHandler.sendMessage(message);
                }
            }
        }, 0, 100, TimeUnit.MILLISECONDS);

    }

    /**
     * Safe to call when nothing is running. shutdownNow interrupts the task, and the null lets the
     * next start build a fresh executor. The emoji view is hidden either way.
     */
    private void stopEmojiTimer() {
        if (emojiExecutor != null) {
            emojiExecutor.shutdownNow();
            emojiExecutor = null;
        }

        if (add_emoji_view != null) {
            add_emoji_view.hide();
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
}
