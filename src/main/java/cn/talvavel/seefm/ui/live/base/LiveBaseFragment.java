/*
 * Base fragment for live-room screens, shared by the playing and recording sides. Subclasses
 * assign the protected overlay views and the presenters. This class keeps those views in step with
 * the fragment lifecycle, handles the back key and the confirmation dialogs, and routes EventBus
 * messages to them. Room messages from EventBus code 2001 are sorted by their action string and
 * passed to the views that show them. onDestroyView releases the views and the media presenter in
 * turn and clears their references, so the null checks throughout the class then skip them.
 */
package cn.talvavel.seefm.ui.live.base;

import android.view.KeyEvent;
import android.view.View;

import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.customview.clearscreenhelper.ClearScreenHelper2;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.RedPacketBean;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;
import cn.talvavel.seefm.model.entity.im.OrdinaryMessage;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.event.message.CustomRoomMsgHolder;
import cn.talvavel.seefm.model.event.message.OrdinaryMessageHolder;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.ClearScreenPresenter;
import cn.talvavel.seefm.presenter.chat.ChatMessageHelper;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.presenter.live.LiveSwitchPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.commview.LiveBottomView;
import cn.talvavel.seefm.ui.live.commview.LiveChatMsgView;
import cn.talvavel.seefm.ui.live.commview.LiveChatView;
import cn.talvavel.seefm.ui.live.commview.LiveHeaderView;
import cn.talvavel.seefm.ui.live.commview.LiveLinkMicView;
import cn.talvavel.seefm.ui.live.commview.LiveSubFragmentView;
import cn.talvavel.seefm.ui.live.play.LiveControlView;
import cn.talvavel.seefm.ui.live.play.LivePlayEndView;
import cn.talvavel.seefm.ui.live.play.LivePlayFailedView;
import cn.talvavel.seefm.ui.live.play.LivePlayFinishedView;
import cn.talvavel.seefm.ui.live.play.LivePlayLoadingView;
import cn.talvavel.seefm.ui.live.record.LivePrepareView;
import cn.talvavel.seefm.ui.live.record.LiveRecordEndView;

import org.json.JSONObject;

/**
 * Subclasses create and assign the protected views below. Every use of a view in this class first
 * checks it for null, so a view a subclass never sets is simply skipped. The presenter, however,
 * is used without a check in several places.
 */
public abstract class LiveBaseFragment extends BaseFragment<LiveRoomPresenter> {

    /**
     * Only released and cleared in onDestroyView here; any other use belongs to subclasses.
     */
    protected LiveSwitchPresenter mediaPresenter;

    /**
     * Drives clear-screen gestures and the portrait or landscape clear mode; when null,
     * setClearScreenVisible and onOrientationChanged do nothing.
     */
    protected ClearScreenPresenter clearScreenController;

    protected LivePlayLoadingView loadingView;
    protected LivePlayFailedView failedView;

    protected LiveControlView controlView;
    protected LivePlayEndView playEndView;
    protected LivePlayFinishedView playFinishedView;

    protected LivePrepareView prepareView;
    protected LiveRecordEndView recordEndView;

    protected LiveHeaderView headerView;
    protected LiveChatView chatView;
    protected LiveChatMsgView chatMsgView;
    protected LiveBottomView bottomView;

    protected LiveLinkMicView linkMicView;

    protected LiveSubFragmentView subFragmentView;

    /**
     * The control view resumes before the base class handles the show.
     */
    @Override
    public void onShow() {
        if (controlView != null)
            controlView.onResume();
        super.onShow();
    }

    /**
     * Mirrors onShow: the control view pauses before the base class handles the hide.
     */
    @Override
    public void onHide() {
        if (controlView != null)
            controlView.onPause();
        super.onHide();
    }

