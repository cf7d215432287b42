/*
 * Drives the link-mic call banner of a live room. It tracks a LinkState and reacts to event-bus
 * codes in dispatchEvent and to room messages in onLinkMessage, turning both into calls on the
 * link player, the pusher, the main player controller and the gift room manager. Most handlers end
 * in changeLinkState, which stores the new state, picks the function button drawable, images and
 * text, and shows the portrait, landscape or life banner by live type and stream type. The
 * drawable is kept in buttonRes, and handleFunctionClick reads it to decide what a tap does, so a
 * tap always acts on the last repaint. onFirstLoad builds the panel and chat layout params that
 * later repaints use, and resetLink tears down an active link on reset events, on the close dialog
 * and on release.
 */
package cn.talvavel.seefm.ui.live.commview;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.WaitingUserListWindow;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.PermissionUtils;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.CommonStrings;
import cn.talvavel.seefm.model.entity.LinkMicBean;
import cn.talvavel.seefm.model.entity.LinkMicBeanInit;
import cn.talvavel.seefm.model.entity.LinkMsgBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.chat.RecordSpan;
import cn.talvavel.seefm.ui.live.base.LiveBaseView;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Binds the banner views through ButterKnife annotations and keeps the link state for one room
 * view. All work runs from LiveBaseView callbacks (onFirstLoad, dispatchEvent, updateLayout,
 * onStatusChanged, release) and from onLinkMessage.
 */
public class LiveLinkMicView extends LiveBaseView {

    /**
     * States a link passes through: OPEN after the host enables linking, APPLY after an accepted
     * request, START and STREAM while connecting, SUCCESS while linked, and NONE when closed.
     * changeLinkState has a case for each state except FAILURE, which falls to its default branch
     * and clears both banner images.
     */
    public enum LinkState {
        NONE,//无连接
        OPEN,//已开启连线
        APPLY,//已申请
        START,//准备连线中
        STREAM,//开始调起连线
        SUCCESS,//已成功连线中
        FAILURE //连线失败
    }

    /**
     * Created once in onFirstLoad. Every use checks for null, so calls made before onFirstLoad
     * skip the panel.
     */
    private LiveLinkMicLayout linkMicPanel;
    /**
     * Written only by changeLinkState, which returns early unless live status is 1, so in any
     * other status this keeps its previous value. It is read by applyForLink, resetLink, the chat
     * layout runnable and several message handlers.
     */
    private LinkState linkState = LinkState.NONE;
    /**
     * Created lazily, either on a check-button tap or on a successful enable reply.
     * handleWaitingUserList drops incoming lists while this is null.
     */
    private WaitingUserListWindow waitingWindow;
    /**
     * Link data of the current room. Handlers pass it to setLink_data on the presenter's LiveData,
     * and for stream type 2 also on the gift room manager's. onStatusChanged may replace it with
     * the manager's value, and that value can be null.
     */
    private LinkMicBeanInit linkMicInit;
    /**
     * Drawable id of the function button, as chosen by the last changeLinkState. A value of 0
     * hides all three function buttons and makes taps return at once.
     */
    private int buttonRes = 0;

    /**
     * Chat size and position used in the life layout while another user's link is in SUCCESS.
     * Built once in onFirstLoad.
     */
    private RelativeLayout.LayoutParams chatLandParams;
    /**
     * Chat size and position used in the life layout in every other case, whether the user's own
     * link is in SUCCESS or no link is.
     */
    private RelativeLayout.LayoutParams chatLifeParams;

    //主持人模式（横屏）
    @BindView(R.id.iv_call_link_outer_show_land)
    SimpleDraweeView iv_call_link_outer_show_land;
    @BindView(R.id.iv_call_link_inside_show_land)
    SimpleDraweeView iv_call_link_inside_show_land;
    @BindView(R.id.tv_content_show_land)
    TextView tv_content_show_land;

    //主持人模式（竖屏）
    @BindView(R.id.iv_call_link_outer_show_port)
    SimpleDraweeView iv_call_link_outer_show_port;
    @BindView(R.id.iv_call_link_inside_show_port)
    SimpleDraweeView iv_call_link_inside_show_port;
    @BindView(R.id.tv_content_show_port)
    TextView tv_content_show_port;

    //情感生活
    @BindView(R.id.iv_call_link_outer_life)
    SimpleDraweeView iv_call_link_outer_life;
    @BindView(R.id.iv_call_link_inside_life)
    SimpleDraweeView iv_call_link_inside_life;
    @BindView(R.id.tv_content_life)
    TextView tv_content_life;

    @BindView(R.id.btn_check_life)
    View btn_check_life;

    @BindView(R.id.btn_function_life)
    View btn_function_life;
    @BindView(R.id.btn_function_show_land)
    View btn_function_show_land;
    @BindView(R.id.btn_function_show_port)
    View btn_function_show_port;

    @BindView(R.id.live_chat_view)
    View live_chat_view;
    @BindView(R.id.play_video_view_fl)
    View play_video_view_fl;

    @BindView(R.id.live_link_show_port_view)
    View live_link_show_port_view;
    @BindView(R.id.live_link_show_land_view)
    View live_link_show_land_view;
    @BindView(R.id.live_link_life_view)
    View live_link_life_view;

    /**
     * Hands the root view and the presenter to LiveBaseView. The panel and the layout params are
     * built later, in onFirstLoad.
     */
    public LiveLinkMicView(View view, LiveRoomPresenter presenter) {
        super(view, presenter);
    }

