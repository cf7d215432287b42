/*
 * Drives the link-mic (co-hosting) panel of a live room. Bus events and room messages are turned
 * into a fresh LinkState and into matching controls on the two LinkLayoutOperationView panels.
 * Every reset goes through applyLinkState, which replaces linkState, hands it to liveRoom, and
 * picks listeners and stream views by the state's link type (1 or 2) and permission (1 viewer, 2
 * host, per the code's own comments). A viewer moves from request, to apply result, to acceptance,
 * to a stream switch or merge result, and finally to pushing on a switched playback URL. The
 * hangup, stop, end and termination paths stop the pusher or player, switch playback back to the
 * stream-index URL and rebuild a closed state.
 */
package cn.talvavel.seefm.ui.live.commview;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.CanMoveFrameView;
import cn.talvavel.seefm.base.customview.LinkLayoutOperationView;
import cn.talvavel.seefm.base.customview.RoundedTXCloudVideoView;
import cn.talvavel.seefm.base.customview.WaitingUserListWindow;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.PermissionUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.CommonStrings;
import cn.talvavel.seefm.model.entity.LinkMicBean;
import cn.talvavel.seefm.model.entity.LinkMicBeanInit;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.model.modmgr.link.LinkState;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.live.base.LiveBaseView;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.base.utils.ScreenUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间连线视图
 */
public class LiveLinkMicViewV2 extends LiveBaseView {

    /**
     * Log tag, used only by startLinkPlay; the other handlers log under their own literal tags.
     */
    private static final String TAG = "LiveLinkMicViewV2";

    /**
     * 自动连接
     */
    public static final int MODE_AUTO_LINK = 0x1;

    /**
     * Panel shared by both link types; in link type 2 it is the only panel updated, while the
     * portrait panel also receives updates in link type 1 and in some type-independent handlers
     * such as onLinkApplyResult, onWaitCountChanged and onStreamSwitch.
     */
    @BindView(R.id.link_layout_show_portrait)
    LinkLayoutOperationView link_layout_show_portrait;
    @BindView(R.id.link_layout_life)
    LinkLayoutOperationView link_layout_life;
    @BindView(R.id.switch_link_camera_img)
    View switch_link_camera_img;
    /**
     * Container handed to the link pusher or link player; startLinkPlay and showLinkPlayer resize
     * it to a square pinned to the top-right corner.
     */
    @BindView(R.id.can_move_view)
    CanMoveFrameView can_move_view;
    /**
     * Video surface passed to the pusher for viewers and to the player for a host in link type 2.
     */
    @BindView(R.id.video_view)
    RoundedTXCloudVideoView txCloudVideoView;
    /**
     * Loading indicator, handed only to the host-side link player in link type 2.
     */
    @BindView(R.id.iv_loading)
    SimpleDraweeView ivLoading;

    /**
     * Replaced by a new object on every applyLinkState call, so any flag it holds (applying,
     * linking, connected, playing, URLs) is lost on rebuild. It stays null until the first
     * applyLinkState call; onLinkStop and stopWaitingLink check for null, and the other handlers
     * use it directly.
     */
    private LinkState linkState;
    /**
     * Top margin in pixels for the floating video square, resolved once from the dp_90 dimension
     * when the view is constructed.
     */
    private int marginTop = ScreenUtils.getDimensionPixels(R.dimen.dp_90);
    /**
     * Only MODE_AUTO_LINK changes behaviour: with it, onFirstLoad builds a closed link state at
     * once instead of waiting for a bus event.
     */
    private int mode;

    /**
     * Uses mode 0, so no link state is built on first load; the first state then comes from a bus
     * event such as 2000, 3003 or 3019.
     */
    public LiveLinkMicViewV2(View view, LiveRoomPresenter livePresenter) {
        this(view, livePresenter, 0);
    }

    public LiveLinkMicViewV2(View view, LiveRoomPresenter livePresenter, int mode) {
        super(view, livePresenter);
        this.mode = mode;
    }

    /**
     * Created lazily the first time a host in link type 2 is applied, and kept across later
     * rebuilds; later rebuilds dismiss it instead of creating a new one. Its user list and wait
     * count are fed by onEvent code 3275 and onWaitCountChanged.
     */
    private WaitingUserListWindow waitingWindow;

    @Override
    protected void onFirstLoad() {
        // With auto-link, the initial state is closed (action 0) and carries no snapshot, so the
        // wait count starts at 0.
        if(mode == MODE_AUTO_LINK){
            applyLinkState(0, null);
        }
    }

    private void initViews() {
    }

    @Override
    protected void onStatusChanged(int width, int height) {

    }

    @Override
    protected void updateLayout(int left, int top, int right, int bottom) {

    }

    @Override
    protected boolean needsBottomBar() {
        return true;
    }

    /**
     * Handles bus code 3019: rebuilds a closed state without stopping any pusher or player, unlike
     * restoreLinkState, which tears the running link down first.
     */
    private void resetLink(){
        ModuleManager.getGiftRoomManager().setLinking(false);
        applyLinkState(0, null);
    }

    /**
     * 恢复当前连线状态
     */
    private void restoreLinkState() {
        // The snapshot comes from link_data of the gift room's LiveData; a blank LinkMicBeanInit
        // stands in when there is no LiveData.
        LinkMicBeanInit linkMicBeanInit = null;
        if(ModuleManager.getGiftRoomManager().getLiveData()!=null){
            linkMicBeanInit = ModuleManager.getGiftRoomManager().getLiveData().getLink_data();
        }else{
            linkMicBeanInit = new LinkMicBeanInit();
        }
        // The running link is torn down before applyLinkState replaces linkState, because after
        // that the flags saying what to stop are gone. Live type 2 goes through the host teardown
        // in stopWaitingLink and then onLinkStop; any other type goes through onLinkStop.
        if (liveRoom.getLiveType() == 2) {
            stopWaitingLink();
            onLinkStop();
        } else {
            onLinkStop();
        }

        // getLink_data may return null, so a blank bean is used, and the is_link check below never
        // dereferences null.
        if(linkMicBeanInit == null) {
            linkMicBeanInit = new LinkMicBeanInit();
        }

        // is_link is set to 1 by onHostStartLink and to 0 by onLinkEndMsg. When it is 1, the state
        // is rebuilt as open with the snapshot's wait count and link status, and both panels
        // receive the late-join data.
        if (linkMicBeanInit.getIs_link() == 1) {
            applyLinkState(1, linkMicBeanInit);
            link_layout_life.setLaterJoinData(linkMicBeanInit);
            link_layout_show_portrait.setLaterJoinData(linkMicBeanInit);
        } else{
            applyLinkState(0, null);
        }
        ModuleManager.getGiftRoomManager().setLinking(false);
    }

