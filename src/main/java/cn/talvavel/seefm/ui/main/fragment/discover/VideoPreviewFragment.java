/*
 * Plays one video full screen from a URL passed in the fragment arguments, through one of two
 * player controllers picked by dynType: 0 uses getPlayerController with play, and 1 uses
 * getVodPlayerController with startPlay. onCreate sets the gift room manager mode to 3 and posts
 * event 3049. onViewCreated reads the arguments and sets up orientation and the title bar, onShow
 * starts playback once, and onDestroyView sets mode 1, restores portrait and stops the same
 * controller. A loading animation shows while starting and hides on event 3146, and event 3149
 * resumes the selected player. For dynType 0 the title bar offers back and delete, and tapping the
 * video toggles the bar; for dynType 1 tapping the video closes the preview.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.callback.VisibilityAnimationListener;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.OrientationManager;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class VideoPreviewFragment extends BaseFragment {

    public static VideoPreviewFragment newInstance() {
        return new VideoPreviewFragment();
    }

    /**
     * Read from the "dynType" argument, default 0. Values other than 0 and 1 start, resume and
     * stop no player.
     */
    private int dynType;
    /**
     * Read from the "liveType" argument, default 2; only 1 enables orientation changes.
     */
    private int liveType;
    private String videoUrl;
    @BindView(R.id.loading_img)
    ImageView loading_img;
    /**
     * Makes startVideoPlayback act once per fragment, even though both onShow and the continue
     * button call it.
     */
    private boolean hasStarted;

    @BindView(R.id.video_record_view)
    TXCloudVideoView video_record_view;
    @BindView(R.id.video_title_view)
    ZGTitleBar video_title_view;
    @BindView(R.id.page_live_traffic_remind)
    View page_live_traffic_remind;

    private Animation slideInAnim;
    private Animation slideOutAnim;
    /**
     * Taken from loading_img's drawable in initFromArguments, so it stays null when there are no
     * arguments; showLoading2 and hideLoading2 check for that.
     */
    private AnimationDrawable loadingAnim;
    /**
     * Created with their animations in toggleTitleBar and queried for isAnimating, so a toggle
     * that comes during a running slide is ignored.
     */
    private VisibilityAnimationListener slideInListener;
    private VisibilityAnimationListener slideOutListener;

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onReceiveEvent drops events while the mode is 1 or 2, so mode 3 lets this fragment
        // handle them until onDestroyView sets 1.
        ModuleManager.getGiftRoomManager().setMode(3);
        EventBusHelper.postEvent(new EventMsg(3049));
    }

    @Override
    protected boolean isMainFragment() {
        return false;
    }

    @Override
    protected View getTitleBar() {
        return video_title_view;
    }

    @Override
    protected View createContentView(Bundle saveInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_video_preview, null, false);
    }

    //视图创建完毕
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFromArguments();
        // Only liveType 1 turns orientation changes on; any other value turns them off.
        if (liveType == 1) {
            OrientationManager.setEnabled(true);
        } else {
            OrientationManager.setEnabled(false);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        startVideoPlayback();
    }

    //开始播放视频
    private void startVideoPlayback() {
        if (!hasStarted) {
            // With an empty videoUrl nothing starts and hasStarted stays false.
            if (StringUtils.isNotEmpty(videoUrl)) {
                showLoading2();
                // Set before the player call, so a second onShow during startup does not start the
                // video again.
                hasStarted = true;
                if (dynType == 0) {
                    ModuleManager.getPlayerController().setVideoView(video_record_view);
                    ModuleManager.getPlayerController().play(videoUrl);
                } else if (dynType == 1) {
                    ModuleManager.getVodPlayerController().setVideoView(video_record_view);
                    ModuleManager.getVodPlayerController().startPlay(videoUrl);
                }
            }
        }
    }

    private void initFromArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // The cast assumes loading_img holds an AnimationDrawable.
            loadingAnim = (AnimationDrawable) loading_img.getDrawable();
            dynType = args.getInt("dynType", 0);
            // When the URL argument is missing, the default "" leaves playback off, because
            // startVideoPlayback needs a non-empty URL.
            videoUrl = args.getString("videoUrl", "");
            liveType = args.getInt("liveType", 2);
            if (dynType == 0) {
                video_title_view.setVisibility(View.VISIBLE);
                video_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
                    @Override
                    public void onBackClick() {
                        FragmentControl.getInstance().popFragment();
                    }
                });
                video_title_view.setLeftIcon(R.drawable.icon_return_white);
                video_title_view.setRightIcon(R.drawable.icon_find_trash);
                video_title_view.setOnRightClickListener(new ZGTitleBar.OnRightClickListener() {
                    @Override
                    public void onRightClick() {
                        showDeleteVideoDialog();
                    }
                });
                // Half a second after the bar is made visible, toggleTitleBar runs; with the bar
                // shown, it slides the bar out.
                DelayUtils.postDelayed(500, new DelayUtils.DelayCallback() {
                    @Override
                    public void run() {
                        toggleTitleBar();
                    }
                });
            }
            if (StringUtils.isNotEmpty(videoUrl)) {
            }

        }
    }

    private void toggleTitleBar() { // 切换标题栏的显示状态
        // Both animations and their listeners are built on the first call and reused afterwards.
        if (slideInAnim == null) {
            slideInAnim = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.slide_top_in);
            slideInListener = new VisibilityAnimationListener(true, video_title_view);
            slideInAnim.setAnimationListener(slideInListener);
        }
        if (slideOutAnim == null) {
            slideOutAnim = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.slide_top_out);
            slideOutListener = new VisibilityAnimationListener(false, video_title_view);
            slideOutAnim.setAnimationListener(slideOutListener);
        }
        // A toggle while either slide is still running is dropped, so quick taps cannot start
        // overlapping animations.
        if ((slideInListener != null && slideInListener.isAnimating()) || (slideOutListener != null && slideOutListener.isAnimating())) {
            return;
        }
        // isShown picks the direction: a shown bar slides out, and a hidden one slides in.
        if (video_title_view.isShown()) {
            video_title_view.startAnimation(slideOutAnim);
        } else {
            video_title_view.startAnimation(slideInAnim);
        }
    }

    private void showDeleteVideoDialog() {
        ZGDialog dialog = new ZGDialog(getActivity());
        dialog.setTitle("提示");
        dialog.setMessage("确认删除该视频");
        dialog.setCancelButton("取消", null);
        dialog.setOkButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment only posts event 8011 and closes itself; it performs no deletion
                // directly.
                EventBusHelper.postEvent(new EventMsg(8011));
                FragmentControl.getInstance().popFragment();
            }
        });
        dialog.show();
    }

    @OnClick({R.id.video_record_view, R.id.continue_play_btn})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.video_record_view:
                // dynType 0 toggles the title bar, dynType 1 closes the preview, and any other
                // value does nothing.
                if (dynType == 0) {
                    toggleTitleBar();
                } else if (dynType == 1) {
                    FragmentControl.getInstance().popFragment();
                }
                break;
            case R.id.continue_play_btn:
                if (ClickUtils.isValidClick()) {
                    // Stores false under "network_to_remind" and hides the reminder before trying
                    // playback, which starts only if it has not started already.
                    AppPrefs.putBoolean("network_to_remind", false);
                    page_live_traffic_remind.setVisibility(View.GONE);
                    startVideoPlayback();
                }
                break;
        }
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        // While the mode is 1 or 2, every event is dropped, including handling in
        // super.onReceiveEvent.
        int state = ModuleManager.getGiftRoomManager().getMode();
        if (state == 1 || state == 2) {
            return;
        }
        super.onReceiveEvent(msg);
        switch (msg.getCode()) {
            case 3146:
                hideLoading2();
                break;
            case 3149:
                resumeVideoPlayer();
                break;
        }
    }

    /**
     * Resumes the same controller that startVideoPlayback chose for this dynType.
     */
    private void resumeVideoPlayer() {
        if (dynType == 0) {
            ModuleManager.getPlayerController().resume();
        } else if (dynType == 1) {
            ModuleManager.getVodPlayerController().resume();
        }
    }


    private void showLoading2() {
        loading_img.setVisibility(View.VISIBLE);
        if (loadingAnim != null) {
            loadingAnim.start();
        }
    }

    private void hideLoading2() {
        loading_img.setVisibility(View.GONE);
        if (loadingAnim != null) {
            loadingAnim.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Restores mode 1 and portrait, then stops the player that dynType selects, which is the
        // same one startVideoPlayback started.
        ModuleManager.getGiftRoomManager().setMode(1);
        ScreenUtils.setOrientationIfChanged(Configuration.ORIENTATION_PORTRAIT);
        if (dynType == 0) {
            ModuleManager.getPlayerController().stop();
        } else if (dynType == 1) {
            ModuleManager.getVodPlayerController().stop();
        }
    }

}
