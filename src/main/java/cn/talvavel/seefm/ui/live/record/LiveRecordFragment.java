/*
 * Runs the host's broadcasting page. onCreate puts the gift room manager into live mode 2 and
 * starts the video view controller. createContentView inflates the base frame with its chat,
 * beauty, prepare and end layouts, and gives every sub-view the same presenter. onShow asks the
 * prepare view to start. After that, control arrives through onReceiveEvent: it maps event codes
 * to room creation, creation results, chat gesture toggling, the network-busy banner and finish or
 * exit handling, then forwards each event to the sub-views. onDestroyView cancels the busy timer
 * and puts the gift room manager back into mode 1.
 */
package cn.talvavel.seefm.ui.live.record;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.CountdownTimer;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.LiveOtherBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.base.ClearScreenPresenter;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.live.base.LiveBaseFragment;
import cn.talvavel.seefm.ui.live.commview.LiveBottomView;
import cn.talvavel.seefm.ui.live.commview.LiveChatMsgView;
import cn.talvavel.seefm.ui.live.commview.LiveChatView;
import cn.talvavel.seefm.ui.live.commview.LiveHeaderView;
import cn.talvavel.seefm.ui.live.commview.LiveLinkMicView;
import cn.talvavel.seefm.ui.live.play.LiveControlView;
import cn.talvavel.seefm.ui.main.MainActivity;

public class LiveRecordFragment extends LiveBaseFragment {

    @BindView(R.id.net_busy_view)
    View net_busy_view;
    /**
     * Created on the first call to showNetBusy and reused by later busy events. hideNetBusy
     * cancels it, and onDestroyView cancels and nulls it, so a later showNetBusy builds a fresh
     * one.
     */
    private CountdownTimer netBusyTimer;
    /**
     * The chat overlay layout. The header, message and bottom views bind to it, the clear-screen
     * controller wraps it, and getTitleBar returns it.
     */
    private View chatFrame;

    @Override
    protected Bundle getInitialArgs() {
        // No initial arguments are supplied; newInstance also passes none.
        return null;
    }

    @Override
    protected boolean isStatusBarNeeded() {
        // Reports that this page needs no status bar; onDestroyView shows the status bar again
        // when the page is left.
        return false;
    }

    @Override
    protected LiveRoomPresenter createPresenter() {
        // newPresenter builds a new presenter on each call, so each call gets a separate instance.
        return newPresenter();
    }

    public static LiveRecordFragment newInstance() {
        LiveRecordFragment fragment = new LiveRecordFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 2 holds only while this page exists; onDestroyView restores mode 1.
        ModuleManager.getGiftRoomManager().setLiveMode(2);
        EventBusHelper.postEvent(new EventMsg(3049));
        // 3049 has the live tab reset its session, which releases the pusher; this page builds it again.
        ModuleManager.getVideoViewController().start();
    }