    /**
     * Builds a new LinkState from liveRoom: live type, room number, layout type and program id.
     * action 1 marks it open, any other value closed. The snapshot, when given, supplies the wait
     * count and whether a link is already running. The panels and stream views are then wired by
     * link type and permission, so calling this is also how listeners get replaced.
     */
    private void applyLinkState(int action, LinkMicBeanInit linkMicBeanInit) {
        // The camera switch button is hidden on every rebuild; only showLinkPlayer shows it again,
        // for live type 1.
        switch_link_camera_img.setVisibility(View.GONE);
        ModuleManager.getGiftRoomManager().setLinking(false);
        // liveRoom receives the same object that this view mutates later, so flags set by the
        // handlers below are visible to it without another setLinkState call.
        linkState = new LinkState();
        liveRoom.setLinkState(this.linkState);
        linkState.setLiveType(liveRoom.getLiveType());
        linkState.setRoomNumber(liveRoom.getRoomNumber());
        linkState.setLayoutType(liveRoom.getLayoutType());
        linkState.setProgramId(liveRoom.getProgramId());
        // Without a snapshot the wait count is 0. For example, a snapshot with link_count 3 and
        // link_status 1 gives waitCount 3 and hasLink true, while link_status 0 gives hasLink
        // false.
        linkState.setWaitCount(0);
        if(linkMicBeanInit!=null) {
            linkState.setWaitCount(linkMicBeanInit.getLink_count());
            if (linkMicBeanInit.getLink_status() == 1) {//是否在连线
                linkState.setHasLink(true);//当前有连线
            } else {
                linkState.setHasLink(false);
            }
        }
        if (action == 1) {
            linkState.setOpen(true);
        } else {
            linkState.setOpen(false);
        }

        // This method assigns neither link type nor permission; the branches read what the new
        // LinkState reports, and values other than 1 or 2 leave the panels and stream views
        // untouched.
        switch (linkState.getLinkType()) {
            case 1:
                // Link type 1 binds and wires both panels the same way, so the two layouts stay in
                // step.
                link_layout_life.bindLiveInfo(liveRoom.getLiveType(),liveRoom.getRoomNumber());
                link_layout_show_portrait.bindLiveInfo(liveRoom.getLiveType(),liveRoom.getRoomNumber());
                switch (linkState.getPermission()) {
                    case 1:
                        // A viewer's pusher is given the movable container and video view here,
                        // ahead of time, so that showLinkPlayer only has to start publishing into
                        // them.
                        ModuleManager.getLinkMicPusher().setContainerView(can_move_view);
                        ModuleManager.getLinkMicPusher().setVideoView(txCloudVideoView);
                        // Closed (action 0) shows the closed status for this permission; open
                        // (action 1) shows the initial "apply" controls.
                        if (action == 0) {
                            link_layout_life.setCloseStatus(linkState.getPermission());
                            link_layout_show_portrait.setCloseStatus(linkState.getPermission());
                        } else if (action == 1) {
                            link_layout_life.setUserLinkMicInit();
                            link_layout_show_portrait.setUserLinkMicInit();
                            LogUtils.info("setUserLinkMicInit","----setUserLinkMicInit---111111->");
                        }
                        // The primary click applies for a link, throttled by ClickUtils.canClick
                        // against repeated taps; the secondary click asks for confirmation before
                        // hanging up. New listener objects are created on every rebuild.
                        link_layout_life.setOnFunctionClickListener(new LinkLayoutOperationView.OnFunctionClickListener() {
                            @Override
                            public void onPrimaryClick() {//申请连线
                                if (ClickUtils.canClick()) {
                                    requestLink();
                                }
                            }

                            @Override
                            public void onSecondaryClick() {//结束连线点击
                                showHangupDialog();
                            }
                        });
                        link_layout_show_portrait.setOnFunctionClickListener(new LinkLayoutOperationView.OnFunctionClickListener() {
                            @Override
                            public void onPrimaryClick() {
                                if (ClickUtils.canClick()) {
                                    requestLink();
                                }
                            }

                            @Override
                            public void onSecondaryClick() {
                                showHangupDialog();
                            }
                        });
                        break;
                    case 2:
                        // A host in link type 1 only gets a panel status: closed shows the
                        // host-closed view, open shows the apply controls. No stream view or
                        // listener is set in this branch.
                        if (action == 0) {
                            link_layout_life.setShowHostClose();
                            link_layout_show_portrait.setShowHostClose();
                        } else if (action == 1) {
                            link_layout_life.setUserLinkMicInit();
                            link_layout_show_portrait.setUserLinkMicInit();
                        }
                        break;
                }
                break;
            case 2:
                // Link type 2 drives only link_layout_life; the portrait panel is not bound here.
                link_layout_life.bindLiveInfo(liveRoom.getLiveType(),liveRoom.getRoomNumber());
                switch (linkState.getPermission()) {
                    case 1://用户 可申请连线
                        // Same viewer wiring as in link type 1, but on the single panel.
                        ModuleManager.getLinkMicPusher().setContainerView(can_move_view);
                        ModuleManager.getLinkMicPusher().setVideoView(txCloudVideoView);
                        if (action == 0) {
                            link_layout_life.setCloseStatus(linkState.getPermission());
                        } else if (action == 1) {
                            link_layout_life.setUserLinkMicInit();
                        }
                        link_layout_life.setOnFunctionClickListener(new LinkLayoutOperationView.OnFunctionClickListener() {
                            @Override
                            public void onPrimaryClick() {//申请连线
                                if (ClickUtils.canClick()) {
                                    requestLink();
                                }
                            }

                            @Override
                            public void onSecondaryClick() {//结束连线点击
                                showHangupDialog();
                            }
                        });
                        break;
                    case 2://主持人
                        // A host in link type 2 pulls the guest's stream, so the link player (not
                        // the pusher) gets the container, video and loading views. The panel shows
                        // the closed status whatever the action is.
                        ModuleManager.getLinkMicPlayer().setContainerView(can_move_view);
                        ModuleManager.getLinkMicPlayer().setVideoView(txCloudVideoView);
                        ModuleManager.getLinkMicPlayer().setLoadingView(ivLoading);
                        link_layout_life.setCloseStatus(linkState.getPermission());
                        // The waiting list is built once with rootView and the presenter; each
                        // later rebuild only dismisses it, so an open list does not outlive a
                        // state change.
                        if (waitingWindow == null) {
                            waitingWindow = new WaitingUserListWindow(rootView, livePresenter);
                        } else {
                            waitingWindow.dismiss();
                        }
                        link_layout_life.setOnFunctionClickListener(new LinkLayoutOperationView.OnFunctionClickListener() {
                            @Override
                            public void onPrimaryClick() {
                                if (ClickUtils.canClick()) {
                                    // A host's primary click loads the link-mic applicant list
                                    // through the gift-room manager instead of applying for a
                                    // link.
                                    ModuleManager.getGiftRoomManager().loadLinkMicList();
                                }
                            }

                            @Override
                            public void onSecondaryClick() {//结束连线点击
                                showHangupDialog();
                            }
                        });
                        break;
                }
                break;
        }
    }

