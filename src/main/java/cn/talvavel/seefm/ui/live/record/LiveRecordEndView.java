/*
 * Shows the summary screen after a broadcast ends. bindLiveData clears the gift-room manager's
 * living and pushing flags, takes its current LiveData, leaves that chat room, requests end data
 * and fills the avatar, blurred background, title and topic. With no LiveData it only shows the
 * default head. Event 3028 carrying a PushEndBean fills the duration, viewer, gift and praise
 * counts, and updateLayout switches between the avatar layout and the title and topic layout by
 * camera mode.
 */
package cn.talvavel.seefm.ui.live.record;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DateUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.PushEndBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.im.RongChatManager;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.base.LiveBaseView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 直播间录制结束视图 - 统计数据展示（时长、观看数、礼物数、点赞数）
 */
public class LiveRecordEndView extends LiveBaseView {

    @BindView(R.id.tv_duration)
    TextView tv_duration;
    @BindView(R.id.tv_views_count)
    TextView tv_views_count;
    @BindView(R.id.tv_gift_count)
    TextView tv_gift_count;
    @BindView(R.id.tv_praise_count)
    TextView tv_praise_count;
    @BindView(R.id.end_host_img)
    SimpleDraweeView end_host_img;
    @BindView(R.id.iv_background)
    SimpleDraweeView ivBackground;
    @BindView(R.id.iv_back)
    View ivBack;
    @BindView(R.id.end_title_tv)
    TextView end_title_tv;
    @BindView(R.id.end_topic_tv)
    TextView end_topic_tv;

    private LiveData liveData;
    /**
     * Only written by refreshView and read by isFinished; nothing else in this class uses it.
     */
    private boolean finished;

    public LiveRecordEndView(View rootView, LiveRoomPresenter presenter) {
        super(rootView, presenter);
    }

    @Override
    protected boolean needsBottomBar() {
        return true;
    }

    public boolean isFinished() {
        return finished;
    }

    public void refreshView(boolean finished) {
        this.finished = finished;
    }

    /**
     * If setOrientationIfChanged returns true the press only changes the orientation, so from
     * landscape a second press is needed to close. Otherwise the manager's LiveData is cleared and
     * the fragment is popped.
     */
    @OnClick({R.id.live_end_close, R.id.page_live_end})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.live_end_close:
                if (ScreenUtils.setOrientationIfChanged(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT))
                    return;
                ModuleManager.getGiftRoomManager().setLiveData((LiveData) null);
                FragmentControl.getInstance().popFragment();
                break;
        }
    }

    /**
     * The close button later sets the manager's LiveData to null, so this must run before closing
     * to find any data. The avatar thumb URL is used twice, blurred as the background and plain
     * for the host image, each with its own fallback drawable.
     */
    public void bindLiveData() {
        ModuleManager.getGiftRoomManager().setLiving(false);
        ModuleManager.getGiftRoomManager().setPushing(false);
        liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData != null) {
            LogUtils.info("LivePlayEndView", "-----setData--" + liveData.toString());
            RongChatManager.getInstance().quitChatRoom2(liveData.getRoom_id());
            ModuleManager.getGiftRoomManager().requestLiveEndData(liveData.getNumber(), liveData.getLive_type(), 2);
            FrescoImageLoader.blurImage(ivBackground, ServerConfig.avatarThumbUrl(liveData.getAvatar()), R.drawable.live_bg_failed, 5, 8);
            FrescoImageLoader.loadImage(end_host_img, ServerConfig.avatarThumbUrl(liveData.getAvatar()), R.drawable.icon_default_head);
            end_title_tv.setText(liveData.getTitle());
            end_topic_tv.setText(liveData.getTopic());
        } else {
            LogUtils.info("LivePlayEndView", "-----setData--》 null");
            FrescoImageLoader.loadResImage(end_host_img, R.drawable.icon_default_head);
        }
    }

    @Override
    public void dispatchEvent(EventMsg msg) {
        super.dispatchEvent(msg);
        if (msg.getCode() == 3028) {
            dispatchToChildren(msg);
        }
    }

    private void dispatchToChildren(EventMsg msg) {
        if (msg != null && msg.getData() != null) {
            // A payload that is not a PushEndBean throws ClassCastException. The duration is
            // formatted from seconds as a clock string, and the counts go through formatCount.
            PushEndBean endBean = (PushEndBean) msg.getData();
            if (endBean != null) {
                tv_duration.setText(DateUtils.formatSecondsAsClock(endBean.getLive_time()));
                tv_views_count.setText(ClickUtils.formatCount(endBean.getShow_spectators()));
                tv_gift_count.setText(ClickUtils.formatCount(endBean.getGifts_number()));
                tv_praise_count.setText(ClickUtils.formatCount(endBean.getStars_number()));
            }
        }
    }

    @Override
    protected void onFirstLoad() {
    }

    @Override
    protected void updateLayout(int displayMode, int cameraMode, int orientation, int sourceId) {
        // Mode 1 shows the title and topic and hides the avatar, blurred background and back view;
        // mode 2 does the reverse. Any other mode leaves visibility as it was.
        if (cameraMode == 1) {
            end_host_img.setVisibility(View.GONE);
            ivBackground.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
            end_title_tv.setVisibility(View.VISIBLE);
            end_topic_tv.setVisibility(View.VISIBLE);
        } else if (cameraMode == 2) {
            end_host_img.setVisibility(View.VISIBLE);
            ivBackground.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.VISIBLE);
            end_title_tv.setVisibility(View.GONE);
            end_topic_tv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStatusChanged(int previousStatus, int currentStatus) {
    }

    @Override
    public void release() {
        super.release();
    }
}
