/*
 * Shows a summary page after a live show finishes. bindData takes the manager's LiveData, leaves
 * its chat room, and fills in the host avatar, blurred avatar background, formatted duration and
 * viewer count; without data only the default avatar appears. onClickView opens the host page from
 * the stored data, or on back either returns to portrait or clears the shared LiveData and pops
 * the fragment. refreshView only records the flag that isFinished returns.
 */
package cn.talvavel.seefm.ui.live.play;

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
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.im.RongChatManager;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.base.LiveBaseView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 直播或点播结束后的end view
 */

public class LivePlayFinishedView extends LiveBaseView {


    private LiveData liveData;//当前查看直播或回放的信息


    @BindView(R.id.iv_background)
    SimpleDraweeView ivBackground;
    @BindView(R.id.tv_views_count)
    TextView tv_views_count;
    @BindView(R.id.tv_duration)
    TextView tv_duration;
    @BindView(R.id.end_host_img)
    SimpleDraweeView end_host_img;


    public LivePlayFinishedView(View parentView, LiveRoomPresenter presenter) {
        super(parentView, presenter);
    }

    /**
     * Set only by refreshView; isFinished reports the last value it was given.
     */
    private boolean finished;

    public boolean isFinished() {
        return finished;
    }

    public void refreshView(boolean isRefresh) {

        finished = isRefresh;
    }

    /**
     * page_live_end is bound but has no case, so tapping it does nothing; the home-page button
     * works only after bindData found data.
     */
    @OnClick({R.id.btn_back, R.id.btn_go_2_home_page, R.id.page_live_end})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.btn_go_2_home_page:
                if (liveData != null) {
                    //                    前往主播首页
                    Navigator.openHostHomePageChecked(this.liveData.getNumber());
                }
                break;
            case R.id.btn_back:
                // If the orientation call reports a change the tap ends here; otherwise the shared
                // LiveData is cleared before the fragment is popped.
                if (ScreenUtils.setOrientationIfChanged(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
                    return;
                }
                ModuleManager.getGiftRoomManager().setLiveData(null);
                FragmentControl.getInstance().popFragment();
                break;
        }
    }

    public void bindData() {
        // Unlike LivePlayEndView.bindData, this does not reset the manager's loading and cached
        // flags before reading.
        liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData != null) {
            LogUtils.debug("LivePlayEndView", "-----setData--" + liveData.toString());
            RongChatManager.getInstance().quitChatRoom2(liveData.getRoom_id());
            FrescoImageLoader.loadImage(end_host_img,ServerConfig.avatarThumbUrl(liveData.getAvatar()),R.drawable.icon_default_head);
            FrescoImageLoader.blurImage(ivBackground, ServerConfig.avatarThumbUrl(liveData.getAvatar()), R.drawable.live_bg_failed, 5, 8);
            // live_time goes to formatSecondsAsClock and the spectator count to
            // ClickUtils.formatCount, so both show as formatted text, not raw numbers.
            tv_duration.setText(DateUtils.formatSecondsAsClock(liveData.getLive_time()));
            tv_views_count.setText(ClickUtils.formatCount(liveData.getShow_spectators()));
        }else{
            FrescoImageLoader.loadResImage(end_host_img,R.drawable.icon_default_head);
        }
    }

    @Override
    protected void onStatusChanged(int oldStatus, int newStatus) {

    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    protected void updateLayout(int right, int height, int parentWidth, int parentHeight) {
    }

    @Override
    protected void onFirstLoad() {

    }
}
