/*
 * Receives every RongIM message and turns it into event-bus messages by content type: room
 * messages, ordinary chat, system notices, and plain text or image messages each get their own
 * event code. Messages in the system conversation are also pinned to the top of the conversation
 * list. Moment comments inside system notices are formatted into a short preview, saved per user
 * and flagged unread. onReceived returns false on every path.
 */
package cn.talvavel.seefm.model.im;

import cn.talvavel.seefm.base.utils.JsonUtils;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.RongChatHelper;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.CommentMsgBean;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;
import cn.talvavel.seefm.model.entity.im.CustomizeRoomMessage;
import cn.talvavel.seefm.model.entity.im.OrdinaryMessage;
import cn.talvavel.seefm.model.entity.im.SystemMessage;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.event.message.CustomRoomMsgHolder;
import cn.talvavel.seefm.model.event.message.OrdinaryMessageHolder;
import cn.talvavel.seefm.ui.main.MainActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.List;

/**
 * 融云发过来的消息（即时消息）监听
 */

public class RongMessageListener implements RongIMClient.OnReceiveMessageListener {

    @Override
    public boolean onReceived(Message message, int i) {
        // A null message, or one without content, is dropped before any logging.
        if (message == null) {
            return false;
        }
        if (message.getContent() == null) {
            return false;
        }

        LogUtils.e("RcSingleton-onReceived", "OnReceiveMessageListener-->>>" + message.getContent());
        if (message.getConversationType() == Conversation.ConversationType.SYSTEM) {
            // Pinning is requested for each system-conversation message; neither the result nor
            // any error is acted on.
            RongIMClient.getInstance().setConversationToTop(message.getConversationType(), message.getTargetId(), true, new RongIMClient.ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    onTopSet((Boolean) o);
                }

                public void onTopSet(Boolean status) {
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }

        MessageContent messageContent = message.getContent();
        if (messageContent instanceof CustomizeRoomMessage) {
            CustomizeRoomMessage crm = (CustomizeRoomMessage) messageContent;
            List<CustomRoomMsgBean> contentList = crm.getContentList();
            // Each bean in a room message is posted on its own as event 2001, skipping null beans
            // and beans with a null or empty action.
            if (contentList != null && contentList.size() > 0) {
                for (int j = 0; j < contentList.size(); j++) {
                    CustomRoomMsgBean msgbean = contentList.get(j);
                    if (msgbean != null && msgbean.getAction() != null && !"".equals(msgbean.getAction())) {
                        EventBusHelper.postEvent(new EventMsg(2001, new CustomRoomMsgHolder(msgbean)));
                    }
                }
            }
        } else if (messageContent instanceof OrdinaryMessage) {
            OrdinaryMessage msg = (OrdinaryMessage) messageContent;
            String action = msg.getAction();
            // chat_error messages are dropped. A null or empty action is rewritten to pub_chat, so
            // the message is handled like a public chat message.
            if (StringUtils.isEqual("chat_error", action)) {
                // chat_error 消息不处理
            } else {
                if (!StringUtils.isNotEmpty(action)) {
                    msg.setAction("pub_chat");
                    EventBusHelper.postEvent(new EventMsg(2002, new OrdinaryMessageHolder(msg)));
                } else {
                    // pub_chat goes out as event 2002 and chat_at_msg as 2013; any other action is
                    // dropped.
                    switch (action) {
                        case "pub_chat":
                            EventBusHelper.postEvent(new EventMsg(2002, new OrdinaryMessageHolder(msg)));
                            break;
                        case "chat_at_msg":
                            EventBusHelper.postEvent(new EventMsg(2013, new OrdinaryMessageHolder(msg)));
                            break;
                    }
                }
            }
        } else if (messageContent instanceof SystemMessage) {
            SystemMessage sm = (SystemMessage) messageContent;
            List<CustomRoomMsgBean> crmList = sm.getContentList();
            if (crmList == null) {
                return false;
            }
            int size = crmList.size();
            // Each bean with a non-empty action is handled: momentComment beans are formatted by
            // handleMomentComment, and all others are posted as event 2003.
            for (int j = 0; j < size; j++) {
                CustomRoomMsgBean msgbean = crmList.get(j);
                if (msgbean != null) {
                    String action = msgbean.getAction();
                    if (StringUtils.isNotEmpty(action)) {
                        if (action.equals("momentComment")) {
                            handleMomentComment(msgbean);
                        } else {
                            EventBusHelper.postEvent(new EventMsg(2003, msgbean));
                        }
                    }
                }
            }
        } else if (messageContent instanceof TextMessage || messageContent instanceof ImageMessage) {
            // Text and image messages are posted as event 2006 with the whole Message rather than
            // only its content.
            EventBusHelper.postEvent(new EventMsg(2006, message));
        }

        return false;
    }

    private void handleMomentComment(CustomRoomMsgBean crmb) {
        if (crmb == null) {
            return;
        }

        // The bean's content is itself JSON for a CommentMsgBean; a null parse result ends the
        // call.
        CommentMsgBean bean = JsonUtils.fromJson(crmb.getContent(), CommentMsgBean.class);
        if (bean == null) {
            return;
        }

        String nickName = bean.getNickname();
        String msg = bean.getContent();

        if (!StringUtils.isNotEmpty(msg)) {
            return;
        }
        String content = "";
        // Types 1 and 2 put a prefix before the text; for example, nickname "abc", type 2 and text
        // "ok" give "abc回复我：ok". Any other type leaves the text out, so only the nickname remains,
        // and with no nickname nothing is stored.
        switch (bean.getType()) {
            case 1:
                content = "评论我：" + msg;
                break;
            case 2:
                content = "回复我：" + msg;
                break;
        }

        if (StringUtils.isNotEmpty(nickName)) {
            content = nickName + content;
        }

        if (StringUtils.isNotEmpty(content)) {
            // The preview is saved under a key built from "new_message" and the current user
            // number, so each account keeps its own latest preview.
            AppPrefs.putString("new_message" + MainActivity.userNumber, content);

            RongChatHelper.setHasNoReadMessage(true);

            // The bean is marked ok and posted as event 2007 only after the unread flag is set.
            bean.setOk(true);
            EventBusHelper.postEvent(new EventMsg(2007, bean));
        }
    }

}