    /**
     * Builds the link panel and the two chat layout params once. The null checks make repeat calls
     * keep the first values, so a later change of screen height or notch does not resize them.
     */
    @Override
    protected void onFirstLoad() {

        if (null == linkMicPanel) {
            linkMicPanel = new LiveLinkMicLayout(rootView, livePresenter);
        }

        if (null == chatLandParams) {
            // Chat height for the other-user case: screen height, minus 58% of it, minus dp_51,
            // plus the status bar on notched screens. Example: on a 2000 px screen where dp_51
            // resolves to 153 px, the height is 2000 - 1160 - 153 = 687 px. If dp_30 is 90 px, the
            // params then use 597 px, at a width of dp_256.
            int showHeightLand = (int) (ScreenUtils.screenHeight - ScreenUtils.screenHeight * 0.58f - ScreenUtils.getDimensionPixels(R.dimen.dp_51));
            if (ScreenUtils.hasNotch()) {
                showHeightLand = showHeightLand + ScreenUtils.getStatusBarHeight(MainActivity.getInstance());
            }
            chatLandParams = new RelativeLayout.LayoutParams(ScreenUtils.getDimensionPixels(R.dimen.dp_256), showHeightLand - ScreenUtils.getDimensionPixels(R.dimen.dp_30));
            // Both params anchor the chat above the bottom bar and share the same width, so only
            // their heights differ.
            chatLandParams.addRule(RelativeLayout.ABOVE, R.id.live_bottom_view);
        }

        if (null == chatLifeParams) {
            // Chat height otherwise: screen height minus dp_160 and dp_261, plus the status bar on
            // notched screens, and the params then take off dp_50. Example: with a 2000 px screen
            // and those dimens at 480, 783 and 150 px, the height is 2000 - 480 - 783 - 150 = 587
            // px.
            int showHeightLife = ScreenUtils.screenHeight - ScreenUtils.getDimensionPixels(R.dimen.dp_160) - ScreenUtils.getDimensionPixels(R.dimen.dp_261);
            if (ScreenUtils.hasNotch()) {
                showHeightLife = showHeightLife + ScreenUtils.getStatusBarHeight(MainActivity.getInstance());
            }
            chatLifeParams = new RelativeLayout.LayoutParams(ScreenUtils.getDimensionPixels(R.dimen.dp_256), showHeightLife - ScreenUtils.getDimensionPixels(R.dimen.dp_50));
            chatLifeParams.addRule(RelativeLayout.ABOVE, R.id.live_bottom_view);
        }

    }