    /**
     * Gestures can only be switched on when the presenter reports live type 2 and play source 0;
     * in every other case they are forced off, even for visible true. Example: live type 2, play
     * source 1, visible true gives setGestureEnabled(false). The presenter is read without a null
     * check, so it must be set whenever clearScreenController is non-null.
     */
    protected void setClearScreenVisible(boolean visible) {
        if (clearScreenController == null) {
            return;
        }
        if (presenter.getLiveType() == 2 && presenter.getPlaySource() == 0) {
            clearScreenController.setGestureEnabled(visible);
        } else {
            clearScreenController.setGestureEnabled(false);
        }
    }

    /**
     * 展示 隐藏加载
     *
     * @param visible visibility
     */
    protected void setLoadingProgress(int visible) {
        if (loadingView != null) {
            loadingView.setLoadingVisibility(visible);
        }
    }


    /**
     * 加载失败
     *
     * @param msg     msg
     * @param visible visible
     */
    protected void showPlayFailed(String msg, boolean visible) {
        // Same as showPlayFailedDetail with playEnd false and requestFocus false.
        showPlayFailedWithOptions(msg, visible, false);
    }

    protected void showPlayFailedWithOptions(String msg, boolean visible, boolean playEnd) {
        showPlayFailedDetail(msg, visible, playEnd, false);
    }

    /**
     * Returns at once if the failed view is missing or already showing, so a second failure does
     * not overwrite the text or reset the session again. Otherwise it turns gestures off, hides
     * the loading view, fills in the failure state and only then shows the view.
     */
    protected void showPlayFailedDetail(String msg, boolean visible, boolean playEnd, boolean requestFocus) {
        if (failedView == null || failedView.isShowing()) {
            return;
        }
        setClearScreenVisible(false);
        setLoadingProgress(View.GONE);
        failedView.setFailedText(msg);
        failedView.showFailedState(visible, playEnd, requestFocus);
        failedView.setVisibility(View.VISIBLE);
        // The session is reset after the failed view is on screen, and only when a presenter
        // exists.
        if (presenter != null)
            presenter.resetSession();
    }

    /**
     * Variant with a second line of text. It calls refreshView instead of showFailedState, so
     * there is no playEnd flag here; the guard and the order of steps match showPlayFailedDetail.
     */
    protected void showPlayFailedWithTitle(String msg, String subMsg, boolean requestFocus) {
        if (failedView == null || failedView.isShowing()) {
            return;
        }
        setClearScreenVisible(false);
        setLoadingProgress(View.GONE);
        failedView.setFailedText(msg);
        failedView.setSubFailedText(subMsg);
        failedView.refreshView(requestFocus);
        failedView.setVisibility(View.VISIBLE);
        if (presenter != null)
            presenter.resetSession();
    }