    /**
     * 请求连线
     */
    private void requestLink() {
        // No request is sent once the programme is no longer live; the toast tells the user it has
        // ended.
        if (!liveRoom.isLiving()) {
            ToastUtils.showToast("节目结束啦～");
            return;
        }
        // applying is set only by a successful onLinkApplyResult and cleared by any rebuild, so
        // this blocks a second application while one is pending.
        if (linkState.isApplying()) {
            ToastUtils.showToast("已申请连线");
            return;
        }
        // The apply call runs only after the media permissions in CommonStrings.PERMISSIONS_MEDIA
        // are granted; a denial does nothing further. The server's reply is handled when bus code
        // 3270 reaches onLinkApplyResult.
        PermissionUtils.requestWithCallback(new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(boolean granted) {
                if (granted) {
                    // 申请连线
                    ModuleManager.getGiftRoomManager().applyLinkMic(linkState.getProgramId());
                }
            }
        }, CommonStrings.PERMISSIONS_MEDIA);
    }

    /**
     * 用户申请连线
     */
    private void onLinkApplyResult(EventMsg eventMessage) {
        // The null check on the payload comes before the cast; any path without a usable bean
        // shows the generic failure toast.
        if (eventMessage.getData() != null) {
            LinkMicBean linkMicBean = (LinkMicBean) eventMessage.getData();
            if (linkMicBean != null) {
                // Status "1" is accepted only when a stream is attached. Status "3" means the user
                // is muted, and any other status shows the server's message from getM.
                if (StringUtils.isEqual("1", linkMicBean.getStatus())) {
                    if (linkMicBean.getStream() != null) {
                        // The push URL is kept on linkState for showLinkPlayer, which publishes to
                        // it once the host accepts. The panels switch to the "applied" view
                        // showing the current wait count.
                        linkState.setPushUrl(linkMicBean.getStream().getPush());
                        linkState.setApplying(true);
                        link_layout_life.setUserLinkMicApply(linkState.getWaitCount());
                        link_layout_show_portrait.setUserLinkMicApply(linkState.getWaitCount());
                        ToastUtils.showToast("连线需要佩戴耳机");
                    } else {
                        ToastUtils.showToast("申请失败");
                    }
                } else if (StringUtils.isEqual("3", linkMicBean.getStatus())) {//被禁言
                    ToastUtils.showToast("已被禁言，无法申请");
                } else {
                    ToastUtils.showToast(linkMicBean.getM());
                }
            } else {
                ToastUtils.showToast("申请失败");
            }
        } else {
            ToastUtils.showToast("申请失败");
        }
    }

    /**
     * 开启连线结果
     */
    private void onLinkOpenResult(EventMsg eventMessage) {
        if (eventMessage != null) {
            LinkMicBean linkMicBean = (LinkMicBean) eventMessage.getData();
            if (linkMicBean != null) {
                // Status "1" means linking was opened now: the host panel's waiting count is reset
                // to 0 and the waiting list cleared. Status "2" means it was already open, so only
                // the open flag is set.
                if (StringUtils.isEqual("1", linkMicBean.getStatus())) {
                    link_layout_life.setWaitApplyLink(0);
                    waitingWindow.clear();
                    linkState.setOpen(true);
                    ToastUtils.showToast("开起成功");
                } else if (StringUtils.isEqual("2", linkMicBean.getStatus())) {
                    linkState.setOpen(true);
                    ToastUtils.showToast("已开起连线");
                } else {
                    ToastUtils.showToast("开起失败");
                }
            } else {
                ToastUtils.showToast("开起失败");
            }
        } else {
            ToastUtils.showToast("开起失败");
        }
    }

    /**
     * 用户取消申请连线
     */
    private void onLinkCancelResult(EventMsg eventMessage) {
        if (eventMessage != null) {
            // The payload is cast to StatusBean, and code 200 means the cancel succeeded; any
            // other code shows the event's own message.
            if (((StatusBean) eventMessage.getData()).getC() == 200) {
                ToastUtils.showToast("您已取消申请连线");
                // If the viewer was already publishing, the pusher is stopped and liveRoom leaves
                // link mode before the state is rebuilt, because the rebuild drops the linking
                // flag.
                if (linkState.isLinking()) {
                    ModuleManager.getLinkMicPusher().stop();
                    LogUtils.info("RcSingleton", "----222222---ccccc----->");
                    liveRoom.setInLink(false);
                }
                // The rebuild uses action 1, so linking stays open and the viewer can apply again.
                applyLinkState(1, null);
            } else {
                ToastUtils.showToast(eventMessage.getMsg());
            }
        } else {
            ToastUtils.showToast("取消失败");
        }
    }

    /**
     * 关闭连线
     */
    private void onLinkCloseResult(EventMsg eventMessage) {
        if (eventMessage != null) {
            // Only failures are reported; a successful close changes no state here.
            if (((StatusBean) eventMessage.getData()).getC() != 200) {
                ToastUtils.showToast("关闭失败");
            }
        } else {
            ToastUtils.showToast("关闭失败");
        }
    }

    /**
     * 结束连线结果
     */
    private void onLinkStopResult(EventMsg eventMessage) {
        if (eventMessage != null) {
            LinkMicBean linkMicBean = (LinkMicBean) eventMessage.getData();
            if (linkMicBean != null) {
                // Any status other than "1" counts as a failed stop; success leaves the state to
                // other handlers.
                if (!StringUtils.isEqual("1", linkMicBean.getStatus())) {
                    ToastUtils.showToast("关闭失败");
                }
            } else {
                ToastUtils.showToast("关闭失败");
            }
        } else {
            ToastUtils.showToast("关闭失败");
        }
    }

    /**
     * 主持人保存连线拉流地址
     */
    private void onLinkPullResult(EventMsg eventMessage) {
        if (eventMessage.getData() != null) {
            LinkMicBean linkMicBean = (LinkMicBean) eventMessage.getData();
            if (linkMicBean != null) {
                // The waiting list is dismissed as soon as a bean arrives, even if it carries no
                // pull address.
                waitingWindow.dismiss();
                if (linkMicBean.getPull() != null) {
                    // The RTMP pull URL is stored for onMergeResult, which starts the host's
                    // playback from it once a merge succeeds in link type 2.
                    linkState.setPullUrl(linkMicBean.getPull().getRtmp());
                    LogUtils.info("onReceiveEvent", "-生活直播-主持人保存连线拉流地址--->" + linkState.getPullUrl());
                }
            }
        }
    }

    /**
     * 连线等待人数刷新
     */
    public void onWaitCountChanged(CustomRoomMsgBean customRoomMsgBean) {
        if (customRoomMsgBean != null) {
            try {
                // The content is JSON with a "num" field; for example {"num":4} sets waitCount to
                // 4. A malformed body is printed and leaves the state unchanged.
                JSONObject jsonObject = new JSONObject(customRoomMsgBean.getContent());
                if (jsonObject.has("num")) {
                    linkState.setWaitCount(jsonObject.getInt("num"));
                    // A host in link type 2 sees the count in the waiting list; a viewer who is
                    // not linking sees it on the panels. A viewer who is already linking keeps the
                    // linking view instead.
                    if (linkState.getPermission() == 2 && linkState.getLinkType() == 2) {
                        waitingWindow.setWaitCount(linkState.getWaitCount());
                    } else if (!linkState.isLinking()) {//没有在和主持人连线
                        link_layout_life.setWaitCount(linkState.getWaitCount());
                        link_layout_show_portrait.setWaitCount(linkState.getWaitCount());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 主持人开起连线
     */
    public void onHostStartLink() {
        // Records is_link 1 in the LiveData snapshot, creating link_data if it is missing, so that
        // a later restoreLinkState rebuilds an open state.
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if(liveData!=null){
            LinkMicBeanInit data = liveData.getLink_data();
            if(data==null){
                LinkMicBeanInit init = new LinkMicBeanInit();
                init.setIs_link(1);
                liveData.setLink_data(init);
            }else{
                data.setIs_link(1);
            }
        }

        // Link type 1 rebuilds an open state for both permissions and posts a system chat line
        // (code 2005, sender "my_system"). Link type 2 does so only for viewers, so a host in type
        // 2 keeps its current state.
        switch (linkState.getLinkType()) {
            case 1:
                switch (linkState.getPermission()) {
                    case 1:
                        applyLinkState(1, null);
                        EventBusHelper.postEvent(new EventMsg(2005, new CustomRoomMsgBean("my_system", "", "", "", "", "主持人已发起连线")));
                        break;
                    case 2:
                        applyLinkState(1, null);
                        EventBusHelper.postEvent(new EventMsg(2005, new CustomRoomMsgBean("my_system", "", "", "", "", "主持人已发起连线")));
                        break;
                }
                break;
            case 2:

                if (linkState.getPermission() == 1) {
                    applyLinkState(1, null);
                    EventBusHelper.postEvent(new EventMsg(2005, new CustomRoomMsgBean("my_system", "", "", "", "", "主持人已发起连线")));
                }
                break;
        }
    }

    /**
     * 结束连线 连线系统消息
     */
    public void onLinkEndMsg(CustomRoomMsgBean customRoomMsgBean) {
        // Clears is_link in the snapshot so that restoreLinkState later rebuilds a closed state; a
        // missing link_data is left missing.
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if(liveData!=null){
            LinkMicBeanInit data = liveData.getLink_data();
            if(data!=null){
                data.setIs_link(0);
            }
        }
        // The nickname stays empty when the field is absent or the content is not JSON. A
        // non-empty nickname produces the "link with host has ended" line; an empty one produces
        // the "host closed linking" line.
        String nickname = "";
        try {
            JSONObject jsonObject = new JSONObject(customRoomMsgBean.getContent());
            if (jsonObject.has("nickname")) {
                nickname = jsonObject.getString("nickname");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (StringUtils.isNotEmpty(nickname)) {
            EventBusHelper.postEvent(new EventMsg(2005, new CustomRoomMsgBean("my_system", "", "", "", "", nickname + "和主持人的连线已结束")));
        } else {
            EventBusHelper.postEvent(new EventMsg(2005, new CustomRoomMsgBean("my_system", "", "", "", "", nickname + "主持人已关闭连线")));
        }
        switch (linkState.getLinkType()) {
            case 1:
                if (linkState.getPermission() == 1) {
                    // A viewer who is publishing stops the pusher, leaves link mode, and switches
                    // playback back to the URL of the player controller's current stream index
                    // with type 1, then posts 3032. A viewer who was only connected just gets the
                    // thank-you toast.
                    if (linkState.isLinking()) {
                        ModuleManager.getLinkMicPusher().stop();
                        liveRoom.setInLink(false);
                        // Across this view, switchUrlWithType uses type 1 for the regular stream,
                        // paired with event 3032, and type 5 for the link's acc address, paired
                        // with event 3030.
                        String url = ModuleManager.getPlayerController().getStreamUrl(ModuleManager.getPlayerController().getStreamIndex());
                        ModuleManager.getPlayerController().switchUrlWithType(url, 1);
                        EventBusHelper.postEvent(new EventMsg(3032));
                    } else if (linkState.isConnected()) {
                        ToastUtils.showToast("连线结束，感谢您的配合");
                    }
                }
                applyLinkState(0, null);
                break;
            case 2:
                switch (linkState.getPermission()) {
                    case 1://用户
                        if (linkState.isLinking()) {
                            ModuleManager.getLinkMicPusher().stop();
                            liveRoom.setInLink(false);
                            String url = ModuleManager.getPlayerController().getStreamUrl(ModuleManager.getPlayerController().getStreamIndex());
                            LogUtils.info("onReceiveEvent", "---用户切回到 延时流-->");
                            ModuleManager.getPlayerController().switchUrlWithType(url, 1);
                            EventBusHelper.postEvent(new EventMsg(3032));
                            ToastUtils.showToast("本次连线结束");
                        }
                        applyLinkState(0, null);
                        break;
                    case 2://主持人
                        // playing is set only by startLinkPlay, so the link player is stopped only
                        // if the host actually started pulling.
                        if (linkState.isPlaying()) {//主持人拉流也需要关闭
                            ModuleManager.getLinkMicPlayer().stop();
                        }
                        if (waitingWindow != null) {
                            waitingWindow.dismiss();
                        }
                        ToastUtils.showToast("本次连线结束");
                        applyLinkState(0, null);
                        break;
                    default:
                        applyLinkState(0, null);
                }
                break;
            // Unknown link types still rebuild a closed state, so the end message always resets
            // the panels.
            default:
                applyLinkState(0, null);
                break;
        }
    }

    /**
     * 主持人接受连线
     */
    public void onGuestAccepted(CustomRoomMsgBean customRoomMsgBean) {
        // Parses uid and nickname with optString, which yields empty strings for missing fields.
        // The uid is compared with the logged-in user's number to tell one's own acceptance from
        // someone else's.
        LogUtils.info("RcSingleton-onReceiveEvent--RC_ROOM_MSG", "---主持人接受连线--->" + customRoomMsgBean.getContent());
        String uid = "";
        String nickname = "";
        try {
            JSONObject jsonObject = new JSONObject(customRoomMsgBean.getContent());
            uid = jsonObject.optString("uid");
            nickname = jsonObject.optString("nickname");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String userId = "";
        // userId stays empty when there is no login data.
        if (ModuleManager.getUserManager().getLoginData() != null) {
            userId = ModuleManager.getUserManager().getLoginData().getNumber();
        }
        switch (linkState.getLinkType()) {
            case 1:
                switch (linkState.getPermission()) {
                    case 1:
                        // In link type 1 the accepted viewer only gets the "linking with host"
                        // view and a toast; publishing starts later, when onStreamSwitch receives
                        // push 1. Other viewers still applying get a thank-you toast.
                        if (StringUtils.isEqual(userId, uid)) {
                            link_layout_life.setLLinking("主持人");
                            link_layout_show_portrait.setLLinking("主持人");
                            ToastUtils.showToast("连线即将开启");
                        } else {
                            //为其他人
                            if (linkState.isApplying()) {
                                ToastUtils.showToastRes(R.string.str_thanks_link_other);
                            }
                        }
                        break;
                    case 2:
                        // A host in link type 1 shows the accepted guest's nickname on both
                        // panels.
                        link_layout_life.setLLinking(nickname, true);
                        link_layout_show_portrait.setLLinking(nickname, true);
                        break;
                }
                break;
            case 2:
                switch (linkState.getPermission()) {
                    case 1:
                        //当前是用户
                        if (StringUtils.isEqual(userId, uid)) {
                            // In link type 2 the accepted viewer starts publishing at once through
                            // showLinkPlayer, without waiting for a stream switch message.
                            link_layout_life.setLLinking("主持人");
                            showLinkPlayer();
                        }
                        break;
                    case 2:
                        // A host in link type 2 marks the state as linking and shows the guest's
                        // nickname; the guest's stream is pulled only after a successful merge.
                        linkState.setLinking(true);
                        link_layout_life.setLLinking(nickname);
                        break;
                }
                break;
        }

    }

    /**
     * 合流结果
     */
    public void onMergeResult(CustomRoomMsgBean customRoomMsgBean) {
        String uid = "";
        String avatar = "";
        String nickname = "";
        String acc = "";
        String userId = "";
        // code starts at 1 (failure), so a null bean, a JSON error or a missing "failed" field all
        // take the failure branch; failed 0 is success. For example,
        // {"uid":"7","failed":0,"nickname":"A"} gives hasLink true and posts "A" plus the success
        // notice.
        int code = 1;
        if (ModuleManager.getUserManager().getLoginData() != null) {
            userId = ModuleManager.getUserManager().getLoginData().getNumber();
        }
        if (customRoomMsgBean != null) {
            LogUtils.debug("RcSingleton-onReceiveEvent--RC_ROOM_MSG", "---合流是否成功-的消息-->" + customRoomMsgBean.getContent());
            try {
                String content = customRoomMsgBean.getContent();
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.has("uid")) {
                    uid = jsonObject.getString("uid");
                }
                if (jsonObject.has("avatar")) {
                    avatar = jsonObject.getString("avatar");
                }
                if (jsonObject.has("failed")) {
                    code = jsonObject.getInt("failed");
                } else {
                    code = 1;
                }
                if (jsonObject.has("nickname")) {
                    nickname = jsonObject.getString("nickname");
                }
                if (jsonObject.has("live_url")) {
                    acc = jsonObject.getString("live_url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showToast("连接失败");
            }
        } else {
            ToastUtils.showToast("连接失败");
        }
        // Values of "failed" other than 0 and 1 change nothing.
        switch (code) {
            case 0:
                // On success everyone in the room gets the system chat notice, whoever the linked
                // user is.
                linkState.setHasLink(true);
                String notice = nickname + "已成功和主持人连线";
                CustomRoomMsgBean chatBean = new CustomRoomMsgBean("my_system", "", "", "", "", notice);
                EventBusHelper.postEvent(new EventMsg(2005, chatBean));

                switch (linkState.getLinkType()) {
                    case 1:
                        switch (linkState.getPermission()) {
                            case 1:// 用户连线
                                // The linked viewer passes 0 as the last argument to
                                // setLLinkSuccess and other viewers pass 8. Only the linked viewer
                                // sets the gift-room linking flag, connected and liveRoom's link
                                // mode.
                                if (StringUtils.isEqual(userId, uid)) {
                                    link_layout_life.setLLinkSuccess(avatar, nickname, uid, 0);
                                    link_layout_show_portrait.setLLinkSuccess(avatar, nickname, uid, 0);
                                    ModuleManager.getGiftRoomManager().setLinking(true);
                                    linkState.setConnected(true);
                                    liveRoom.setInLink(true);
                                } else {
                                    link_layout_life.setLLinkSuccess(avatar, nickname, uid, 8);
                                    link_layout_show_portrait.setLLinkSuccess(avatar, nickname, uid, 8);
                                }
                                break;
                            case 2:// 主持人
                                // A host in link type 1 shows the guest with the same last
                                // argument as other viewers, 8, and sets the gift-room linking
                                // flag.
                                link_layout_life.setLLinkSuccess(avatar, nickname, uid, 8);
                                link_layout_show_portrait.setLLinkSuccess(avatar, nickname, uid, 8);
                                ModuleManager.getGiftRoomManager().setLinking(true);
                                break;
                        }
                        break;
                    case 2://生活圈连线
                        switch (linkState.getPermission()) {
                            case 1://用户连线

                                // In link type 2 the linked viewer also stores live_url as the acc
                                // address, switches playback to it with type 5 and posts 3030.
                                if (StringUtils.isEqual(userId, uid)) {
                                    ModuleManager.getGiftRoomManager().setLinking(true);
                                    link_layout_life.setLLinkSuccess(avatar, nickname, uid, 0);
                                    linkState.setConnected(true);
                                    LogUtils.info("getTXPlayMgr", "--生活直播连线的Acc地址->" + acc);
                                    linkState.setAccUrl(acc);
                                    ModuleManager.getPlayerController().switchUrlWithType(acc, 5);
                                    EventBusHelper.postEvent(new EventMsg(3030));
                                    liveRoom.setInLink(true);
                                } else {
                                    link_layout_life.setLLinkSuccess(avatar, nickname, uid, 8);
                                }
                                break;
                            case 2://主持人
                                // A host in link type 2 starts pulling only when onLinkPullResult
                                // already stored a pull URL; without one, the merge is shown but
                                // no stream plays.
                                ModuleManager.getGiftRoomManager().setLinking(true);
                                linkState.setConnected(true);
                                link_layout_life.setLLinkSuccess(avatar, nickname, uid, 0);
                                if (StringUtils.isNotEmpty(linkState.getPullUrl())) {
                                    startLinkPlay(linkState.getPullUrl());
                                }
                                break;
                        }
                        break;
                }
                break;
            case 1:
                // Failure clears hasLink; only the failing viewer, matched by uid, or the host
                // sees a toast.
                linkState.setHasLink(false);
                switch (linkState.getLinkType()) {
                    case 1:
                        switch (linkState.getPermission()) {
                            case 1:// 用户连线
                                if (StringUtils.isEqual(userId, uid)) {
                                    ToastUtils.showToast("连线失败");
                                }
                                break;
                            case 2:// 主持人
                                ToastUtils.showToast("连线失败");
                                break;
                        }
                        break;
                    case 2:
                        switch (linkState.getPermission()) {
                            case 1:// 用户连线
                                if (StringUtils.isEqual(userId, uid)) {
                                    ToastUtils.showToast("连线失败");
                                }
                                break;
                            case 2:// 主持人
                                ToastUtils.showToast("用户连线失败");
                                break;
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onEvent(EventMsg eventMessage) {
        // The base class handles the event first, then the code picks a handler. 2000 and 5000
        // rebuild a closed state without teardown, 3003 restores from the LiveData snapshot, 3019
        // resets, 3054 and 3153 hang up, 3278 terminates, and 3270 to 3276 carry server replies.
        super.onEvent(eventMessage);
        switch (eventMessage.getCode()) {
            case 2000:
            case 5000:
                applyLinkState(0, null);
                break;
            case 3003:
                restoreLinkState();
                break;
            case 3019:
                resetLink();
                break;
            case 3054:
                hangupLink();
                break;
            case 3153:
                hangupLink();
                break;
            case 3278:
                onLiveLinkTermination();
                break;
            case 3270:
                onLinkApplyResult(eventMessage);
                break;
            case 3271:
                onLinkCancelResult(eventMessage);
                break;
            case 3272:
                onLinkCloseResult(eventMessage);
                break;
            case 3273:
                onLinkOpenResult(eventMessage);
                break;
            case 3274:
                onLinkStopResult(eventMessage);
                break;
            case 3275:
                // The payload is passed on as a raw List to the host's waiting list.
                waitingWindow.setUserList((List) eventMessage.getData());
                break;
            case 3276:
                onLinkPullResult(eventMessage);
                break;
        }
    }

    /**
     * Tears the link down without a server call, then always leaves link mode and rebuilds a
     * closed state. Only viewers stop the pusher and switch back to the regular stream; hosts stop
     * nothing here.
     */
    private void onLiveLinkTermination() {
        switch (linkState.getLinkType()) {
            case 1:
                if (linkState.getPermission() == 1) {
                    // In link type 1 a viewer who was only connected, not publishing, gets the
                    // thank-you toast instead of a stream switch.
                    if (linkState.isLinking()) {
                        ModuleManager.getLinkMicPusher().stop();
                        String url = ModuleManager.getPlayerController().getStreamUrl(ModuleManager.getPlayerController().getStreamIndex());
                        ModuleManager.getPlayerController().switchUrlWithType(url, 1);
                        EventBusHelper.postEvent(new EventMsg(3032));
                    } else if (linkState.isConnected()) {
                        ToastUtils.showToast("连线结束，感谢您的配合");
                    }
                }
                break;
            case 2:

                switch (linkState.getPermission()) {
                    case 1:// 用户
                        if (linkState.getPermission() == 1) {
                            if (linkState.isLinking()) {
                                ModuleManager.getLinkMicPusher().stop();
                                String url = ModuleManager.getPlayerController().getStreamUrl(ModuleManager.getPlayerController().getStreamIndex());
                                LogUtils.info("onReceiveEvent", "---用户切回到 延时流-->");
                                ModuleManager.getPlayerController().switchUrlWithType(url, 1);
                                EventBusHelper.postEvent(new EventMsg(3032));
                            }
                        }
                        break;
                    case 2: //主持人

                        break;
                }
        }
        liveRoom.setInLink(false);
        applyLinkState(0, null);
    }

    /**
     * 主持人，开始拉取连麦流
     */
    private void startLinkPlay(String url) {
        // The square's side is the dp_0_5 dimension for layout type 4, otherwise 40 percent of the
        // screen width; for example, 1080 px gives 432 px. It is pinned top-right, marginTop below
        // the top edge.
        LogUtils.info(TAG, "--startLinkPlay----开始连线拉流->" + url);
        int size;
        if (liveRoom.getLayoutType() == 4) {
            size = ScreenUtils.getDimensionPixels(R.dimen.dp_0_5);
        } else {
            size = (int) (ScreenUtils.getScreenWidth() * 0.4);
        }
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(size, size);
        // -1 is RelativeLayout.TRUE, which activates the alignment rule.
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        relativeLayoutParams.setMargins(0, marginTop, 0, 0);
        can_move_view.setLayoutParams(relativeLayoutParams);
        // playing is set before playback starts, so onLinkEndMsg and stopWaitingLink will stop the
        // player for this link.
        linkState.setPlaying(true);
        ContentDataManager.getLinkPlayManager().startPlay(linkState.getRoomNumber(), url);
    }

    /**
     * 结束连线点击
     */
    private void showHangupDialog() {
        // The dialog is attached to MainActivity's instance; only the "yes" button calls
        // hangupLink, and "no" just closes it.
        if (liveRoom == null) {
            return;
        }
        ZGDialog zgDialog = new ZGDialog(MainActivity.getInstance());
        zgDialog.setTitle("提示");
        zgDialog.setMessage("正在连线中是否挂断？");
        zgDialog.setCancelButton("否", null);
        zgDialog.setOkButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangupLink();
            }
        });
        zgDialog.show();
    }

    private void hangupLink() {
        // Only sends requests and switches playback; linkState is not rebuilt here, since
        // onLinkCancelResult, onLinkEndMsg and onLiveLinkTermination do that later.
        switch (linkState.getLinkType()) {
            case 1:
                switch (linkState.getPermission()) {
                    case 1://用户 可申请连线
                        // connected is checked first because showLinkPlayer also sets linking, so
                        // a connected viewer has both flags. Connected means return to the regular
                        // stream and ask to stop, linking means cancel, applying means cancel.
                        if (linkState.isConnected()) {
                            String url = ModuleManager.getPlayerController().getStreamUrl(ModuleManager.getPlayerController().getStreamIndex());
                            ModuleManager.getPlayerController().switchUrlWithType(url, 1);
                            EventBusHelper.postEvent(new EventMsg(3032));
                            liveRoom.requestStopLink();
                        } else if (linkState.isLinking()) {//如果正在连线中，断开
                            liveRoom.requestCancelLink();
                            String url = ModuleManager.getPlayerController().getStreamUrl(ModuleManager.getPlayerController().getStreamIndex());
                            ModuleManager.getPlayerController().switchUrlWithType(url, 1);
                            EventBusHelper.postEvent(new EventMsg(3032));
                        } else if (linkState.isApplying()) {//正在申请连线，断开
                            liveRoom.requestCancelLink();
                        }
                        break;
                    case 2://主持人
                        // A host ends the link through the gift-room manager whichever stage it is
                        // in.
                        ModuleManager.getGiftRoomManager().endLinkMic();
                        break;
                }
                break;
            case 2:
                switch (linkState.getPermission()) {
                    case 1://用户 可申请连线
                        if (linkState.isConnected()) {
                            String url = ModuleManager.getPlayerController().getStreamUrl(ModuleManager.getPlayerController().getStreamIndex());
                            LogUtils.info("onReceiveEvent", "---用户切回到 延时流-->");
                            ModuleManager.getPlayerController().switchUrlWithType(url, 1);
                            EventBusHelper.postEvent(new EventMsg(3032));
                            liveRoom.requestStopLink();
                        } else if (linkState.isLinking()) {//如果正在连线中，断开
                            // Unlike link type 1, a linking but unconnected viewer in link type 2
                            // only cancels, with no stream switch.
                            liveRoom.requestCancelLink();
                        } else if (linkState.isApplying()) {//正在申请连线，断开
                            liveRoom.requestCancelLink();
                        }
                        break;
                    case 2://主持人
                        ModuleManager.getGiftRoomManager().endLinkMic();
                        break;
                }
                break;
        }
    }

    /**
     * 结束连线
     */
    public void onLinkStop() {
        // The gift-room linking flag is cleared first, even when no state exists yet.
        ModuleManager.getGiftRoomManager().setLinking(false);
        if (null == linkState) {
            return;
        }
        // Logs the state before teardown so the flags driving the branches below can be seen.
        LogUtils.info("zhangsan", "---mLinkMacEntity---" + linkState.toString());

        switch (linkState.getLinkType()) {
            case 1:
                switch (linkState.getPermission()) {
                    case 1:
                        //有连接则关闭
                        if (linkState.isConnected()) {
                            ModuleManager.getGiftRoomManager().closeLinkMic(linkState.getProgramId());
                            ModuleManager.getLinkMicPusher().stop();//关闭链接
                            liveRoom.setInLink(false);
                        } else if (linkState.isLinking()) {//如果正在连线中，断开
                            ModuleManager.getLinkMicPusher().stop();
                            liveRoom.setInLink(false);
                            ModuleManager.getGiftRoomManager().cancelLinkMic(linkState.getProgramId());
                        } else if (linkState.isApplying()) {//正在申请连线，断开
                            ModuleManager.getGiftRoomManager().cancelLinkMic(linkState.getProgramId());
                        }
                        break;
                    case 2:
                        break;
                }
                break;
            case 2:
                switch (linkState.getPermission()) {
                    case 1:
                        //有连接则关闭
                        if (linkState.isConnected()) {
                            ModuleManager.getGiftRoomManager().closeLinkMic(linkState.getProgramId());
                            ModuleManager.getLinkMicPusher().stop();//关闭链接
                            liveRoom.setInLink(false);
                        } else if (linkState.isLinking()) {//如果正在连线中，断开
                            ModuleManager.getLinkMicPusher().stop();
                            liveRoom.setInLink(false);
                            ModuleManager.getGiftRoomManager().cancelLinkMic(linkState.getProgramId());
                        } else if (linkState.isApplying()) {//正在申请连线，断开
                            ModuleManager.getGiftRoomManager().cancelLinkMic(linkState.getProgramId());
                        }
                        break;
                    case 2:
                        break;
                }
                break;
        }
    }

    /**
     * 主持人-取消连线
     */
    public void stopWaitingLink() {
        // Does work only for a host in link type 2: stops the pull if one was started and
        // dismisses the waiting list. Every other role and link type passes through.
        if (linkState == null) {
            return;
        }
        switch (linkState.getLinkType()) {
            case 1:
                switch (linkState.getPermission()) {
                    case 2://主持人

                        break;
                    case 1://用户 可申请连线

                        break;
                }
                break;
            case 2:
                switch (linkState.getPermission()) {
                    case 2://主持人
                        if (linkState.isPlaying()) {//主持人拉流也需要关闭
                            ModuleManager.getLinkMicPlayer().stop();
                        }
                        if (waitingWindow != null) {
                            waitingWindow.dismiss();
                        }
                        break;
                    case 1://用户 可申请连线

                        break;
                }
                break;
        }
    }

    public void onPause() {
    }

    /**
     * 连线推流切换：0 审核未通过，切回延时流；1 接通连线
     */
    public void onStreamSwitch(CustomRoomMsgBean customRoomMsgBean) {
        // Content is JSON with "uid" and "push". The uid is compared with the "uid" stored in
        // AppPrefs, not with the login number used elsewhere. Messages for other users, or without
        // "push", change nothing.
        if (customRoomMsgBean == null) {
            return;
        }
        String content = customRoomMsgBean.getContent();
        if (content != null) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                String uid = "";
                if (jsonObject.has("uid")) {
                    uid = jsonObject.getString("uid");
                }
                if (jsonObject.has("push")) {
                    int stream = jsonObject.getInt("push");
                    if (StringUtils.isEqual(AppPrefs.getString("uid"), uid)) {//自己收到的消息
                        switch (stream) {
                            case 0:
                                // push 0 means rejected: flags are cleared, the pusher is stopped,
                                // playback returns to the regular stream with event 3032, and both
                                // panels show the rejection text.
                                linkState.setLinking(false);
                                linkState.setPushing(false);
                                ModuleManager.getLinkMicPusher().stop();
                                String url = ModuleManager.getPlayerController().getStreamUrl(ModuleManager.getPlayerController().getStreamIndex());
                                LogUtils.info("onReceiveEvent", "---streamAction--延时流-->");
                                ModuleManager.getPlayerController().switchUrlWithType(url, 1);
                                EventBusHelper.postEvent(new EventMsg(3032));
                                link_layout_life.setContentText("审核未通过，抱歉");
                                link_layout_show_portrait.setContentText("审核未通过，抱歉");
                                ToastUtils.showToast("审核未通过，抱歉");
                                break;
                            case 1:
                                // push 1 means accepted: showLinkPlayer starts publishing and the
                                // panels show linking with the host. If a non-empty "pull" address
                                // is present, it is stored as the acc URL and played with type 5,
                                // followed by event 3030.
                                linkState.setLinking(true);
                                linkState.setPushing(true);
                                ToastUtils.showToast("接通中，请稍等");
                                showLinkPlayer();
                                link_layout_life.setLLinking("主持人");
                                link_layout_show_portrait.setLLinking("主持人");
                                String pullAccUrl = jsonObject.optString("pull");
                                if (StringUtils.isNotEmpty(pullAccUrl)) {
                                    LogUtils.info("onReceiveEvent", "---节目直播连线的Acc地址->--用户切到 实时流-->");
                                    linkState.setAccUrl(pullAccUrl);
                                    ModuleManager.getPlayerController().switchUrlWithType(pullAccUrl, 5);
                                    EventBusHelper.postEvent(new EventMsg(3030));
                                }
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void showLinkPlayer() {
        int size;
        // Same square geometry as startLinkPlay: dp_0_5 for layout type 4, otherwise 40 percent of
        // the screen width, pinned top-right below marginTop.
        if (liveRoom.getLayoutType() == 4) {
            size = ScreenUtils.getDimensionPixels(R.dimen.dp_0_5);
        } else {
            size = (int) (ScreenUtils.getScreenWidth() * 0.4);
        }
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(size, size);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        relativeLayoutParams.setMargins(0, marginTop, 0, 0);
        can_move_view.setLayoutParams(relativeLayoutParams);
        // Publishes to the push URL that onLinkApplyResult stored, then marks the state as pushing
        // and linking; onLinkStop and hangupLink rely on those flags to decide what to stop or
        // cancel.
        ContentDataManager.getLinkPushManager().startPush(linkState.getRoomNumber(), linkState.getPushUrl());
        linkState.setPushing(true);
        linkState.setLinking(true);
        // The camera switch button appears only for live type 1. Taps closer together than 500 ms
        // are ignored, and applyLinkState hides the button again on the next rebuild.
        if(liveRoom.getLiveType() == 1) {
            switch_link_camera_img.setVisibility(View.VISIBLE);
            switch_link_camera_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick(500)) {
                        return;
                    }
                    ModuleManager.getLinkMicPusher().switchCamera();
                }
            });
        }
    }
}
