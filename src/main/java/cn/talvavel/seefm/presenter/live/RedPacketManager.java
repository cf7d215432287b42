/*
 * Coordinates three popups anchored on one view: the send-packet window, the rob window for
 * incoming packets, and a window with a packet's details opened from a 3077 chat message. Incoming
 * packets wait in a FIFO queue while the rob or send window is open or the manager is suspended.
 * Each dismissal, and resume, shows at most one queued packet through showNextPacket. Events are
 * forwarded to whichever windows are flagged as showing. dismissAll closes the windows but keeps
 * them, while release drops the queue and the windows.
 */
package cn.talvavel.seefm.presenter.live;

import android.view.View;
import android.widget.PopupWindow;

import cn.talvavel.seefm.base.api2.WalletApi;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.callback.BaseBeanObserver;
import cn.talvavel.seefm.model.entity.RedPacketBean;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.chat.ChatMessageHelper;
import cn.talvavel.seefm.ui.live.play.RobPacketPopupWindow;
import cn.talvavel.seefm.ui.live.play.SendPacketPopupWindow;
import cn.talvavel.seefm.ui.live.play.UserRobPacketPopupWindow;

import java.util.LinkedList;

import org.json.JSONObject;

public class RedPacketManager {

    /**
     * Incoming packets waiting to be shown, oldest first. It is null after release, and packets
     * that arrive while busy are then dropped.
     */
    private LinkedList<JSONObject> queue = new LinkedList<>();
    private boolean suspended;

    private final View target;

    public RedPacketManager(View target) {
        // The popups need an anchor view, so a null target is rejected here.
        Preconditions.checkArgument(target != null, "抢红包view参数有错误");
        this.target = target;
    }


    public void suspend() {
        suspended = true;
    }

    /**
     * After 200 ms, shows one queued packet if nothing else blocks it.
     */
    public void resume() {
        suspended = false;
        DelayUtils.postDelayed(200, new DelayUtils.DelayCallback() {
            @Override
            public void run() {
                showNextPacket();
            }
        });
    }

    /**
     * Code 3077 starts a detail lookup. Every event, including 3077, is also passed to each window
     * flagged as showing.
     */
    public void dispatchEvent(EventMsg message) {
        if (message.getCode() == 3077) {
            handleRedPacketMessage(message);
        }

        if (sendWindow != null && sendShow) {
            sendWindow.onEventMessage(message);
        }

        if (robWindow != null && robShowing) {
            robWindow.onEvent(message);
        }

        if (blessWindow != null && blessShow) {
            blessWindow.handleEvent(message);
        }
    }


    /**
     * Unlike dismissAll, this drops the queue and the windows, so later packets that arrive while
     * a window is busy are lost.
     */
    public void release() {
        if (queue != null) {
            queue.clear();
            queue = null;
        }
        if (sendWindow != null) {
            sendWindow.dismissIfShowing();
            sendWindow = null;
        }
        if (robWindow != null) {
            robWindow.release();
            robWindow = null;
        }

        if (blessWindow != null) {
            blessWindow.dismissIfShowing();
            blessWindow = null;
        }
    }

    //////////////////////发红包相关///////////////////////////////

    private SendPacketPopupWindow sendWindow;
    private boolean sendShow;

    public void dismissAll() {
        // The flags are cleared before the windows close. The details window flag is left to that
        // window's dismiss listener.
        robShowing = false;
        sendShow = false;
        if (sendWindow != null) {
            sendWindow.dismissIfShowing();
        }
        if (robWindow != null) {
            robWindow.close();
        }

        if (blessWindow != null) {
            blessWindow.dismissIfShowing();
        }
        ModuleManager.getGiftRoomManager().setRedPacketPopupShowing(false);
    }

    ////////////////////////////领取红包相关////////////////////////
    private RobPacketPopupWindow robWindow;
    private boolean robShowing;