    /**
     * Only acts while the failed view is showing. Gestures go back on subject to the live-type
     * rule in setClearScreenVisible. The loading view is not restored here.
     */
    protected void hidePlayFailed() {
        if (failedView == null || !failedView.isShowing()) {
            return;
        }
        setClearScreenVisible(true);
        failedView.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Only the back key gets special handling; every other key goes to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In room index 1 the press is consumed only while chat input is shown; otherwise it
            // falls through to the base class.
            if (presenter.getRoomIndex() == 1) {
                if (chatMsgView != null && chatMsgView.isInputShown()) {
                    return true;
                }
            } else if (presenter.getRoomIndex() == 2) {
                // When this call returns true the press is consumed and nothing else happens, so
                // this back press only brings the orientation back to 1.
                if (ScreenUtils.setOrientationIfChanged(1)) {
                    return true;
                }
                // Any ended, finished or prepared-to-record state leaves the room at once, without
                // the confirmation dialog.
                if ((playEndView != null && playEndView.isFinished())
                        || (recordEndView != null && recordEndView.isFinished()) || (prepareView != null && prepareView.isRecordLayoutAttached())
                        || (playFinishedView != null && playFinishedView.isFinished())) {
                    FragmentControl.getInstance().popFragment();
                    return true;
                }
                // While beauty is showing, back only posts event 3012 with false and stays in the
                // room.
                if (chatView != null && chatView.isBeautyShowing()) {
                    // 隐藏弹幕假输入框
                    EventBusHelper.postEvent(new EventMsg(3012, Boolean.valueOf(false)));
                    return true;
                }
                // In room index 2, back is always consumed from here on, whichever button the user
                // then picks.
                Navigator.confirmLeaveOrClaim(true, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stream type 2 opens a second, role-based confirmation before leaving;
                        // any other stream type, or a null presenter, pops straight away.
                        if (presenter != null && presenter.getStreamType() == 2) {
                            showRoleExitConfirm();
                        } else {
                            FragmentControl.getInstance().popFragment();
                        }
                    }
                });
                return true;
            }
        }
        return super.onKeyEvent(keyCode, event);
    }

    public void showMessage2(String message) {
        // The dialog always has a cancel button here, and its OK button exits the room.
        showDialog(message, true);
    }

    public void showDialog(String msg, boolean showCancelButton) {
        // Uses a fixed title; the OK action is always the exit path of showAlertDialog.
        showAlertDialog("提示", msg, showCancelButton);
    }

    /**
     * 显示 退出 对话框
     */
    private void showExitDialog(String msg) {
        ZGDialog dialog = new ZGDialog(getActivity());
        if (presenter != null && presenter.getPlaySource() == 0) {
            dialog.setMessage(msg);
        } else {
            dialog.setMessage(msg);
        }

        dialog.setCancelButton("退出", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Exit clears the stored live data first, then pops through exitLiveRoom.
                ModuleManager.getGiftRoomManager().setLiveData((LiveData) null);
                exitLiveRoom();
            }
        });
        dialog.setOkButton("最小化", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitLiveRoom();
                // Must run before setLiveData(null) on the next line, because it reads the stored
                // live data and returns without posting anything once that is null.
                postLiveDataCopyIfLive();
                ModuleManager.getGiftRoomManager().setLiveData((LiveData) null);
            }
        });
        dialog.show();
    }

    /**
     * The cancel button is added without a listener and only when displayCancel is true. OK always
     * leaves through exitLiveRoom and then clears the stored live data.
     */
    private void showAlertDialog(String title, String msg, boolean displayCancel) {
        ZGDialog dialog = new ZGDialog(getActivity());
        dialog.setTitle(title);
        dialog.setMessage(msg);

        if (displayCancel) {
            dialog.setCancelButton("取消", null);
        }

        dialog.setOkButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitLiveRoom();
                ModuleManager.getGiftRoomManager().setLiveData((LiveData) null);
            }
        });
        dialog.show();
    }

    /**
     * EventBus 注册并 接收事件
     *
     * @param event void
     */
    @Override
    public void onReceiveEvent(EventMsg event) {
        // The base class sees each event first. Codes not listed below are ignored here. The data
        // is cast without a type check, so data of the wrong type throws ClassCastException, and
        // null data for 1002 throws NullPointerException on unboxing.
        super.onReceiveEvent(event);
        switch (event.getCode()) {
            case 1002:
                onOrientationChanged((Integer) event.getData());
                break;
            case 3006:
                // Shows the same role-based exit prompt used by the back key for stream type 2.
                showRoleExitConfirm();
                break;
            case 2001:
                handleRoomMessage((CustomRoomMsgHolder) event.getData());
                break;
            case 2002:
                handleOrdinaryMessage((OrdinaryMessageHolder) event.getData());
                break;
            case 2013:
                handleAtMessage((OrdinaryMessageHolder) event.getData());
                break;
            case 3079:
                // 缓存红包的
                handleRedPacketEvent(event);
                break;
        }
    }

    /**
     * Does nothing without a presenter, or unless the packet is present, reports ok and has a
     * non-empty bid. The status field is cached as the count under that bid. Example: bid "b1"
     * with status 3 calls cacheCount("b1", 3).
     */
    private void handleRedPacketEvent(EventMsg event) {
        if (event == null || presenter == null) {
            return;
        }
        RedPacketBean data = (RedPacketBean) event.getData();
        if (data != null && data.isOk()) {
            String bid = data.getBid();
            int count = data.getStatus();
            if (StringUtils.isNotEmpty(bid)) {
                presenter.cacheCount(bid, count);
            }
        }
    }

    /**
     * 正在直播时, 发送当前直播数据的副本
     */
    private void postLiveDataCopyIfLive() {
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData == null)
            return;
        if (liveData.getIs_live() != 1) {
            return;
        }
        LiveData cLiveData = liveData.clone();
        if (cLiveData == null) {
            return;
        }
        EventBusHelper.postEvent(new EventMsg(3035, cLiveData));
    }

    /**
     * 按角色显示退出确认对话框
     */
    private void showRoleExitConfirm() {
        String msg = "确定要退出吗?";
        if (presenter != null) {
            if (presenter.getRoomRole() == 1) {
                msg = "是否退出播放?";
            } else if (presenter.getRoomRole() == 2) {
                msg = "是否结束直播?";
            }
        }
        showMessage2(msg);
    }

    // 屏幕方向变化 通知
    protected void onOrientationChanged(int orientation) {
        if (orientation == 2) {
            if (clearScreenController != null) {
                clearScreenController.setClearMode(ClearScreenHelper2.ClearMode.LANDSCAPE);
            }
        } else if (orientation == 1) {
            if (clearScreenController != null) {
                clearScreenController.setClearMode(ClearScreenHelper2.ClearMode.PORTRAIT);
            }
        }
    }

    // 直播结束时调用
    protected abstract void onLiveFinished();

    /**
     * 后台发送过来的----群组消息
     */
    private void handleRoomMessage(CustomRoomMsgHolder msgHolder) {
        CustomRoomMsgBean msgBean = msgHolder.getRoomMsg();
        if (msgBean.getAction() != null) {
            switch (msgBean.getAction()) {
                // 默认
                default:
                    LogUtils.debug("RcSingleton-onReceiveEvent--RC_ROOM_MSG", "---默认的--->" + msgBean.getContent());
                    break;
                // 进入直播间
                case "enter":
                    if (chatMsgView != null) {
                        chatMsgView.addChatMessage(msgBean);
                    }
                    if (subFragmentView != null) {
                        subFragmentView.onChatMessage(msgBean);
                    }
                    LogUtils.info("RcSingleton-onReceiveEvent--RC_ROOM_MSG", "---进入直播间--->" + msgBean.getContent());
                    break;
                // 欢迎语
                case "welcome":
                    // A welcome is shown only when its content uid matches the current user; every
                    // welcome is still logged.
                    if (ChatMessageHelper.isSelfByContentUid(msgBean)) {
                        if (chatMsgView != null) {
                            chatMsgView.addChatMessage(msgBean);
                        }
                        if (subFragmentView != null) {
                            subFragmentView.onChatMessage(msgBean);
                        }
                    }
                    LogUtils.info("RcSingleton-onReceiveEvent--RC_ROOM_MSG", "---欢迎语消息--->" + msgBean.getContent() + "---msgBean-->" + msgBean.toString());
                    break;
                // 直播结束
                case "finish2":
                    // Ignores a finish message older than the current broadcast. Example: stored
                    // start_time 1000 and message time 900 returns early, with no log. A missing
                    // time reads as 0, so it is dropped whenever start_time is positive.
                    // Unparseable content or no stored live data skips the check, and the room is
                    // treated as finished.
                    JSONObject jsonObject = ChatMessageHelper.parseContent(msgBean);
                    if (jsonObject != null) {
                        long startTime = jsonObject.optLong("time", 0);
                        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
                        if (liveData != null && startTime < liveData.getStart_time()) {
                            // 现在是以前的哪个 直播结束的消息
                            return;
                        }
                    }
                    // The orientation is forced back to 1 before onLiveFinished runs and before the
                    // end view is shown.
                    ScreenUtils.setOrientationIfChanged(1);
                    onLiveFinished();
                    // 显示直播结束 View
                    if (playEndView != null) {
                        // The end view builds its counts from the same finish message.
                        playEndView.showViewCount(msgBean);
                    }
                    LogUtils.debug("RcSingleton-onReceiveEvent--RC_ROOM_MSG", "---直播结束--->" + msgBean.getContent());
                    break;
                // 有用户 显示 直播 数量
                case "spectators":
                    // 直播间
                    // 当前 观众 人数
                    JSONObject jsonObject1 = ChatMessageHelper.parseContent(msgBean);
                    if (jsonObject1 != null) {
                        // A missing num field shows as 0 viewers.
                        int num = jsonObject1.optInt("num", 0);
                        if (headerView != null)
                            headerView.setViewerCount(num);
                    }

                    LogUtils.info("RcSingleton-onReceiveEvent--RC_ROOM_MSG", "---直播间---当前--观众人数--->" + msgBean.getContent());
                    break;
                // 观众列表
                case "spectatorObj":
                    if (headerView != null) {
                        headerView.onUserListMessage(msgBean);
                    }
                    LogUtils.info("RcSingleton-onReceiveEvent--RC_ROOM_MSG", "---观众列表--->" + msgBean.getContent());
                    break;
                // 刷礼物
                case "gift":
                case "newGift":
                    if (chatView != null) {
                        // The gift animation path always gets the message, including free gifts
                        // from others.
                        chatView.onGiftMsg(msgBean);
                    }

                    if (chatMsgView != null) {
                        // A free gift ("is_free" equal to "1") goes into the chat list only when
                        // the current user sent it. Example: a free gift from another user
                        // animates but adds no chat line. The sub-fragment view is nested here, so
                        // it gets nothing when chatMsgView is null.
                        boolean isFree = "1".equals(ChatMessageHelper.getStringField("is_free", msgBean));
                        if (!isFree || ChatMessageHelper.isSelfBySenderUid(msgBean)) {
                            chatMsgView.addChatMessage(msgBean);
                            if (subFragmentView != null) {
                                subFragmentView.onChatMessage(msgBean);
                            }
                        }
                    }
                    LogUtils.info("RcSingleton-onReceiveEvent--RC_ROOM_MSG", "---送礼--->" + msgBean.getContent());
                    break;
                // 关注
                case "follow":
                    if (chatMsgView != null) {
                        chatMsgView.addChatMessage(msgBean);
                    }
                    if (subFragmentView != null) {
                        subFragmentView.onChatMessage(msgBean);
                    }
                    LogUtils.debug("RcSingleton-onReceiveEvent--RC_ROOM_MSG", "---关注--->" + msgBean.getContent());
                    break;
                // 点赞
                case "star":
                    // Single likes are only logged; room totals come through "stars".
                    LogUtils.info("RcSingleton-onReceiveEvent--RC_ROOM_MSG", "---用户点赞--->" + msgBean.getContent());
                    break;
                // 直播间   点赞 总数
                case "stars":
                    if (headerView != null) {
                        headerView.onRoomMessage(msgBean);
                    }
                    LogUtils.debug("RcSingleton-onReceiveEvent--RC_ROOM_MSG", "---直播间点赞总数--->" + msgBean.getContent());
                    break;
                // 直播间   关注人数
                case "follows":
                    // Follow counts and ranks below are only logged; nothing on screen changes.
                    LogUtils.debug("RcSingleton-onReceiveEvent--RC_ROOM_MSG", "---直播间关注人数--->" + msgBean.getContent());
                    break;
                // 直播间  礼物数量
                case "gifts":
                    if (headerView != null) {
                        headerView.onGiftMessage(msgBean);
                    }
                    LogUtils.debug("RcSingleton-onReceiveEvent--RC_ROOM_MSG", "---直播间礼物数量--->" + msgBean.getContent());
                    break;
                // 直播间  排名数
                case "ranks":
                    LogUtils.debug("RcSingleton-onReceiveEvent--RC_ROOM_MSG", "---直播间排名数--->" + msgBean.getContent());
                    break;
                // 禁言
                case "banned":
                    if (chatMsgView != null) {
                        chatMsgView.addChatMessage(msgBean);
                    }
                    if (subFragmentView != null) {
                        subFragmentView.onChatMessage(msgBean);
                    }
                    // The ban line is shown to everyone, while the toast appears only for the
                    // banned user.
                    if (ChatMessageHelper.isSelfByContentUid(msgBean)) {
                        ToastUtils.showToast("您已被管理员禁言");
                    }
                    LogUtils.info("SystemMessage-onReceiveEvent--RC_ROOM_MSG", "---banned--->" + msgBean.getContent());
                    break;
                case "unbanned":
                    // Unban adds no chat line; it only shows a toast to the affected user.
                    if (ChatMessageHelper.isSelfByContentUid(msgBean)) {
                        ToastUtils.showToast("已被取消禁言");
                    }
                    LogUtils.info("SystemMessage-onReceiveEvent--RC_ROOM_MSG", "---unbanned--->" + msgBean.getContent());
                    break;
                // 设置 和取消执行 房间管理员
                case "manage":
                case "unmanage":
                    // Manager changes go to the sub-fragment view as a room message rather than a
                    // chat message, and never reach the chat list.
                    if (chatView != null) {
                        chatView.onManagerMsg(msgBean);
                    }

                    if (subFragmentView != null) {
                        subFragmentView.onRoomMessage(msgBean);
                    }
                    LogUtils.info("SystemMessage-onReceiveEvent--RC_ROOM_MSG", "---unmanage--->" + msgBean.getContent());
                    break;
                // 红包
                case "bonus":
                    if (chatMsgView != null) {
                        chatMsgView.addChatMessage(msgBean);
                    }
                    // "bonus" goes to controlView.onRedPacketMessage, while "bonusNew" uses
                    // onRoomMessage instead.
                    if (controlView != null) {
                        controlView.onRedPacketMessage(msgBean);
                    }
                    if (subFragmentView != null) {
                        subFragmentView.onChatMessage(msgBean);
                    }
                    LogUtils.info("SystemMessage-onReceiveEvent--RC_ROOM_MSG", "---BONUS--->" + msgBean.getContent() + "---msgBean-->" + msgBean.toString());
                    break;
                // 红包
                case "bonusNew":
                    if (chatMsgView != null) {
                        chatMsgView.addChatMessage(msgBean);
                    }
                    if (controlView != null) {
                        controlView.onRoomMessage(msgBean);
                    }
                    if (subFragmentView != null) {
                        subFragmentView.onChatMessage(msgBean);
                    }
                    LogUtils.info("SystemMessage-onReceiveEvent--RC_ROOM_MSG", "---BONUS--->" + msgBean.getContent());
                    break;
                // 红包已被领完
                case "bonusover":
                    // The sold-out notice appears in chat only for the user whose uid is in the
                    // content.
                    if (ChatMessageHelper.isSelfByContentUid(msgBean)) {
                        if (chatMsgView != null) {
                            chatMsgView.addChatMessage(msgBean);
                        }
                        if (subFragmentView != null) {
                            subFragmentView.onChatMessage(msgBean);
                        }
                    }
                    LogUtils.info("SystemMessage-onReceiveEvent--RC_ROOM_MSG", "---BONUS--->" + msgBean.getContent());
                    break;
                // 福袋退回
                case "backbonus":
                    // Refund notice is a toast for the owner only; nothing is logged or added to
                    // chat.
                    if (ChatMessageHelper.isSelfByContentUid(msgBean)) {
                        ToastUtils.showToast("用户未抢福袋，钱已退回到账户");
                    }
                    break;
                case "openbonus":
                    if (chatMsgView != null) {
                        chatMsgView.addChatMessage(msgBean);
                    }
                    if (subFragmentView != null) {
                        subFragmentView.onChatMessage(msgBean);
                    }
                    LogUtils.info("SystemMessage-onReceiveEvent--RC_ROOM_MSG", "---BONUS--->" + msgBean.getContent());
                    break;
                // 垫片
                case "keep":
                case "switch":
                    // These pass through handleRoomMsg, while the ad actions further down use
                    // handleChatMsg.
                    if (chatView != null) {
                        chatView.handleRoomMsg(msgBean);
                    }
                    LogUtils.info("RcSingleton-onReceiveEvent--RC_ROOM_MSG", "---垫片-->" + msgBean);
                    break;
                // pk 开始
                case "startpk":
                    // PK start and the vote count below are only logged; just the PK end reaches
                    // the chat views.
                    LogUtils.info("SystemMessage-onReceiveEvent--RC_ROOM_MSG", "---PK-开启-->" + msgBean);
                    break;
                case "finishpk":
                    // PK 结果写入聊天（ChatRecordAdapter 的 PK 结束行，点开看结果）
                    if (chatMsgView != null) {
                        chatMsgView.addChatMessage(msgBean);
                    }
                    if (subFragmentView != null) {
                        subFragmentView.onChatMessage(msgBean);
                    }
                    LogUtils.info("SystemMessage-onReceiveEvent--RC_ROOM_MSG", "---PK--结束->" + msgBean);
                    break;
                case "choicepk":
                    LogUtils.info("SystemMessage-onReceiveEvent--RC_ROOM_MSG", "---PK-票数-->" + msgBean);
                    break;

                // link 房间
                case "links":
                // link 打开
                case "enableLink":
                // link 申请连麦
                case "applyLink":
                // link 取消连麦
                case "cancelLink":
                // link 开始 连麦
                case "startLink":
                // link 开始 推流
                case "streamAction":
                // link 连麦成功
                case "successLink":
                // link 销毁 通知
                case "destroyLink":
                    // Every link-mic action is passed to the link-mic view unchanged; this view
                    // decides what each one means.
                    if (linkMicView != null) {
                        linkMicView.onLinkMessage(msgBean);
                    }
                    if (msgBean != null)
                        LogUtils.info("RcSingleton-onReceiveEvent--RC_ROOM_MSG", "---LinkMsg--->" + msgBean);
                    break;

                case "startAd":
                case "stopAd":
                    // 广告的垫片
                    if (chatView != null) {
                        chatView.handleChatMsg(msgBean);
                    }
                    LogUtils.info("RcSingleton-onReceiveEvent--RC_ROOM_MSG", "---广告垫片-->" + msgBean);
                    break;
                // 开启 投票
                case "startvote":
                    // Vote start reaches the sub-fragment view as a chat event, while vote end
                    // below arrives as a chat notice.
                    if (chatMsgView != null) {
                        chatMsgView.handleVoteStart(msgBean);
                    }
                    if (subFragmentView != null) {
                        subFragmentView.onChatEvent(msgBean);
                    }
                    LogUtils.info("SystemMessage-onReceiveEvent--RC_ROOM_MSG", "---VOTE--->" + msgBean);
                    break;
                // 结束 投票
                case "finishvote":
                    if (chatMsgView != null) {
                        chatMsgView.handleVoteEnd(msgBean);
                    }
                    if (subFragmentView != null) {
                        subFragmentView.onChatNotice(msgBean);
                    }
                    LogUtils.info("SystemMessage-onReceiveEvent--RC_ROOM_MSG", "---VOTE--->" + msgBean);
                    break;
            }
        }
    }

    /**
     * 普通消息, 转为聊天消息显示
     */
    private void handleOrdinaryMessage(OrdinaryMessageHolder msgHolder) {
        if (chatMsgView != null) {
            String ordMessage;
            OrdinaryMessage ordinaryMessage = msgHolder.getMessage();
            if (ordinaryMessage.getContent() != null) {
                ordMessage = ordinaryMessage.toString();
                LogUtils.info("RcSingleton-onReceiveEvent--RC_ORDINARY_MSG", "---ordinaryMessage--->" + ordMessage);
            }
            CustomRoomMsgBean msgBean = new CustomRoomMsgBean();
            msgBean.setAction(ordinaryMessage.getAction());
            msgBean.setUid(ordinaryMessage.getUid());
            msgBean.setNickname(ordinaryMessage.getNickname());
            msgBean.setAvatar(ordinaryMessage.getAvatar());
            msgBean.setIdentity(ordinaryMessage.getIdentity());
            msgBean.setContent(ordinaryMessage.getContent());
            chatMsgView.addChatMessage(msgBean);
            if (subFragmentView != null) {
                subFragmentView.onChatMessage(msgBean);
            }
        }
    }

    /**
     * 被@的消息, 转为聊天消息显示
     */
    private void handleAtMessage(OrdinaryMessageHolder msgHolder) {
        if (chatMsgView != null) {
            String atMessage;
            OrdinaryMessage ordinaryMessage = msgHolder.getMessage();
            if (ordinaryMessage.getContent() != null) {
                atMessage = ordinaryMessage.toString();
                LogUtils.info("RcSingleton-onReceiveEvent--", "---@用户的消息--->" + atMessage);
            }
            CustomRoomMsgBean msgBean = new CustomRoomMsgBean();
            msgBean.setAction(ordinaryMessage.getAction());
            msgBean.setUid(ordinaryMessage.getUid());
            msgBean.setNickname(ordinaryMessage.getNickname());
            msgBean.setAvatar(ordinaryMessage.getAvatar());
            msgBean.setIdentity(ordinaryMessage.getIdentity());
            msgBean.setContent(ordinaryMessage.getAtJson());
            chatMsgView.addChatMessage(msgBean);
            if (subFragmentView != null) {
                subFragmentView.onChatMessage(msgBean);
            }
        }
    }

    // 进行 view 事件分发
    protected void dispatchEventToViews(EventMsg msg) {
        if (linkMicView != null) {
            linkMicView.dispatchEvent(msg);
        }
        if (loadingView != null) {
            loadingView.dispatchEvent(msg);
        }
        if (failedView != null) {
            failedView.dispatchEvent(msg);
        }
        if (prepareView != null) {
            prepareView.dispatchEvent(msg);
        }
        if (headerView != null) {
            headerView.dispatchEvent(msg);
        }
        if (chatView != null) {
            chatView.dispatchEvent(msg);
        }
        if (chatMsgView != null) {
            chatMsgView.dispatchEvent(msg);
        }
        if (bottomView != null) {
            bottomView.dispatchEvent(msg);
        }
        if (controlView != null) {
            controlView.onEvent(msg);
        }
        if (playEndView != null) {
            playEndView.dispatchEvent(msg);
        }
        if (playFinishedView != null) {
            playFinishedView.dispatchEvent(msg);
        }
        if (recordEndView != null) {
            recordEndView.dispatchEvent(msg);
        }
        if (subFragmentView != null) {
            subFragmentView.dispatchEvent(msg);
        }
    }

    /**
     * Returns true here, while LiveSubBaseFragment overrides it as final false.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Each view is released and then set to null, so an event or callback that still arrives
        // finds null and skips it. The sub-fragment view and clearScreenController are left
        // untouched here.
        if (linkMicView != null) {
            linkMicView.release();
            linkMicView = null;
        }
        if (loadingView != null) {
            loadingView.release();
            loadingView = null;
        }
        if (failedView != null) {
            failedView.release();
            failedView = null;
        }
        if (prepareView != null) {
            prepareView.release();
            prepareView = null;
        }
        if (headerView != null) {
            headerView.release();
            headerView = null;
        }
        if (chatView != null) {
            chatView.release();
            chatView = null;
        }
        if (chatMsgView != null) {
            chatMsgView.release();
            chatMsgView = null;
        }
        if (bottomView != null) {
            bottomView.release();
            bottomView = null;
        }
        if (controlView != null) {
            controlView.release();
            controlView = null;
        }

        if (playEndView != null) {
            playEndView.release();
            playEndView = null;
        }
        if (playFinishedView != null) {
            playFinishedView.release();
            playFinishedView = null;
        }
        if (recordEndView != null) {
            recordEndView.release();
            recordEndView = null;
        }

        // The media presenter is released after all views.
        if (mediaPresenter != null) {
            mediaPresenter.release();
            mediaPresenter = null;
        }

        // The base class runs only after this class has released its own references.
        super.onDestroyView();
    }

    /**
     * Every dialog exit in this class goes through here, so a subclass can override it; the
     * back-key paths call popFragment directly instead.
     */
    protected void exitLiveRoom() {
        FragmentControl.getInstance().popFragment();
    }
}
