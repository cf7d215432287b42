/*
 * Drives a draggable floating player window. The constructor binds its child views and click
 * handlers. play() sizes the movable frame from the room data, shows the window, registers for
 * events and starts either the live or the on-demand player. stopPlay() stops both players, hides
 * the window and unregisters. Tapping the frame reopens the full room through openLive(), which
 * calls stopPlay() first; tapping the close icon only stops. The liveData field, set by play(), is
 * the state that sizing and reopening share.
 */
package cn.talvavel.seefm.presenter.impl;

import android.view.View;
import android.widget.RelativeLayout;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGDragLayout;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.base.utils.Preconditions;

import com.tencent.rtmp.ui.TXCloudVideoView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatingVideoPresenter implements View.OnClickListener {

    private View moveView;
    private TXCloudVideoView videoView;
    private ZGDragLayout dragLayout;
    private RelativeLayout.LayoutParams portraitParams;
    private RelativeLayout.LayoutParams landscapeParams;
    private RelativeLayout.LayoutParams audioParams;

    /**
     * 正在播放的直播间数据
     */
    private LiveData liveData;

    /**
     * Binds at once, so the layout passed in must already contain the move frame, the video view
     * and the close icon.
     */
    public FloatingVideoPresenter(ZGDragLayout zgDragLayout) {
        bindLayout(zgDragLayout);
    }

    public void release() {

    }

    private void bindLayout(ZGDragLayout zgDragLayout) {
        Preconditions.checkArgument(zgDragLayout != null);
        if (zgDragLayout == null) {
            return;
        }

        dragLayout = zgDragLayout;
        moveView = zgDragLayout.findViewById(R.id.move_video_fl);
        videoView = (TXCloudVideoView) zgDragLayout.findViewById(R.id.play_video_view);
        View closeImg = zgDragLayout.findViewById(R.id.close_img);

        zgDragLayout.setOnViewDragStateChangedListener(new ZGDragLayout.OnViewDragStateChangedListener() {
            @Override
            public void onViewDragStateChanged(int state, int x, int y) {
                // When the reported drag state is 0, the current x and y become the layout's
                // initial position.
                if (state == 0) {
                    dragLayout.setInitPosition(x, y);
                }
            }
        });

        moveView.setOnClickListener(this);
        closeImg.setOnClickListener(this);

    }

    /**
     * Runs on the main thread and only receives events between play(), which registers, and
     * stopPlay(), which unregisters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMsg msg) {
        // 目前不处理任何事件
        switch (msg.getCode()) {
            case 3150:

                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.move_video_fl:
                openLive();
                break;
            case R.id.close_img:
                stopPlay();
                break;
            default:
                break;
        }
    }

    /**
     * 设置在正常预览Layout和悬浮Layout的参数
     */
    private void applyLayoutParams() {

        if (liveData == null || moveView == null) {
            return;
        }

        // Built on the first call and reused afterwards; all three sets pin the frame to the right
        // edge at the same top margin.
        if (portraitParams == null || landscapeParams == null) {

            int padding = ScreenUtils.getDimensionPixels(R.dimen.dp_230);
            int smallPadding = ScreenUtils.getDimensionPixels(R.dimen.dp_150);
            int overlap = ScreenUtils.getDimensionPixels(R.dimen.dp_2);
            // For example, with padding 230 px and overlap 2 px, width is 128 (230 × 0.56 = 128.8,
            // truncated) and height is 228; the portrait params swap these to 228 × 128.
            int width = (int) (padding * 0.56f);
            int height = padding - overlap;

            landscapeParams = new RelativeLayout.LayoutParams(width, height);
            landscapeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            landscapeParams.topMargin = padding;

            portraitParams = new RelativeLayout.LayoutParams(height, width);
            portraitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            portraitParams.topMargin = padding;

            // With smallPadding 150 px, the audio frame is 150 × 75.
            audioParams = new RelativeLayout.LayoutParams(smallPadding, smallPadding / 2);
            audioParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            audioParams.topMargin = padding;
        }

        int category = liveData.getType();
        int dimension = liveData.getLive_type();

        // Type 0 picks a size by live type 1 or 2, and type 4 uses the audio size; any other
        // combination keeps the frame's current layout params.
        if (category == 0) {
            if (dimension == 1) moveView.setLayoutParams(portraitParams);
            else if (dimension == 2) moveView.setLayoutParams(landscapeParams);
        } else if (category == 4) {
            moveView.setLayoutParams(audioParams);
        }

    }

    public void play(LiveData liveData) {

        if (liveData == null || dragLayout == null) {
            return;
        }

        // Stored before the URL check, so a room without a play URL still replaces the room that
        // openLive() would navigate to.
        this.liveData = liveData;
        LiveData.PlayUrl playUrl = liveData.getPlay_url();

        if (playUrl == null) {
            return;
        }

        applyLayoutParams();
        dragLayout.setVisibility(View.VISIBLE);
        EventBusHelper.register(this);

        int isLive = liveData.getIs_live();

        // When is_live is 1, the live player plays the FLV URL; when it is 0, the on-demand player
        // plays the HLS URL. Any other value shows the window without starting playback.
        if (isLive == 1) {
            ModuleManager.getPlayerController().setVideoView(videoView);
            ModuleManager.getPlayerController().play(playUrl.getFlv_url());

        } else if (isLive == 0) {
            ModuleManager.getVodPlayerController().setVideoView(videoView);
            ModuleManager.getVodPlayerController().startPlay(playUrl.getHls_url());
        }

    }

    /**
     * Stops both players whichever one is running, so callers need not know which was used.
     */
    public void stopPlay() {
        ModuleManager.getPlayerController().stop();
        ModuleManager.getVodPlayerController().stop();

        if (dragLayout != null) {
            dragLayout.setVisibility(View.GONE);
        }

        EventBusHelper.unregister(this);
    }

    /**
     * 打开当前正在播放的LiveData
     */
    private void openLive() {

        if (liveData == null) {
            return;
        }

        // Stopping first hides the window and unregisters before the full room opens.
        stopPlay();

        int islive = liveData.getIs_live();

        if (islive == 1) {
            Navigator.enterLiveRoom(liveData.getNumber());
        } else if (islive == 0) {
            Navigator.playVodById(liveData.getPlay_id());
        }
    }

}