    /**
     * A null packet is ignored. It is queued while the rob or send window is open or the manager
     * is suspended; otherwise it is shown at once.
     */
    public void enqueuePacket(JSONObject json) {
        if (json == null) {
            return;
        }
        if (robShowing || sendShow || suspended) {
            if (queue != null) {
                queue.add(json);
            }
        } else {
            showRobPacket(json);
        }
    }

    /**
     * The rob window is created once and reused. Its dismiss callback clears the flag and pulls
     * the next queued packet, which keeps the queue draining one packet at a time.
     */
    private void showRobPacket(JSONObject json) {
        robShowing = true;
        if (robWindow == null) {
            robWindow = new RobPacketPopupWindow(target);
            robWindow.setPresenter(new DismissCallback() {
                @Override
                public void onDismissed() {
                    ModuleManager.getGiftRoomManager().setRedPacketPopupShowing(false);
                    robShowing = false;
                    showNextPacket();
                }
            });
        }
        robWindow.show(json);
    }

    /**
     * Shows at most one packet; the rest follow as each rob window is dismissed.
     */
    private void showNextPacket() {
        if (queue != null && !queue.isEmpty() && !robShowing && !sendShow && !suspended) {
            showRobPacket(queue.poll());
        }
    }

    /**
     * While the send window is open, incoming packets queue; its dismiss listener then shows the
     * next one.
     */
    public void showSendPacket(int type) {
        sendShow = true;
        if (sendWindow == null) {
            sendWindow = new SendPacketPopupWindow(target);
            sendWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    sendShow = false;
                    showNextPacket();
                }
            });
        }
        sendWindow.show(type);
    }

    /**
     * The details window is not counted.
     */
    public boolean isPopupShowing() {
        return sendShow || robShowing;
    }

    /**
     * Asks the window itself rather than the robShowing flag.
     */
    public boolean isRobPopupShowing() {
        if (null != robWindow) {
            return robWindow.isCountingDown();
        } else {
            return false;
        }
    }


    ///////////////////被抢红包//////////////////////////
    private boolean blessShow;
    private UserRobPacketPopupWindow blessWindow;

    /**
     * Ignored while the details window is open. The packet id defaults to an empty string when
     * missing. On success the detail is tagged with the sender's uid as its number and with the
     * nickname, posted as event 3079 and shown; on failure the server message is shown as a toast.
     */
    private void handleRedPacketMessage(EventMsg message) {
        if (message == null) {
            return;
        }
        CustomRoomMsgBean bean = (CustomRoomMsgBean) message.getData();
        if (bean == null) {
            return;
        }
        JSONObject json = ChatMessageHelper.parseContent(bean);
        if (json == null || blessShow) {
            return;
        }
        final String bid = json.optString("bid", "");
        final String senderUid = bean.getUid();
        final String nickname = bean.getNickname();
        WalletApi.getInstance().getRedPacketDetail(bid).subscribe(new BaseBeanObserver<RedPacketBean>() {
            @Override
            protected void onResult(boolean isOk, RedPacketBean data, String message) {
                if (data != null && data.isOk()) {
                    data.setBid(bid);
                    data.setNumber(senderUid);
                    data.setNickname(nickname);
                    EventBusHelper.postEvent(new EventMsg(3079, data, message));
                    showUserRobPopup(data);
                } else {
                    ToastUtils.showToast(message);
                }
            }
        });
    }

    /**
     * blessShow is checked again because the detail request is asynchronous and another popup may
     * have opened meanwhile. The window is reused, and only its dismiss listener clears the flag.
     */
    private void showUserRobPopup(RedPacketBean packetBean) {
        if (packetBean == null || blessShow) {
            return;
        }
        blessShow = true;
        if (blessWindow == null) {
            blessWindow = new UserRobPacketPopupWindow(target);
            blessWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    blessShow = false;
                }
            });
        }
        blessWindow.bindRedPacket(packetBean);
    }
}
