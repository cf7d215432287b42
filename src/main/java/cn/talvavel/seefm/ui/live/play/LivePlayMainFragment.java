/*
 * Hosts the live room that uses index 1. It handles events only while the gift room manager's page
 * is neither 2 nor 3. Becoming visible or hidden locks or unlocks the screen and resumes or stops
 * both players. Two pending flags delay loading until the fragment is visible with an empty
 * FragmentControl. handleHomeList sets isLoginHomePending while hidden, and loadDefaultCity sets
 * isDefaultCityPending. hideLoadingState consumes one flag per call, checking the login flag
 * first. A "new live" status opens a confirmation dialog until the user declines it once.
 */
package cn.talvavel.seefm.ui.live.play;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.live.LiveSwitchPresenter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.commview.LiveSwitchLayout;
import cn.talvavel.seefm.ui.main.MainActivity;

import java.util.List;

public class LivePlayMainFragment extends LivePlayBaseFragment {
    private boolean isDefaultCityPending;
    private boolean isLoginHomePending;
    private ZGDialog liveSwitchDialog;
    /**
     * 新直播切换弹窗 用户主动
     */
    private boolean newLiveDeclined = false;

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        LiveSwitchLayout liveSwitchLayout = (LiveSwitchLayout) super.createContentView(savedInstanceState);
        View chatView = liveSwitchLayout.findViewById(R.id.live_chat_view);
        View controlBottomView = liveSwitchLayout.findViewById(R.id.control_bottom_fl);
        View inputView = liveSwitchLayout.findViewById(R.id.live_input_view);
        // The offset is the status bar height plus 44dp. For example, a 24px status bar plus 44dp
        // at density 2 (88px) gives 112px.
        int offsetHeight = ScreenUtils.getStatusBarHeight(MainActivity.getInstance()) + ScreenUtils.getDimensionPixels
                (R.dimen.dp_44);
        liveSwitchLayout.setUnDragView(chatView, controlBottomView,inputView,liveSwitchLayout.findViewById(R.id.link_video_view));

        liveSwitchLayout.setOffsetHeight(offsetHeight);