    /**
     * The three function buttons share handleFunctionClick because every layout shows the same
     * buttonRes drawable. The check button opens the waiting list window, creating it first if
     * needed.
     */
    @OnClick(value = {R.id.btn_function_show_port, R.id.btn_function_life, R.id.btn_function_show_land, R.id.btn_check_life})
    public void OnViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_function_show_port:
            case R.id.btn_function_life:
            case R.id.btn_function_show_land:
                handleFunctionClick();
                break;
            case R.id.btn_check_life:
                if (null == waitingWindow) {
                    waitingWindow = new WaitingUserListWindow(rootView, livePresenter);
                }
                waitingWindow.show();
                break;
        }
    }

    /**
     * Acts on the drawable last set by changeLinkState, not on linkState. Open drawables enable
     * linking, join drawables apply, close drawables ask for confirmation, and the end-life
     * drawable ends the link at once. Taps that ClickUtils.isFastClick(500) flags are dropped, and
     * every case except end-life also needs network and login. Drawables with no case here, such
     * as link_btn_joined shown in APPLY, START and STREAM, make a tap do nothing.
     */
    private void handleFunctionClick() {
        if (buttonRes == 0) {
            return;
        }

        if (ClickUtils.isFastClick(500)) {
            return;
        }

        switch (buttonRes) {
            case R.drawable.link_btn_open://开启连线
                if (ClickUtils.isNetworkAvailable()) {
                    if (Navigator.requireLogin()) {
                        ModuleManager.getGiftRoomManager().enableLinkMic();
                    }
                }
                break;
            case R.drawable.link_btn_open_life://开启连线
                if (ClickUtils.isNetworkAvailable()) {
                    if (Navigator.requireLogin()) {
                        ModuleManager.getGiftRoomManager().enableLinkMic();
                    }
                }
                break;
            case R.drawable.link_btn_join://申请连线
                if (ClickUtils.isNetworkAvailable()) {
                    if (Navigator.requireLogin()) {
                        applyForLink();
                    }
                }
                break;
            case R.drawable.link_btn_join_life://申请连线
                if (ClickUtils.isNetworkAvailable()) {
                    if (Navigator.requireLogin()) {
                        applyForLink();
                    }
                }
                break;
            case R.drawable.link_btn_colse://关闭连线
                if (ClickUtils.isNetworkAvailable()) {
                    if (Navigator.requireLogin()) {
                        showCloseDialog();
                    }
                }
                break;
            case R.drawable.link_btn_colse_life://关闭连线
                if (ClickUtils.isNetworkAvailable()) {
                    if (Navigator.requireLogin()) {
                        showCloseDialog();
                    }
                }
                break;
            // Goes straight to the presenter, with no network check, no login check and no
            // confirmation dialog.
            case R.drawable.link_btn_colse_end_life://结束连线
                if (null != livePresenter) {
                    livePresenter.endLinkMic();
                }
                break;
        }
    }


    /**
     * Only the confirm button resets the link. The cancel button has no listener, so declining
     * leaves the link as it is.
     */
    private void showCloseDialog() {
        ZGDialog dialog = new ZGDialog(MainActivity.getInstance());
        dialog.setTitle("提示");
        dialog.setMessage("正在连线中是否挂断？");
        dialog.setCancelButton("否", null);
        dialog.setOkButton("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetLink();
            }
        });
        dialog.show();
    }

    /**
     * Starts a link request for the current room. It never sets APPLY itself; that happens only in
     * handleApplyLinkResult after an ok reply with status 1. Until then, a second tap sends
     * another request.
     */
    private void applyForLink() {
        if (!livePresenter.isLinkMicActive()) {
            ToastUtils.showToast("节目结束啦～");
            return;
        }

        if (LinkState.APPLY == linkState) {
            ToastUtils.showToast("已申请连线");
            return;
        }

        // The request is sent only when every media permission is granted. A denial ends silently,
        // with no toast.
        PermissionUtils.requestWithCallback(new PermissionUtils.PermissionCallback() {
            @Override
            public void onResult(boolean isAllGranted) {
                if (isAllGranted) {
                    ModuleManager.getGiftRoomManager().applyLinkMic(livePresenter.getNumber());
                }
            }
        }, CommonStrings.PERMISSIONS_MEDIA);

    }

    /**
     * Base handling runs first, then a handler is chosen by code. Codes 2000, 3044, 3054, 5000 and
     * 3153 all tear the link down through resetLink, and only the first four are logged. Code 3278
     * ends the user's side through endLink, and the remaining codes route server replies and link
     * data to their handlers. Unknown codes are ignored.
     */
    @Override
    public void dispatchEvent(EventMsg msg) {
        super.dispatchEvent(msg);
        switch (msg.getCode()) {
            case 2000:
            case 3044:
            case 3054:
            case 5000:
                LogUtils.d("LiveLinkMic", "---EventCode--->" + msg.getCode());
                resetLink();
                break;
            case 3153:
                resetLink();
                break;
            case 3278:
                endLink();
                break;
            case 3002:
                handleLinkDataLoaded(msg);
                break;
            case 3003:
                handleLinkDataUpdate(msg);
                break;
            case 3270:
                handleApplyLinkResult(msg);
                break;
            case 3271:
                handleCancelApplyResult(msg);
                break;
            case 3272:
                handleStatusResult(msg);
                break;
            case 3273:
                handleEnableLinkResult(msg);
                break;
            case 3274:
                handleSetStatusResult(msg);
                break;
            case 3275:
                handleWaitingUserList(msg);
                break;
            case 3276:
                handlePullUrlResult(msg);
                break;
        }
    }

    /**
     * Applies fresh link data for the room (event 3003); missing link data becomes an empty bean
     * so the reads below never see null. With the link off (is_link 0), it stops the link player
     * and pusher and moves to NONE. With the link on and status 0, it stops both, resets the panel
     * and moves to OPEN; with status 1 it goes to handleLinkEstablished. Any other value leaves
     * the state unchanged, though linkMicInit is still replaced.
     */
    private void handleLinkDataUpdate(EventMsg msg) {
        if (null == msg || null == livePresenter) {
            return;
        }
        LiveData liveData = (LiveData) msg.getData();
        if (null == liveData) {
            return;
        }

        linkMicInit = liveData.getLink_data();
        if (linkMicInit == null) {
            linkMicInit = new LinkMicBeanInit();
        }
        liveData.setLink_data(linkMicInit);
        //设置给presenter
        LiveData presenterLiveData = livePresenter.getLiveData();
        if (null != presenterLiveData) {
            presenterLiveData.setLink_data(linkMicInit);
        }

        if (linkMicInit.getIs_link() == 0) {
            changeLinkState(LinkState.NONE, null);
            ModuleManager.getLinkMicPlayer().stop();
            ModuleManager.getLinkMicPusher().stop();
        } else if (linkMicInit.getIs_link() == 1) {
            // Wraps the link data in a LinkMsgBean, so the OPEN and SUCCESS paths get the same
            // bean type that room messages produce.
            LinkMsgBean linkBean = LinkMsgBean.fromLinkData(linkMicInit);
            if (linkMicInit.getLink_status() == 0) {
                livePresenter.setAutoRefresh(false);
                ModuleManager.getLinkMicPlayer().stop();
                ModuleManager.getLinkMicPusher().stop();
                if (null != linkMicPanel) {
                    linkMicPanel.resetLayout();
                }
                changeLinkState(LinkState.OPEN, linkBean);
            } else if (linkMicInit.getLink_status() == 1) {
                handleLinkEstablished(linkBean);
            }
        }
    }

    //连线成功
    private void handleLinkEstablished(LinkMsgBean linkBean) {
        // Restores a running link from loaded data, and does nothing unless live status is 1. For
        // stream type 1, only the linked user switches the main player to the host URL, in fill
        // mode with type 5, and binds the pusher and panel layout. Every stream type then moves to
        // SUCCESS.
        if (null == linkBean || null == linkMicInit || null == livePresenter) {
            return;
        }
        if (livePresenter.getLiveStatus() == 1) {
            if (livePresenter.getStreamType() == 1) {//用户
                if (isSelfLink(linkBean)) {
                    String liveUrl = linkMicInit.getLink_host_url();
                    // An empty host URL skips the player switch, but the panel is still bound.
                    if (StringUtils.isNotEmpty(liveUrl)) {
                        ModuleManager.getPlayerController().setFillMode(true);
                        ModuleManager.getPlayerController().switchUrlWithType(liveUrl, 5);
                    }

                    if (null != linkMicPanel) {
                        linkMicPanel.bindPusher(linkMicInit);
                        linkMicPanel.updateLinkLayout(linkBean);
                    }
                }
            }
            changeLinkState(LinkState.SUCCESS, linkBean);
        }
    }

    /**
     * Resizes the chat only for live type 2 and stream type 1. The change is posted to the chat
     * view's queue, so the state is read when the runnable runs, after changeLinkState has stored
     * it. Another user's SUCCESS uses chatLandParams; the user's own SUCCESS and every other state
     * use chatLifeParams.
     */
    private void updateChatLayout(LinkMsgBean linkBean) {
        if (null == livePresenter || null == live_chat_view) {
            return;
        }

        if (livePresenter.getLiveType() == 2) {
            if (livePresenter.getStreamType() == 1) {//用户
                live_chat_view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (LinkState.SUCCESS == linkState) {//连线成功
                            if (!isSelfLink(linkBean)) {
                                //其他用户连线时
                                live_chat_view.setLayoutParams(chatLandParams);
                            } else {
                                //本人连线时
                                live_chat_view.setLayoutParams(chatLifeParams);
                            }
                        } else {
                            live_chat_view.setLayoutParams(chatLifeParams);
                        }
                    }
                });
            }
        }
    }

    /**
     * Reply to the host's enable request (event 3273); a missing or not-ok reply shows the error.
     * Status 1 creates the waiting window so that later waiting list events have a target, status
     * 2 means linking is already on, and anything else is a failure. The link state is not changed
     * here.
     */
    private void handleEnableLinkResult(EventMsg msg) {
        if (null == msg) {
            return;
        }

        LinkMicBean linkMicBean = (LinkMicBean) msg.getData();
        if (null == linkMicBean || !linkMicBean.isOk()) {
            ToastUtils.showError(msg);
            return;
        }
        if (StringUtils.isEqual("1", linkMicBean.getStatus())) {
            // 请求成功
            if (null == waitingWindow) {
                waitingWindow = new WaitingUserListWindow(rootView, livePresenter);
            }
            ToastUtils.showToast("开启成功");
        } else if (StringUtils.isEqual("2", linkMicBean.getStatus())) {
            // 已开启，不能重复开
            ToastUtils.showToast("已开启连线");
        } else {
            ToastUtils.showToast("开启失败");
        }
    }

    private void handleSetStatusResult(EventMsg msg) {
        if (null == msg) {
            return;
        }

        LinkMicBean linkMicBean = (LinkMicBean) msg.getData();
        if (null == linkMicBean || !linkMicBean.isOk()) {
            return;
        }
        StringUtils.isEqual("1", linkMicBean.getStatus());
    }

    /**
     * The waiting list arrives as a raw List (event 3275) and is passed on unchecked. It is
     * dropped while no window exists.
     */
    private void handleWaitingUserList(EventMsg msg) {
        if (null == msg) {
            return;
        }
        List list = (List) msg.getData();
        if (null != waitingWindow) {
            waitingWindow.setUserList(list);
        }
    }

    /**
     * Reply to the user's link request (event 3270). Status 1 stores the push URL, shows the
     * headset toast and moves to APPLY, but only when both linkMicInit and the stream part are
     * present; otherwise the reply is dropped without a toast. Status 3 means the user is muted,
     * and any other status shows the server error.
     */
    private void handleApplyLinkResult(EventMsg msg) {
        if (null == msg) {
            return;
        }

        LinkMicBean linkMicBean = (LinkMicBean) msg.getData();
        if (null == linkMicBean || !linkMicBean.isOk()) {
            ToastUtils.showError(msg);
            return;
        }
        String status = linkMicBean.getStatus();
        LinkMicBean.Stream stream = linkMicBean.getStream();
        if ("1".equals(status)) {
            //  申请成功
            if (null != linkMicInit && null != stream) {
                linkMicInit.setPushUrl(stream.getPush());
                ToastUtils.showToast("连线需要佩戴耳机");
                // APPLY is what later makes applyForLink refuse another request and makes
                // resetLink cancel this one.
                changeLinkState(LinkState.APPLY, null);
            }
        } else if ("3".equals(status)) {
            //禁言
            ToastUtils.showToast("已被禁言，无法申请");
        } else {
            ToastUtils.showError(msg);
        }
    }

    /**
     * Stores the RTMP pull address from the reply (event 3276) on the link data when both exist.
     * It then closes the waiting window, even if no address came back.
     */
    private void handlePullUrlResult(EventMsg msg) {
        if (null == msg) {
            return;
        }
        LinkMicBean linkMicBean = (LinkMicBean) msg.getData();
        if (null == linkMicBean || !linkMicBean.isOk()) {
            return;
        }
        LinkMicBean.Pull pull = linkMicBean.getPull();
        if (null != linkMicInit && null != pull) {
            linkMicInit.setPullUrl(pull.getRtmp());
        }
        if (null != waitingWindow) {
            waitingWindow.dismiss();
        }
    }

    /**
     * Reply to cancelling a request (event 3271). Errors are shown only when the reply's live
     * number matches this room. For an ok reply, the pusher stops, auto refresh turns off and the
     * state returns to OPEN whatever the live number is; only the toast depends on the match.
     */
    private void handleCancelApplyResult(EventMsg msg) {
        if (null == msg) {
            return;
        }
        StatusBean statusBean = (StatusBean) msg.getData();
        if (null == statusBean || !statusBean.isOk()) {
            if (null != statusBean) {
                String liveNumber = statusBean.getLiveNumber();
                if (null != livePresenter) {
                    if (StringUtils.isEqual(liveNumber, livePresenter.getNumber())) {
                        ToastUtils.showError(msg);
                    }
                }
            }
            return;
        }
        String liveNumber = statusBean.getLiveNumber();
        ModuleManager.getLinkMicPusher().stop();
        livePresenter.setAutoRefresh(false);
        if (null != livePresenter) {
            if (StringUtils.isEqual(liveNumber, livePresenter.getNumber())) {
                ToastUtils.showToast("您已取消申请连线");
            }
        }

        changeLinkState(LinkState.OPEN, null);
    }

    private void handleStatusResult(EventMsg msg) {
        if (null == msg) {
            return;
        }
        StatusBean statusBean = (StatusBean) msg.getData();
        if (null == statusBean || !statusBean.isOk()) {
            return;
        }
    }

    /**
     * Ends the user's side on event 3278, and does nothing for stream type 2. The pusher stops,
     * the main player returns to the room stream with type 1, event 3032 is posted, the state
     * becomes NONE, and the toast text depends on the live type.
     */
    private void endLink() {
        if (livePresenter.getStreamType() == 1) {//用户
            livePresenter.setAutoRefresh(false);
            ModuleManager.getLinkMicPusher().stop();
            // The URL comes from the player controller's stream list at its current index, not
            // from linkMicInit.
            String pushUrl = ModuleManager.getPlayerController().getStreamUrl(ModuleManager.getPlayerController().getStreamIndex());
            ModuleManager.getPlayerController().switchUrlWithType(pushUrl, 1);

            EventBusHelper.postEvent(new EventMsg(3032));
            changeLinkState(LinkState.NONE, null);

            if (livePresenter.getLiveType() == 1) {
                ToastUtils.showToast("连线结束，感谢您的配合");
            } else if (livePresenter.getLiveType() == 2) {
                ToastUtils.showToast("本次连线结束");
            }

        }
    }

    //连线页面布局刷新
    private void handleLinkDataLoaded(EventMsg msg) {
        // Handles loaded room data (event 3002) only for room role 2 and stream type 2; other
        // roles return without touching state. The link data, or an empty bean if it is missing,
        // is set on the incoming data, on the gift room manager's data and on the presenter's
        // data. The view then starts from NONE, which in live type 2 shows the button that enables
        // linking.
        if (null == msg || null == livePresenter) {
            return;
        }

        LiveData liveData = (LiveData) msg.getData();
        if (null == liveData || !liveData.isOk()) {
            return;
        }

        if (livePresenter.getRoomRole() != 2) {
            return;
        }

        if (livePresenter.getStreamType() == 2) {//主播

            linkMicInit = liveData.getLink_data();
            if (linkMicInit == null) {
                linkMicInit = new LinkMicBeanInit();
            }
            liveData.setLink_data(linkMicInit);

            LiveData fileLiveData = ModuleManager.getGiftRoomManager().getLiveData();
            if (null != fileLiveData) {
                fileLiveData.setLink_data(linkMicInit);
            }

            LiveData presenterLiveData = livePresenter.getLiveData();
            if (null != presenterLiveData) {
                presenterLiveData.setLink_data(linkMicInit);
            }

            changeLinkState(LinkState.NONE, null);
        }
    }

    /**
     * Runs on layout changes. All three banners are hidden and the player background is set to
     * black, so banners come back only through a later changeLinkState or onStatusChanged.
     */
    @Override
    protected void updateLayout(int left, int top, int right, int bottom) {
        live_link_show_port_view.setVisibility(View.GONE);
        live_link_show_land_view.setVisibility(View.GONE);
        live_link_life_view.setVisibility(View.GONE);

        play_video_view_fl.setBackgroundResource(R.color.comm_cl_black);

        if (null != linkMicPanel) {
            linkMicPanel.hideSnapshot();
        }
    }

    /**
     * For live type 1 while live status is 1, re-shows the banner that matches the player status
     * when a link is on. Status 2 shows the landscape banner, status 1 the portrait one, and any
     * other value leaves all three hidden. The manager's link data is kept in linkMicInit, so a
     * manager without link data sets it to null, and the guarded handlers then skip their updates.
     */
    @Override
    protected void onStatusChanged(int playerStatus, int lockStatus) {
        if (livePresenter.getLiveType() == 1 && livePresenter.getLiveStatus() == 1) {
            //获取直播数据中的连线信息
            LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
            if (null == liveData) {
                return;
            }

            linkMicInit = liveData.getLink_data();
            if (null == linkMicInit) {
                return;
            }

            if (linkMicInit.getIs_link() == 0) {
                return;
            }

            live_link_show_port_view.setVisibility(View.GONE);
            live_link_show_land_view.setVisibility(View.GONE);
            live_link_life_view.setVisibility(View.GONE);

            if (playerStatus == 2) {
                live_link_show_land_view.setVisibility(View.VISIBLE);
            } else if (playerStatus == 1) {
                live_link_show_port_view.setVisibility(View.VISIBLE);
            }

        }
    }

    //curSourceType 为 4 时发送一次事件，去修改播放器状态
    private void sendPendingEvent() {
        // Posts event 3041 only when the presenter's current source type is 4. START, STREAM and
        // SUCCESS call it for the side that takes part in the link.
        if (null == livePresenter) {
            return;
        }

        int curSourceType = livePresenter.getCurSourceType();
        boolean isCache = curSourceType == 4;
        if (isCache) {
            EventBusHelper.postEvent(new EventMsg(3041));
        }
    }

    //开启连线->申请连线->开始连线->即将开始连线->连线中
    private void changeLinkState(LinkState state, LinkMsgBean linkBean) {
        // Central repaint, which returns before storing the state unless live status is 1.
        // buttonRes starts at 0 and both images at the apply icon, so each branch sets only what
        // its role needs. The uid and avatar start empty and the name at a generic user unless a
        // bean is given. Images, text, button, banner visibility, the panel event and the chat
        // layout are then applied in that order.
        if (null == livePresenter) {
            return;
        }

        if (livePresenter.getLiveStatus() != 1) {
            return;
        }

        linkState = state;
        String avatar = "";
        String nickname = "用户";
        String uid = "";
        buttonRes = 0;
        int innerRes = R.drawable.icon_live_apply_connection;
        int outerRes = R.drawable.icon_live_apply_connection;
        String url;
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.clear();

        if (null != linkBean) {
            uid = linkBean.getUid();
            avatar = linkBean.getAvatar();
            nickname = linkBean.getNickname();
        }

        // The check button is hidden first. Within this method, only OPEN and APPLY for stream
        // type 2 in live type 2 show it again.
        btn_check_life.setVisibility(View.GONE);

        switch (linkState) {
            case NONE://无，（再申请）
                // In NONE, only stream type 2 in live type 2 gets text and a button. Everyone else
                // ends with buttonRes at 0 and hidden function buttons.
                if (livePresenter.getStreamType() == 2 && livePresenter.getLiveType() == 2) {//主播
                    stringBuilder.append("与用户连线");
                    if (livePresenter.getLiveType() == 1) {
                        buttonRes = R.drawable.link_btn_open;
                    } else if (livePresenter.getLiveType() == 2) {
                        buttonRes = R.drawable.link_btn_open_life;
                    }
                }
                // Event 3053 carries false here, and true in OPEN and SUCCESS.
                EventBusHelper.postEvent(new EventMsg(3053, false));

                // Every path that ends at NONE also turns off auto refresh, the linking flag and
                // fill mode, and empties the waiting list, so callers need not undo these
                // themselves.
                livePresenter.setAutoRefresh(false);
                ModuleManager.getGiftRoomManager().setLinking(false);
                ModuleManager.getPlayerController().setFillMode(false);
                if (null != waitingWindow) {
                    waitingWindow.clear();
                }
                if (livePresenter.getLiveType() == 2) {
                    play_video_view_fl.setBackgroundResource(R.color.comm_cl_black);
                }
                url = "";
                outerRes = R.drawable.icon_live_apply_connection;
                innerRes = R.drawable.transparent;
                break;
            case OPEN://开启（可以申请连线）
                if (livePresenter.getStreamType() == 1) {//用户
                    stringBuilder.append("连线已开启，快来与主持人互动吧");
                    if (livePresenter.getLiveType() == 1) {
                        buttonRes = R.drawable.link_btn_join;
                    } else if (livePresenter.getLiveType() == 2) {
                        buttonRes = R.drawable.link_btn_join_life;
                    }
                    outerRes = R.drawable.icon_link_mac_call_movable_2;
                } else if (livePresenter.getStreamType() == 2) {//主持人
                    // The count starts at 0. updateQueueCount rewrites this text when a links
                    // message brings the real number.
                    stringBuilder.append("已开启连线，0人正在抢线中");
                    if (livePresenter.getLiveType() == 2) {
                        btn_check_life.setVisibility(View.VISIBLE);
                        buttonRes = R.drawable.link_btn_colse_end_life;
                    }
                    innerRes = R.drawable.transparent;
                    outerRes = R.drawable.icon_live_link_mac_wait_user;
                } else {
                    // Stream types other than 1 and 2 get no images and no button.
                    innerRes = 0;
                    outerRes = 0;
                }
                EventBusHelper.postEvent(new EventMsg(3053, true));
                url = "";
                break;
            case APPLY://已申请
                // APPLY appends no text, so the banners keep the text of the previous state, such
                // as a queue count written while OPEN.
                if (livePresenter.getStreamType() == 1) {//用户
                    if (livePresenter.getLiveType() == 1) {
                        buttonRes = R.drawable.link_btn_joined;
                    } else if (livePresenter.getLiveType() == 2) {
                        buttonRes = R.drawable.link_btn_joined_life;
                    }
                } else if (livePresenter.getStreamType() == 2 && livePresenter.getLiveType() == 2) {//主持人
                    btn_check_life.setVisibility(View.VISIBLE);
                    buttonRes = R.drawable.link_btn_colse_end_life;
                }
                url = "";
                outerRes = R.drawable.icon_live_apply_connection;
                innerRes = R.drawable.transparent;
                break;
            case START://即将开始（开始连接）
                if (livePresenter.getStreamType() == 1) {//用户
                    stringBuilder.append("接通中，请准备与主持人互动哦");
                    if (livePresenter.getLiveType() == 1) {
                        buttonRes = R.drawable.link_btn_joined;
                    } else if (livePresenter.getLiveType() == 2) {
                        buttonRes = R.drawable.link_btn_joined_life;
                    }

                    sendPendingEvent();
                    if (livePresenter.getLiveType() == 2) {
                        play_video_view_fl.setBackgroundResource(R.drawable.bg_live_play_link);
                    }

                } else if (livePresenter.getStreamType() == 2) {//主持人
                    // Names longer than four characters are cut to four plus dots: 'abcdefg' shows
                    // as 'abcd...', while a four-character name is kept whole. SUCCESS shortens
                    // names the same way.
                    String showName = (StringUtils.isNotEmpty(nickname) && nickname.length() > 4) ? nickname.substring(0, 4) + "..." : nickname;
                    stringBuilder.append("接通中，请准备与").append(showName).append("互动哦");
                }

                // START marks the room as linking for both roles; STREAM does so only for stream
                // type 1.
                ModuleManager.getGiftRoomManager().setLinking(true);
                url = "";
                outerRes = R.drawable.icon_live_wait_link;
                innerRes = R.drawable.transparent;
                break;
            case STREAM://开始调起连线
                if (livePresenter.getStreamType() == 1) {//用户
                    stringBuilder.append("接通中，请准备与主持人互动哦");
                    if (livePresenter.getLiveType() == 1) {
                        buttonRes = R.drawable.link_btn_joined;
                    } else if (livePresenter.getLiveType() == 2) {
                        buttonRes = R.drawable.link_btn_joined_life;
                    }

                    ModuleManager.getGiftRoomManager().setLinking(true);
                    sendPendingEvent();
                }
                url = "";
                outerRes = R.drawable.icon_live_wait_link;
                innerRes = R.drawable.transparent;
                break;
            case SUCCESS://已成功连线
                // SUCCESS shows the linked user's avatar and a clickable name. A tap opens that
                // user's card by the span's number, and an empty number does nothing.
                url = ServerConfig.avatarThumbUrl(avatar);
                String shortName = (StringUtils.isNotEmpty(nickname) && nickname.length() > 4) ? nickname.substring(0, 4) + "..." : nickname;
                RecordSpan recordSpan = new RecordSpan(new RecordSpan.OnRecordSpanClickListener() {
                    @Override
                    public void onRecordSpanClick(RecordSpan record) {
                        String id = record.getNumber();
                        if (StringUtils.isNotEmpty(id)) {
                            Navigator.openUserCardByNumber(record.getNumber());
                        }
                    }
                });
                recordSpan.setData(uid, shortName);
                recordSpan.setColor(R.color.rgb44CDE1);
                stringBuilder.append("主持人正在与 ").append(recordSpan.buildText()).append(" 连线中");

                // && binds tighter than ||, so this reads (stream type 1 and own link) or (stream
                // type 2 and live type 2). Example: a user watching someone else's link gets the
                // text but no close button, and the linking flag is left as it was.
                if (livePresenter.getStreamType() == 1 && isSelfLink(linkBean) || livePresenter.getStreamType() == 2 && livePresenter.getLiveType() == 2) {
                    if (livePresenter.getLiveType() == 1) {
                        buttonRes = R.drawable.link_btn_colse;
                    } else if (livePresenter.getLiveType() == 2) {
                        buttonRes = R.drawable.link_btn_colse_life;
                    }
                    ModuleManager.getGiftRoomManager().setLinking(true);
                    sendPendingEvent();
                }

                if (livePresenter.getLiveType() == 2) {
                    play_video_view_fl.setBackgroundResource(R.drawable.bg_live_play_link);
                }

                EventBusHelper.postEvent(new EventMsg(3053, true));
                outerRes = R.drawable.icon_link_mac_call_movable_2;
                // innerRes is 0 because the inner images take the avatar URL below. With no avatar
                // URL, they are cleared.
                innerRes = 0;
                break;
            default:
                // Reached only by FAILURE. The banners lose both images and, because buttonRes
                // stays 0, the function buttons too.
                url = "";
                outerRes = 0;
                innerRes = 0;
                break;
        }

        String content = stringBuilder.toString();
        FrescoImageLoader.loadResImage(iv_call_link_outer_show_port, outerRes);
        FrescoImageLoader.loadResImage(iv_call_link_outer_show_land, outerRes);
        FrescoImageLoader.loadResImage(iv_call_link_outer_life, outerRes);

        // The avatar is used only in SUCCESS. It is loaded as a dp_30 square, with the default
        // head as placeholder.
        if (StringUtils.isNotEmpty(url) && LinkState.SUCCESS == linkState) {
            int length = ScreenUtils.getDimensionPixels(R.dimen.dp_30);
            FrescoImageLoader.loadImage(iv_call_link_inside_show_port, url, R.drawable.icon_default_head, length, length);
            FrescoImageLoader.loadImage(iv_call_link_inside_show_land, url, R.drawable.icon_default_head, length, length);
            FrescoImageLoader.loadImage(iv_call_link_inside_life, url, R.drawable.icon_default_head, length, length);
        } else {
            FrescoImageLoader.loadResImage(iv_call_link_inside_show_port, innerRes);
            FrescoImageLoader.loadResImage(iv_call_link_inside_show_land, innerRes);
            FrescoImageLoader.loadResImage(iv_call_link_inside_life, innerRes);
        }

        // Empty text leaves the previous text in place rather than clearing it.
        if (StringUtils.isNotEmpty(content)) {
            tv_content_show_port.setText(stringBuilder);
            tv_content_show_land.setText(stringBuilder);
            tv_content_life.setText(stringBuilder);
        }

        // The background is set only for a real drawable, while visibility always follows
        // buttonRes.
        if (buttonRes != 0) {
            btn_function_show_port.setBackgroundResource(buttonRes);
            btn_function_show_land.setBackgroundResource(buttonRes);
            btn_function_life.setBackgroundResource(buttonRes);
        }

        btn_function_show_port.setVisibility(buttonRes == 0 ? View.GONE : View.VISIBLE);
        btn_function_show_land.setVisibility(buttonRes == 0 ? View.GONE : View.VISIBLE);
        btn_function_life.setVisibility(buttonRes == 0 ? View.GONE : View.VISIBLE);

        // NONE shows the life banner only for stream type 2 in live type 2, where it holds the
        // enable button. START in live type 2 hides every banner, while START in live type 1
        // leaves them as they are. Other states show the portrait or landscape banner by
        // orientation for live type 1, and the life banner for live type 2.
        if (LinkState.NONE == linkState) {//连线关闭
            if (livePresenter.getLiveType() == 2 && livePresenter.getStreamType() == 2) {
                live_link_life_view.setVisibility(View.VISIBLE);
            } else {
                live_link_show_port_view.setVisibility(View.GONE);
                live_link_show_land_view.setVisibility(View.GONE);
                live_link_life_view.setVisibility(View.GONE);
            }
        } else if (LinkState.START == linkState) {//准备开始连线
            if (livePresenter.getLiveType() == 2) {
                live_link_show_port_view.setVisibility(View.GONE);
                live_link_show_land_view.setVisibility(View.GONE);
                live_link_life_view.setVisibility(View.GONE);
            }
        } else {
            if (livePresenter.getLiveType() == 1) {
                boolean isPort = ScreenUtils.isPortrait();
                if (isPort) {
                    live_link_show_port_view.setVisibility(View.VISIBLE);
                } else {
                    live_link_show_land_view.setVisibility(View.VISIBLE);
                }
            } else if (livePresenter.getLiveType() == 2) {
                live_link_life_view.setVisibility(View.VISIBLE);
            }
        }

        // The panel gets the state and bean after the banners are set, and the chat layout is
        // queued last.
        if (null != linkMicPanel) {
            linkMicPanel.onLinkEvent(state, linkBean);
        }

        updateChatLayout(linkBean);
    }

    /**
     * Entry point for link room messages. The custom message is converted to a LinkMsgBean, a
     * failed conversion is dropped, and the action string picks the handler. applyLink and
     * cancelLink only reload the request list through the presenter, and unknown actions are
     * ignored.
     */
    public void onLinkMessage(CustomRoomMsgBean msgBean) {
        LinkMsgBean linkBean = LinkMsgBean.fromJson(msgBean);//转化为自定义的连线消息Bean
        if (null == linkBean) {
            return;
        }

        String action = linkBean.getAction();
        switch (action) {
            case "links"://当前在线人数发生变化,刷新ui
                updateQueueCount(linkBean);
                break;
            case "enableLink"://开启连线
                startLinkFromHost(linkBean);
                break;
            case "applyLink"://申请连线
            case "cancelLink"://取消申请连线
                livePresenter.loadLinkMicList();
                break;
            case "startLink"://即将开始通信
                handleStartLinkMessage(linkBean);
                break;
            case "streamAction"://推拉流状态变化
                handleStreamAction(linkBean);
                break;
            case "successLink"://通信成功
                handleSuccessMessage(linkBean);
                break;
            case "destroyLink"://关闭连线
                handleDestroyLink(linkBean);
                break;
        }
    }

    //判断是否是本人连线
    private boolean isSelfLink(LinkMsgBean linkBean) {
        // True only when the bean's uid is non-empty and equals the local user number. A null bean
        // or an empty uid counts as someone else.
        if (null == linkBean) {
            return false;
        }
        String linkUid = linkBean.getUid();
        String local = ModuleManager.getUserManager().getUserNumber();
        return StringUtils.isNotEmpty(linkUid) && linkUid.equals(local);
    }

    //更新连线队列
    private void updateQueueCount(LinkMsgBean linkBean) {
        // Applies a links message only while OPEN or APPLY. The number goes into linkMicInit and
        // the banner text: with num 3, stream type 1 reads '3人已在抢线队列中', while stream type 2 reads
        // '已开启连线3人正在抢线中' and also updates the waiting window count. Any other stream type writes
        // empty text, since this path sets the views directly instead of going through
        // changeLinkState.
        if (null == linkBean) {
            return;
        }

        if (LinkState.OPEN == linkState || LinkState.APPLY == linkState) {
            int num = linkBean.getNum();//num 表示连线的队列数
            if (null != linkMicInit) {
                linkMicInit.setLink_count(num);
            }

            String text = "";
            if (livePresenter.getStreamType() == 1) {
                text = String.valueOf(num) + "人已在抢线队列中";
            } else if (livePresenter.getStreamType() == 2) {
                text = "已开启连线" + String.valueOf(num) + "人正在抢线中";
                if (null != waitingWindow) {
                    waitingWindow.setCount(num);
                }
            }
            tv_content_show_port.setText(text);
            tv_content_show_land.setText(text);
            tv_content_life.setText(text);
        }
    }

    //开启连接
    private void startLinkFromHost(LinkMsgBean linkBean) {
        // Marks the link as on in the local data when there is any, posts a system chat line
        // through event 2005, and moves to OPEN with the host's bean.
        if (null != linkMicInit) {
            linkMicInit.setIs_link(1);
        }
        EventBusHelper.postEvent(new EventMsg(2005
                , new CustomRoomMsgBean("my_system", "", "", "", "", "主持人已发起连线")));
        //ui更新
        changeLinkState(LinkState.OPEN, linkBean);
    }

    //收到消息 开始通信
    private void handleStartLinkMessage(LinkMsgBean linkBean) {
        // For stream type 1, a start for the user's own link binds the pusher (live type 2 only),
        // moves to START and tells the user. A start for someone else's link only thanks the user,
        // in live type 1 and only if a request was pending, without changing the state. For stream
        // type 2, only live type 2 moves to START.
        if (null == linkBean) {
            return;
        }

        if (livePresenter.getStreamType() == 1) {
            //用户
            if (isSelfLink(linkBean)) {
                //同意本人连线
                if (null != linkMicPanel && livePresenter.getLiveType() == 2) {
                    linkMicPanel.bindPusher(linkMicInit);
                }
                changeLinkState(LinkState.START, linkBean);
                ToastUtils.showToast("连线即将开启");
            } else {
                //其他用户连线
                if (LinkState.APPLY == linkState) {
                    if (livePresenter.getLiveType() == 1) {
                        ToastUtils.showToastRes(R.string.str_thanks_link_other);
                    }
                }
            }
        } else if (livePresenter.getStreamType() == 2) {
            //主播
            if (livePresenter.getLiveType() == 2) {
                changeLinkState(LinkState.START, linkBean);
            }
        }

    }

    //推拉流状态变化
    private void handleStreamAction(LinkMsgBean linkBean) {
        // Messages for other users' links are ignored. Push 0 means the request was turned down:
        // the pusher stops, the main player returns to the room stream with type 1, event 3032 is
        // posted and the state becomes NONE. Push 1 binds the pusher, plays the bean's pull URL
        // with type 5, posts 3030 and moves to STREAM; other values change nothing.
        if (null == linkBean) {
            return;
        }

        if (!isSelfLink(linkBean)) {
            return;
        }

        int pushStatus = linkBean.getPush();//0:审核未通过，1：审核通过
        if (pushStatus == 0) {
            //审核未通过
            ModuleManager.getLinkMicPusher().stop();

            String pushUrl = ModuleManager.getPlayerController().getStreamUrl(ModuleManager.getPlayerController().getStreamIndex());
            ModuleManager.getPlayerController().switchUrlWithType(pushUrl, 1);

            EventBusHelper.postEvent(new EventMsg(3032));

            ToastUtils.showToast("审核未通过，抱歉");
            changeLinkState(LinkState.NONE, linkBean);
        } else if (pushStatus == 1) {
            ToastUtils.showToast("接通中，请稍等");

            if (null != linkMicPanel) {
                linkMicPanel.bindPusher(linkMicInit);
            }

            String pullUrl = linkBean.getPull();
            ModuleManager.getPlayerController().switchUrlWithType(pullUrl, 5);

            EventBusHelper.postEvent(new EventMsg(3030));
            changeLinkState(LinkState.STREAM, linkBean);
        }
    }

    //通信成功
    private void handleSuccessMessage(LinkMsgBean linkBean) {
        // Failed 0 posts a success line to the chat for everyone. The user whose own link it is
        // turns auto refresh on and, in live type 2, plays the pull URL in fill mode and posts
        // event 3030; the host in live type 2 binds the link player. Every viewer then moves to
        // SUCCESS. Failed 1 undoes the user's own stream or tells the host, and every viewer moves
        // to NONE; other values do nothing.
        if (null == linkBean) {
            return;
        }

        boolean isSelfLink = isSelfLink(linkBean);//是否是本人连线
        int failed = linkBean.getFailed();//0:连接成功 1：连接失败
        if (failed == 0) {
            String showName = linkBean.getNickname();//用户昵称信息
            EventBusHelper.postEvent(new EventMsg(2005
                    , new CustomRoomMsgBean("my_system", "", "", "", "", showName + "已成功和主持人连线")));

            if (livePresenter.getStreamType() == 1) {//用户
                if (isSelfLink) {
                    //用户本人，连线成功
                    livePresenter.setAutoRefresh(true);

                    if (livePresenter.getLiveType() == 2) {
                        String liveUrl = linkBean.getPull();
                        ModuleManager.getPlayerController().setFillMode(true);
                        ModuleManager.getPlayerController().switchUrlWithType(liveUrl, 5);

                        EventBusHelper.postEvent(new EventMsg(3030));
                    }
                }
            } else if (livePresenter.getStreamType() == 2) {//主播
                if (livePresenter.getLiveType() == 2) {
                    //设置连线界面
                    if (null != linkMicPanel) {
                        linkMicPanel.bindPlayer(linkMicInit);
                    }
                }
            }
            changeLinkState(LinkState.SUCCESS, linkBean);
        } else if (failed == 1) {
            // Only the user whose link failed has a stream to undo. Other stream type 1 viewers
            // simply drop to NONE below.
            if (livePresenter.getStreamType() == 1 && isSelfLink) {//用户
                ToastUtils.showToast("连线失败");
                ModuleManager.getLinkMicPusher().stop();

                String pushUrl = ModuleManager.getPlayerController().getStreamUrl(ModuleManager.getPlayerController().getStreamIndex());
                ModuleManager.getPlayerController().switchUrlWithType(pushUrl, 1);

                EventBusHelper.postEvent(new EventMsg(3032));
            } else if (livePresenter.getStreamType() == 2) {//主播
                if (livePresenter.getLiveType() == 1) {
                    ToastUtils.showToast("连线失败");
                } else if (livePresenter.getLiveType() == 2) {
                    ToastUtils.showToast("用户连线失败");
                }
            }

            changeLinkState(LinkState.NONE, linkBean);
        }
    }

    //关闭连线（用户和主播都会收到）
    private void handleDestroyLink(LinkMsgBean linkBean) {
        // Received by both sides when a link closes. The link is marked off in the local data. The
        // chat line names the user when the bean has a nickname; otherwise it says the host closed
        // linking.
        if (null == linkBean) {
            return;
        }

        if (null != linkMicInit) {
            linkMicInit.setIs_link(0);
        }

        String nickname = linkBean.getNickname();
        if (StringUtils.isNotEmpty(nickname)) {//user
            EventBusHelper.postEvent(new EventMsg(2005
                    , new CustomRoomMsgBean("my_system", "", "", "", "", nickname + "和主持人的连线已结束")));
        } else {//master
            EventBusHelper.postEvent(new EventMsg(2005
                    , new CustomRoomMsgBean("my_system", "", "", "", "", "主持人已关闭连线")));
        }

        // The user side always stops the pusher and auto refresh. It returns the main player to
        // the room stream, posts 3032 and shows a toast only when the state is STREAM.
        if (livePresenter.getStreamType() == 1) {//用户
            ModuleManager.getLinkMicPusher().stop();

            livePresenter.setAutoRefresh(false);
            if (LinkState.STREAM == linkState) {
                String pushUrl = ModuleManager.getPlayerController().getStreamUrl(ModuleManager.getPlayerController().getStreamIndex());
                ModuleManager.getPlayerController().switchUrlWithType(pushUrl, 1);

                EventBusHelper.postEvent(new EventMsg(3032));

                if (livePresenter.getLiveType() == 1) {
                    ToastUtils.showToast("连线结束，感谢您的配合");
                } else if (livePresenter.getLiveType() == 2) {
                    ToastUtils.showToast("本次连线结束");
                }
            }
        } else if (livePresenter.getStreamType() == 2) {//主播
            // The host in live type 2 stops the link player, then clears and closes the waiting
            // window. The state then becomes NONE with no bean.
            if (livePresenter.getLiveType() == 2) {
                ModuleManager.getLinkMicPlayer().stop();

                if (null != waitingWindow) {
                    waitingWindow.clear();
                    waitingWindow.dismiss();
                }
            }
        }

        changeLinkState(LinkState.NONE, null);
    }

    //重置连线通话
    private void resetLink() {

        // Tears down whatever link is active, and does nothing in NONE. For stream type 1: SUCCESS
        // cancels the request and returns the main player to the room stream with event 3032,
        // APPLY only cancels, and START or STREAM cancel and, in live type 1, also return the
        // player. OPEN goes straight to NONE. For stream type 2, the link player stops,
        // closeLinkMic is called for the room and the waiting window closes. changeLinkState
        // ignores NONE when live status is not 1, so linkState can stay set and a later reset runs
        // these steps again.
        if (linkState == null || linkState == LinkState.NONE) {
            return;
        }

        if (livePresenter.getStreamType() == 1) {//用户

            if (LinkState.SUCCESS == linkState) {
                livePresenter.cancelLinkMicRequest();
                String pushUrl = ModuleManager.getPlayerController().getStreamUrl(ModuleManager.getPlayerController().getStreamIndex());
                ModuleManager.getPlayerController().switchUrlWithType(pushUrl, 1);

                EventBusHelper.postEvent(new EventMsg(3032));
            } else if (LinkState.APPLY == linkState) {
                livePresenter.cancelLinkMicRequest();
            } else if (LinkState.START == linkState || LinkState.STREAM == linkState) {
                livePresenter.cancelLinkMicRequest();
                if (livePresenter.getLiveType() == 1) {
                    String pushUrl = ModuleManager.getPlayerController().getStreamUrl(ModuleManager.getPlayerController().getStreamIndex());
                    ModuleManager.getPlayerController().switchUrlWithType(pushUrl, 1);

                    EventBusHelper.postEvent(new EventMsg(3032));
                }
            }

        } else if (livePresenter.getStreamType() == 2) {//主播
            ModuleManager.getLinkMicPlayer().stop();

            ModuleManager.getGiftRoomManager().closeLinkMic(livePresenter.getNumber());

            if (null != waitingWindow) {
                waitingWindow.dismiss();
            }
        }

        changeLinkState(LinkState.NONE, null);

    }

    @Override
    public void release() {
        // Tears down any active link through resetLink before the base class releases.
        resetLink();
        super.release();
    }
}
