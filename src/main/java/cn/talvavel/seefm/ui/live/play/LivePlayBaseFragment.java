package cn.talvavel.seefm.ui.live.play;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.LocationHelper;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.LiveHomeBean;
import cn.talvavel.seefm.model.entity.LocationBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.ClearScreenPresenter;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.live.base.LiveBaseFragment;
import cn.talvavel.seefm.ui.live.commview.LiveBottomView;
import cn.talvavel.seefm.ui.live.commview.LiveChatMsgView;
import cn.talvavel.seefm.ui.live.commview.LiveChatView;
import cn.talvavel.seefm.ui.live.commview.LiveHeaderView;
import cn.talvavel.seefm.ui.live.commview.LiveLinkMicView;
import cn.talvavel.seefm.ui.live.commview.LiveSubFragmentView;
import cn.talvavel.seefm.ui.live.commview.LiveSwitchLayout;

/**
 * 观众端直播/回放页面的基类：首页直播 tab（LivePlayMainFragment，房间序号 1）和二级直播页
 * （LivePlayFragment，房间序号 2）。
 * 流程：加载首页直播列表（事件 3074）→ 列表里的当前项（事件 3043）→ 进入直播间/回放（事件 3003/3019）
 * → 绑定房间数据后由各子 View 开始播放。
 */
public abstract class LivePlayBaseFragment extends LiveBaseFragment {

    /**
     * 聊天层（标题栏、弹幕、底部按钮），横竖屏切换时调整它的上边距
     */
    private View chatFrame;

    /**
     * 二级页面传入的直播间号：列表第一次以它为首；进入它之前 presenter 不持有它，切入第一项时就不会先“离开”它
     */
    private String requestedNumber = "";

    /**
     * 房间序号：1 为首页直播 tab，2 为二级直播页；同时作为 LiveRoomPresenter 的 roomIndex
     */
    protected abstract int getRoomIndex();

    @Override
    protected LiveRoomPresenter createPresenter() {
        // 二级页面的参数由 Navigator 放入：number（直播）或 vodId（点播），liveBaseType 1 直播、0 点播
        Bundle args = getArguments();
        String number = "";
        String vodId = "";
        int liveStatus = 1;
        if (args != null) {
            number = args.getString(LiveRoomPresenter.KEY_NUMBER, "");
            vodId = args.getString(LiveRoomPresenter.KEY_VOD_ID, "");
            liveStatus = args.getInt(LiveRoomPresenter.KEY_LIVE_BASE_TYPE, 1);
        }
        // roomRole 1：观众
        requestedNumber = number;
        return new LiveRoomPresenter("", vodId, liveStatus, 1, getRoomIndex());
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        LiveSwitchLayout switchLayout = (LiveSwitchLayout) getLayoutInflater().inflate(R.layout.fragment_live_play_frame_base, null, false);
        ViewGroup dragView = (ViewGroup) switchLayout.findViewById(R.id.rl_dragview);
        chatFrame = getLayoutInflater().inflate(R.layout.layout_live_chat_frame, null, false);
        // 聊天层通过清屏控制器的根 View 加入当前直播间的拖动层，跟着左右切换一起移动
        clearScreenController = new ClearScreenPresenter(getContext(), chatFrame);
        clearScreenController.setGestureEnabled(true);
        switchLayout.setClearViewController(clearScreenController);
        dragView.addView(clearScreenController.getRootView());

        loadingView = new LivePlayLoadingView(switchLayout, presenter);
        failedView = new LivePlayFailedView(switchLayout, presenter);
        headerView = new LiveHeaderView(chatFrame, presenter);
        chatView = new LiveChatView(switchLayout, presenter);
        chatMsgView = new LiveChatMsgView(chatFrame, presenter);
        bottomView = new LiveBottomView(chatFrame, presenter);
        controlView = new LiveControlView(switchLayout, presenter);
        linkMicView = new LiveLinkMicView(switchLayout, presenter);
        subFragmentView = new LiveSubFragmentView(getChildFragmentManager(), chatFrame, presenter);
        return switchLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (chatView != null) {
            DelayUtils.postDelayed(300, new DelayUtils.DelayCallback() {
                @Override
                public void run() {
                    if (chatView != null) {
                        chatView.bindVideoView();
                    }
                }
            });
        }
        // 点播直接进入回放；直播先取列表（二级页面的列表以传入的直播间为第一项）
        if (presenter != null && presenter.getLiveStatus() == 0 && StringUtils.isNotEmpty(presenter.getPlayId())) {
            setLoadingProgress(View.VISIBLE);
            presenter.joinRoom();
        } else if (getRoomIndex() == 1) {
            loadWithLocation(true);
        } else {
            loadLiveData(true);
        }
    }