    protected LiveRoomPresenter newPresenter() {
        // The record page passes empty strings and fixed numbers to the constructor and to
        // configureSource. The method is protected, so a subclass can return a differently
        // configured presenter.
        LiveRoomPresenter father = new LiveRoomPresenter("", "", 1, 2, 2);
        father.configureSource(2, 0, 2);
        return father;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {

        // Each layout is inflated with a null parent and attachToRoot false, so none is attached
        // until added explicitly. The clear-screen root and beauty view are added here, the
        // prepare layout goes through showAboveView, and the end layout appears only when
        // exitLiveRoom shows it.
        ViewGroup contentView = (ViewGroup) getLayoutInflater().inflate(R.layout.fragment_live_record_frame_base, null, false);
        chatFrame = getLayoutInflater().inflate(R.layout.layout_live_chat_frame, null, false);

        View beautyView = getLayoutInflater().inflate(R.layout.layout_live_beauty_view, null, false);
        View prepareLayout = getLayoutInflater().inflate(R.layout.layout_live_prepare, null, false);
        View recordEndLayout = getLayoutInflater().inflate(R.layout.layout_live_record_end, null, false);
        // Gestures start enabled. updateChatVisibility switches them off while event 3012 carries
        // true.
        clearScreenController = new ClearScreenPresenter(getContext(), chatFrame);
        clearScreenController.setGestureEnabled(true);

        contentView.addView(clearScreenController.getRootView());
        contentView.addView(beautyView);

        // Some sub-views bind to chatFrame and others to contentView, but all share the presenter,
        // so state changed by one is seen by the rest.
        recordEndView = new LiveRecordEndView(recordEndLayout, presenter);
        headerView = new LiveHeaderView(chatFrame, presenter);
        chatView = new LiveChatView(contentView, presenter);
        chatMsgView = new LiveChatMsgView(chatFrame, presenter);
        prepareView = new LivePrepareView(prepareLayout, presenter);
        bottomView = new LiveBottomView(chatFrame, presenter);
        controlView = new LiveControlView(contentView, presenter);
        linkMicView = new LiveLinkMicView(contentView, presenter);
        // The chat frame starts hidden even though its view is laid out.
        chatView.setChatFrameVisibility(View.INVISIBLE);
        // 添加准备画面
        showAboveView(prepareLayout);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (chatView != null) {
            // bindVideoView runs 300 ms after view creation through the DelayUtils callback, not
            // inline.
            DelayUtils.postDelayed(300, new DelayUtils.DelayCallback() {
                @Override
                public void run() {
                    chatView.bindVideoView();
                }
            });
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        if (prepareView != null) {
            // Starting is handed to the prepare view, which acts only if its layout is still
            // visible.
            prepareView.startLiveIfVisible();
        }
    }

    @Override
    protected View getTitleBar() {
        return chatFrame;
    }

    @Override
    public void onReceiveEvent(EventMsg evnet) {
        super.onReceiveEvent(evnet);
        // Matched codes get local handling first; 3029 and 3152 share onLiveFinished. The casts
        // expect a LiveOtherBean for 3001, a LiveData for 3002 and a Boolean for 3012. A null
        // Boolean on 3012 would throw when unboxed.
        switch (evnet.getCode()) {
            case 2014:
                exitLiveRoom();
                break;
            case 3001:
                createRoom((LiveOtherBean) evnet.getData());
                break;
            case 3002:
                onRoomCreated((LiveData) evnet.getData());
                break;
            case 3012:
                updateChatVisibility(((Boolean) evnet.getData()).booleanValue());
                break;
            case 3029:
            case 3152:
                onLiveFinished();
                break;
            case 3151:
                hideNetBusy();
                break;
            case 3154:
                showNetBusy();
                break;
            default:
                break;
        }
        // Every event, matched or not, reaches the sub-views after local handling, so they see any
        // state already changed by, for example, exitLiveRoom.
        dispatchEventToViews(evnet);
    }

    /**
     * Both steps are null-guarded, so this may run before showNetBusy has ever created the timer.
     */
    private void hideNetBusy() {
        if (net_busy_view != null) {
            net_busy_view.setVisibility(View.GONE);
        }
        if (netBusyTimer != null) {
            netBusyTimer.cancel();
        }
    }

    /**
     * Without a bound banner view nothing happens and no timer is made.
     */
    private void showNetBusy() {
        if (net_busy_view == null) {
            return;
        }
        if (netBusyTimer == null) {
            netBusyTimer = new CountdownTimer(new CountdownTimer.Callback() {
                @Override
                public void onTick(CountdownTimer timer) {
                    // The callback checks the view again, since unbinding can null it while the
                    // countdown runs.
                    if (net_busy_view != null) {
                        net_busy_view.setVisibility(View.GONE);
                    }
                }
            });
        }
        net_busy_view.setVisibility(View.VISIBLE);
        // Cancelling before start makes a second busy event restart the one countdown instead of
        // running two in parallel.
        netBusyTimer.cancel();
        netBusyTimer.start(5 * 1000, 1);
    }

    @Override
    protected void onLiveFinished() {
        // Shared by codes 3029 and 3152. It shows the error dialog, turns link mic off, resets the
        // presenter and detaches the bottom view.
        showDialog("服务器出错了,请重新尝试开播", false);
        if (presenter != null) {
            presenter.setLinkMicActive(false);
            presenter.reset();
        }
        if (bottomView != null) {
            bottomView.onDetach();
        }
    }

    private void updateChatVisibility(boolean visible) {
        // true, as sent by the beauty button in LiveRecordMoreWindow, disables the clear-screen
        // gesture; false enables it again.
        if (visible) {
            clearScreenController.setGestureEnabled(false);
        } else {
            clearScreenController.setGestureEnabled(true);
        }
    }

    private void createRoom(final LiveOtherBean live) {
        // Waits 3100 ms, then removes the above view (the prepare layout shown at creation). A
        // null payload yields the failure dialog; otherwise the bean's fields start the live, with
        // an empty string in the fifth position.
        DelayUtils.postDelayed(3100, new DelayUtils.DelayCallback() {
            @Override
            public void run() {
                clearAboveView();
                if (live == null) {
                    showDialog("创建房间失败", false);
                } else {
                    ((LiveRoomPresenter) presenter).startLive(
                            live.getStartType(),
                            live.getType(),
                            live.getTitle(),
                            live.getLabel(),
                            "",
                            live.getImage());
                }
            }
        });
    }


    /**
     * 响应开播操作
     */
    private void onRoomCreated(LiveData obj) {
        // Three outcomes: an OK result refreshes the presenter's live data, a non-OK result shows
        // its getM message, and a null result shows the generic failure text.
        if (obj != null && obj.isOk()) {
            presenter.refreshLiveData(obj);
        } else if (obj != null) { // 有错
            showDialog(obj.getM(), false);
        } else { // 请求错误服务器未响应
            showDialog("创建房间失败", false);
        }
    }

    @Override
    protected void exitLiveRoom() {
        // Acts only when a presenter exists, its stream type is 2 and recordEndView exists; in any
        // other case the call does nothing.
        if (presenter == null) {
            return;
        }
        if (presenter.getStreamType() == 2) {
            if (recordEndView != null) {
                // Link mic is turned off and the room exited and reset before the end view binds
                // and refreshes. Event 3054 is then posted, and the end layout is put on top last.
                presenter.setLinkMicActive(false);
                // 退出房间
                presenter.exitRoom();
                presenter.reset();
                recordEndView.bindLiveData();
                recordEndView.refreshView(true);
                EventBusHelper.postEvent(new EventMsg(3054));
                // 显示结束画面
                showAboveView(recordEndView.getRootView());
            }
        }
    }


    @Override
    public void onDestroyView() {
        // Cancels and drops the timer, shows the status bar through the main activity's decor
        // view, clears the gift room's live data and returns it to mode 1, undoing what onCreate
        // set.
        super.onDestroyView();
        if (netBusyTimer != null) {
            netBusyTimer.cancel();
            netBusyTimer = null;
        }
        ScreenUtils.showStatusBar(MainActivity.getInstance(), decorView);
        ModuleManager.getGiftRoomManager().setLiveData((LiveData) null);
        ModuleManager.getGiftRoomManager().setLiveMode(1);
    }
}