        mediaPresenter = new LiveSwitchPresenter(liveSwitchLayout);
        // Every call in this class passes true, so gestures are always on here.
        handleNetworkState(true);
        return liveSwitchLayout;
    }

    private void handleNetworkState(boolean isConnected) {
        if (mediaPresenter != null) {
            mediaPresenter.setGestureEnabled(isConnected);
        }
    }

    @Override
    protected void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ScreenUtils.hideStatusBar(MainActivity.getInstance(), decorView);
            ScreenUtils.setupWindow(MainActivity.getInstance());
            handleNetworkState(true);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ScreenUtils.showStatusBar(MainActivity.getInstance(), decorView);
            handleNetworkState(true);
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (presenter != null) {
            // Auto-start follows visibility, so a hidden fragment does not start playback by
            // itself.
            presenter.setAutoStart(isVisible);
        }
        // A pending load takes priority. It returns before the screen lock and player resume below
        // run.
        if (isVisible && (isLoginHomePending || isDefaultCityPending)) {
            hideLoadingState();
            return;
        }
        if (isVisible) {
            setScreenLock(true);
            // The live player resumes only when the gift room manager is not busy. The VOD player
            // resumes either way.
            if (!ModuleManager.getGiftRoomManager().isBusy()) {
                if (!ModuleManager.getPlayerController().isPlaying()) {
                    ModuleManager.getPlayerController().resume();
                }
            }
            if (!ModuleManager.getVodPlayerController().isPlaying()) {
                ModuleManager.getVodPlayerController().resume();
            }
            return;
        }
        if (!isVisible) {
            setScreenLock(false);
            // When hidden, the live player is stopped but the VOD player is only paused.
            if (ModuleManager.getPlayerController().isPlaying()) {
                ModuleManager.getPlayerController().stop();
            }
            if (ModuleManager.getVodPlayerController().isPlaying()) {
                ModuleManager.getVodPlayerController().pause();
            }
        }
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        int state = ModuleManager.getGiftRoomManager().getCurrentPage();
        // Pages 2 and 3 belong to other rooms. An event dropped here never reaches super or the
        // child views.
        if (state == 2 || state == 3) {
            return;
        }
        super.onReceiveEvent(event);
        int code = event.getCode();
        switch (code) {
            case 4002:
                handleHomeList(event);
                break;
            case 3074:
                handleRedPacketEvent(event);
                break;
            case 3003:
            case 3019:
                handleLiveChanged();
                break;
            case 3050:
                handleLiveHome(event);
                break;
            default:
                break;
        }
        dispatchEventToViews(event);
    }


    private void handleRedPacketEvent(EventMsg event) {
        // Unlike the page-2 fragment, this one passes the whole list to the media presenter
        // instead of posting only its first item.
        if (!NetworkUtils.isConnected() || event == null || event.getData() == null) {
            showPlayFailedWithOptions("⽹络异常,请检查后重试", true, true);
        } else {
            if (mediaPresenter != null) {
                mediaPresenter.updateBeanList((List) event.getData());
            }
        }
    }

    private void handleLiveChanged() {
        // With FragmentControl empty, the signal-lost state is shown. Otherwise only the screen
        // lock is released.
        if (FragmentControl.getInstance().isEmpty()) {
            showSignalLost();
        } else {
            setScreenLock(false);
        }
    }

    private void handleHomeList(EventMsg event) {
        if (event == null) {
            return;
        }
        LoginData data = (LoginData) event.getData();
        if (data == null || !data.isOk()) {
            return;
        }
        // Loads right away when visible. Otherwise it sets the flag, and hideLoadingState acts on
        // it later.
        if (getUserVisibleHint()) {
            loadWithLocation(false);
        } else {
            isLoginHomePending = true;
        }
    }


    private void handleLiveHome(EventMsg event) {
        if (event == null) {
            return;
        }
        StatusBean bean = (StatusBean) event.getData();
        // Only a successful StatusBean whose status is exactly "1" opens the dialog. A null status
        // does not match.
        if (bean != null && bean.isOk() && "1".equals(bean.getStatus())) {
            showNewLiveDialog();
        }
    }

    private void showNewLiveDialog() {
        if (newLiveDeclined) {
            return;
        }
        // Cancels a dialog that is still showing before making a new one, so this fragment shows
        // at most one at a time.
        if (liveSwitchDialog != null && liveSwitchDialog.isShowing()) {
            liveSwitchDialog.cancel();
        }
        liveSwitchDialog = new ZGDialog(getActivity());
        liveSwitchDialog.setMessage("有新的直播，是否观看？");
        liveSwitchDialog.setCancelButton("暂不观看", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newLiveDeclined = true;
            }
        });
        liveSwitchDialog.setOkButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps that ClickUtils rejects are ignored. An accepted tap posts code
                // 3047 with false.
                if (!ClickUtils.isClickAllowed()) {
                    return;
                }
                EventBusHelper.postEvent(new EventMsg(3047, false));
            }
        });
        liveSwitchDialog.show();
    }


    public void loadDefaultCity() {
        if (presenter != null) {
            // Resets the presenter session now but only flags the default-city load.
            // hideLoadingState performs it later.
            presenter.resetSession();
        }
        isDefaultCityPending = true;
    }

    public void hideLoadingState() {
        // Both flags wait for the fragment to be visible and FragmentControl to be empty. If both
        // are set, the login load runs on this call and the default-city load waits for the next
        // call.
        if (getUserVisibleHint() && FragmentControl.getInstance().isEmpty()) {
            if (isLoginHomePending) {
                isLoginHomePending = false;
                loadWithLocation(false);
            } else if (isDefaultCityPending) {
                isDefaultCityPending = false;
                loadLiveData(true);
            }
        }
    }

    public void showSignalLost() {
        // Visible: hides loading and keeps the screen on. Hidden: releases the screen lock.
        if (getUserVisibleHint()) {
            hideLoadingAndKeepScreenOn();
        } else {
            setScreenLock(false);
        }
    }

    @Override
    protected int getRoomIndex() {
        // Page value 1 is the one this fragment's onReceiveEvent lets through.
        return 1;
    }
}