    @Override
    protected View getTitleBar() {
        return chatFrame;
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        switch (event.getCode()) {
            case 3043:
                enterHomeBean((LiveHomeBean) event.getData());
                break;
            case 3003:
                bindRoomData(event, true);
                break;
            case 3019:
                bindRoomData(event, false);
                break;
            case 3047:
                // 下拉刷新 / 新直播提示“是”：重新加载列表
                loadLiveData(event.getData() instanceof Boolean && (Boolean) event.getData());
                break;
            case 3021:
                // 失败页的刷新：点播重新进入回放，直播重新加载列表
                hidePlayFailed();
                if (presenter != null && presenter.getLiveStatus() == 0 && StringUtils.isNotEmpty(presenter.getPlayId())) {
                    setLoadingProgress(View.VISIBLE);
                    presenter.joinRoom();
                } else {
                    loadLiveData(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切到列表里的一项：结束当前房间，按该项进入直播间或回放
     */
    private void enterHomeBean(LiveHomeBean bean) {
        if (presenter == null || bean == null) {
            return;
        }
        presenter.applyHomeBean(bean);
        setLoadingProgress(View.VISIBLE);
        presenter.joinRoom();
    }

    /**
     * 进入直播间（3003）或回放（3019）的结果：成功时绑定房间数据，失败时显示失败页
     */
    private void bindRoomData(EventMsg event, boolean isLive) {
        LiveData liveData = (LiveData) event.getData();
        if (presenter == null) {
            return;
        }
        if (liveData == null || !liveData.isOk()) {
            showPlayFailed(liveData != null ? liveData.getM() : "服务器连接失败，请稍后重试", true);
            return;
        }
        if (isLive) {
            presenter.bindLiveRoomData(liveData);
        } else {
            presenter.bindReplayData(liveData);
        }
    }

    /**
     * 按定位城市（没有定位时用“全国”）请求直播列表，结果事件 3074；当前是直播间时带上它的号（列表以它为首），
     * 当前是回放（如首页的一项已下播）时不带，列表从正在直播的开始
     */
    protected void loadLiveData(boolean showLoading) {
        if (showLoading) {
            setLoadingProgress(View.VISIBLE);
        }
        LocationBean location = LocationHelper.getLocation();
        String city = location != null && StringUtils.isNotEmpty(location.getCity()) ? location.getCity() : "全国";
        String number = presenter == null || presenter.getLiveStatus() != 1 ? ""
                : StringUtils.isNotEmpty(presenter.getNumber()) ? presenter.getNumber() : requestedNumber;
        ModuleManager.getGiftRoomManager().loadLiveHomesFor(city, number);
    }

    /**
     * 先重新定位再加载直播列表；定位失败时用上次的位置（或“全国”）
     */
    protected void loadWithLocation(final boolean showLoading) {
        LocationHelper.locate(new LocationHelper.LocationCallback() {
            @Override
            public void onLocated(boolean ok, LocationBean bean, String details) {
                if (isAttached()) {
                    loadLiveData(showLoading);
                }
            }
        }, true);
    }

    /**
     * 房间数据已到：收起加载中，并保持屏幕常亮
     */
    protected void hideLoadingAndKeepScreenOn() {
        setLoadingProgress(View.GONE);
        setScreenLock(true);
    }

    /**
     * 播放时保持屏幕常亮，离开时取消
     */
    protected void setScreenLock(boolean lock) {
        if (getActivity() == null) {
            return;
        }
        if (lock) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 离开页面：退出聊天室并上报观看时长
     */
    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.leaveChatRoom();
        }
        setScreenLock(false);
        super.onDestroyView();
    }

    /**
     * 直播结束：离开房间，直播显示结束页，回放显示播放完成页
     */
    @Override
    protected void onLiveFinished() {
        if (presenter == null) {
            return;
        }
        setScreenLock(false);
        if (presenter.getLiveStatus() == 1) {
            if (playEndView != null) {
                playEndView.refreshView(true);
                playEndView.bindData();
                showAboveView(playEndView.getRootView());
            }
        } else if (playFinishedView != null) {
            playFinishedView.refreshView(true);
            playFinishedView.bindData();
            showAboveView(playFinishedView.getRootView());
        }
    }
}
