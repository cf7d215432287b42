/*
 * Wraps RongIMClient calls for one-to-one conversations and checks outgoing text and image
 * messages with the server through ServiceApi.sendChat before sending. Messages sent through these
 * helpers all reach sendMessageWithCallback. That method records the returned status in the
 * message's extra JSON. It then either sends through RongIMClient, shows a toast, or deletes the
 * message and inserts it again locally as failed. The unread flags live in AppPrefs under keys
 * ending in MainActivity.userNumber, so each user has separate flags, and they read true only
 * while the user is logged in.
 */
package cn.talvavel.seefm.base.utils;

import android.net.Uri;

import cn.talvavel.seefm.base.api2.ServiceApi;
import cn.talvavel.seefm.base.callback.BoolOperationCallback;
import cn.talvavel.seefm.base.callback.GenericResultCallback;
import cn.talvavel.seefm.base.callback.SendImageCallback;
import cn.talvavel.seefm.base.callback.SendMessageCallback;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.base.utils.prefs.PrefKeys;
import cn.talvavel.seefm.model.callback.BaseBeanObserver;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.main.MainActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RongChatHelper {
    /**
     * These are key prefixes; the current user number is appended before each read and write.
     */
    private final static String HAS_NO_READ_MESSAGE = "has_no_read_message";
    private final static String HAS_NO_READ_SYSTEM_MESSAGE = "has_no_read_system_message";

    //-----------------------------RongIMClient相关方法-------------------------------

    public static void getConversationList2(GenericResultCallback<List<Conversation>> callback) {
        // Every conversation helper here is fixed to the PRIVATE conversation type.
        RongIMClient.getInstance().getConversationList(callback, Conversation.ConversationType.PRIVATE);
    }

    public static void removeConversation(String targetId, GenericResultCallback<Boolean> callback) {
        // Messages are cleared first, with no callback, so the outcome of the clear is not
        // reported, and the removal is issued without waiting for it.
        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, targetId, null);
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId, callback);
    }

    public static void sendTextMessage(String targetId, String content, SendMessageCallback callback) {
        final TextMessage textMessage = TextMessage.obtain(content);
        // Nothing is sent here; sendMessage2 sends the message only after the server check passes.
        Message message2 = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, textMessage);
        sendMessage2(message2, callback);
    }

    public static void getHistoryMessages2(String targetId, int oldestMessageId, int count, GenericResultCallback<List<Message>> callback) {
        // oldestMessageId and count are passed straight to RongIMClient for paging back through
        // older messages.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, oldestMessageId, count, callback);
    }

    public static void getUnreadCount2(GenericResultCallback<Integer> callback) {
        RongIMClient.getInstance().getUnreadCount(callback, Conversation.ConversationType.PRIVATE);
    }

    public static void sendMessage2(Message message, SendMessageCallback callback) {
        // Passes only the text callback; an image message sent this way reaches sendImageMessage
        // with a null callback.
        sendMessageWithCallback(message, callback, null);
    }

    public static void insertOutgoingMessage2(String targetId, Message.SentStatus sentStatus, MessageContent content, GenericResultCallback<Message> callback) {
        // Stores a message locally as sent by this user, without network delivery;
        // resendFailedMessage uses it to show a failed copy.
        RongIMClient.getInstance().insertOutgoingMessage(
                Conversation.ConversationType.PRIVATE,
                targetId,
                sentStatus,
                content,
                callback
        );
    }

    public static void deleteMessages2(int messageId, GenericResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(new int[] {messageId}, callback);
    }

    public static void sendImageMessage2(String targetId, String localFileUri, int originalWidth, int originalHeight, SendImageCallback callback) {
        final Uri localUri = Uri.parse(localFileUri);
        // The same local URI is given as both the thumbnail and the full image.
        ImageMessage content = ImageMessage.obtain(localUri, localUri);

        try{
            JSONObject jsonObject = new JSONObject();
            // The original pixel size goes into the extra JSON, e.g.
            // {"imageWidth":1080,"imageHeight":1920}; updateMessageStatus later adds msgStatus to
            // this same object.
            jsonObject.putOpt("imageWidth", originalWidth);
            jsonObject.putOpt("imageHeight", originalHeight);

            content.setExtra(jsonObject.toString());
        }catch(JSONException e) {
            e.printStackTrace();
        }

        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);
        RongChatHelper.sendImageMessageWithCallback(message, callback);
    }

    public static void sendImageMessageWithCallback(Message message, SendImageCallback callback) {
        sendMessageWithCallback(message, null, callback);
    }

    public static void markConversationRead(String targetId) {
        // Clears the unread status with no callback, so failures are not reported.
        clearUnreadStatus(targetId, (GenericResultCallback<Boolean>) null);
    }

    public static void clearUnreadStatus(String targetId, GenericResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId, callback);
    }

    public static void setMessageSentStatus2(Message message, GenericResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setMessageSentStatus(message, callback);
    }

    /**
     * 清理全部会话红点
     */
    public static void markConversationsRead(List<Conversation> list) {
        // A null list returns with no effect; null entries and empty target ids are skipped.
        if (list == null) return;

        for(Conversation conversation : list) {
            if (conversation == null) continue;

            String targetId = conversation.getTargetId();
            if (!StringUtils.isNotEmpty(targetId)) continue;

            // Target id -999 is not cleared through RongIMClient. When the stored unread flag is
            // set, the community module's checkStatus is called instead, and the count is left as
            // it is.
            if ("-999".equals(targetId)) {
                if (RongChatHelper.hasNoReadMessage()) {
                    ModuleManager.getCommunityActionApi().checkStatus();
                }
            } else if ("-1000".equals(targetId)) {
                // For -1000, only the count in the list and the stored system-message flag are
                // cleared; no RongIMClient call is made.
                conversation.setUnreadMessageCount(0);
                RongChatHelper.setHasNoReadSystemMessage(false);
            } else {
                // Other conversations are set to zero in the passed list at once and are then
                // cleared through RongIMClient asynchronously.
                conversation.setUnreadMessageCount(0);
                RongChatHelper.markConversationRead(targetId);
            }
        }
    }

    public static void setHasNoReadMessage(boolean hasNoRead) {
        // Stored per user, so a change of userNumber reads and writes under a different key.
        AppPrefs.putBoolean(HAS_NO_READ_MESSAGE + MainActivity.userNumber, hasNoRead);
    }
    public static void setHasNoReadSystemMessage(boolean hasNoRead) {
        AppPrefs.putBoolean(HAS_NO_READ_SYSTEM_MESSAGE + MainActivity.userNumber, hasNoRead);
    }

    public static boolean hasNoReadMessage() {
        // Returns false whenever the user is not logged in, whatever the stored flag says.
        return AppPrefs.getBoolean(HAS_NO_READ_MESSAGE + MainActivity.userNumber, false)
                && AppPrefs.getBoolean(PrefKeys.IS_LOGIN);
    }

    public static boolean hasNoReadSystemMessage() {
        return AppPrefs.getBoolean(HAS_NO_READ_SYSTEM_MESSAGE + MainActivity.userNumber, false)
                && AppPrefs.getBoolean(PrefKeys.IS_LOGIN);
    }

    public static void postUnreadEvent() {
        // Posts event code 2008 with no payload.
        EventBusHelper.postEvent(new EventMsg(2008));
    }

    /**
     * Either callback may be null; only the one that matches the content type is used.
     */
    private static void sendMessageWithCallback(Message message, SendMessageCallback messageCallback, SendImageCallback imageCallback) {

        // A null message or null content shows a failure toast, and nothing reaches the server.
        if (message == null) {
            ToastUtils.showToast("发送失败");
            return;
        }

        MessageContent content = message.getContent();
        if (null == content) {
            ToastUtils.showToast("发送失败");
            return;
        }

        // The text passed to sendChat is the message text for text, "[图片]" for images and empty
        // for any other content.
        String textStatus = "";
        if (content instanceof TextMessage) {
            textStatus = ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            textStatus = "[图片]";
        }

        // Nothing is sent through RongIMClient until sendChat answers; the result callback decides
        // whether to send, block or mark the message failed.
        ServiceApi.getInstance().sendChat(message.getTargetId(), textStatus).subscribe(new BaseBeanObserver<StatusBean>() {

            @Override
            protected void onResult(boolean isSuccess, StatusBean data, String msg) {
                // Code 484 is checked before isSuccess, so its server message is shown even when
                // the call is flagged as failed.
                if(data != null && data.getC() == 484) {
                    ToastUtils.showToast(data.getM());
                    return;
                }

                if(!isSuccess || data == null) {
                    ToastUtils.showToast("发送失败");
                    return;
                }

                // Status 3 blocks the message before any status is recorded or anything is sent.
                String status = data.getStatus(); //1=允许发送 0=不可发送
                if ("3".equals(status)) {
                    ToastUtils.showToast("发言包含敏感词");
                    return;
                }

                //记录 message 的消息状态
                updateMessageStatus(message, status);

                // For text, status 0 removes the message and re-inserts it locally as failed,
                // while any other status sends it. Example: status 1 goes to sendMessage with
                // messageCallback.
                if (content instanceof TextMessage) {
                    if ("0".equals(status)) {
                        int messageId = message.getMessageId();
                        // A positive id is treated as already stored, so it is deleted first;
                        // otherwise only the failed copy is inserted.
                        if (messageId > 0) {
                            RongChatHelper.deleteMessages2(messageId, new GenericResultCallback<Boolean>() {
                                @Override
                                public void onResult(boolean success, Boolean data, RongIMClient.ErrorCode errorCode) {
                                    if (success && data) {
                                        // Event 2012 carries the deleted message; the failed copy
                                        // is inserted whether or not the deletion succeeded.
                                        EventBusHelper.postEvent(new EventMsg(2012, message));
                                    }
                                    resendFailedMessage(message);
                                }
                            });
                        } else {
                            resendFailedMessage(message);
                        }
                    } else {
                        // The two null arguments are the push content and the push data.
                        RongIMClient.getInstance().sendMessage(message, null, null, messageCallback);
                    }
                } else if (content instanceof ImageMessage) {
                    // Images need a status of exactly 1. Any other status only shows a toast, and
                    // the image is neither sent nor marked failed.
                    if ("1".equals(status)) {
                        RongIMClient.getInstance().sendImageMessage(message, "", "", imageCallback);
                    } else {
                        ToastUtils.showToast("只有互相关注的的好友可以发送图片哦~");
                    }
                }
            }

        });
    }

    /**
     * Merges msgStatus into the existing extra JSON and keeps keys such as imageWidth. Extra that
     * fails to parse, or content that is neither text nor image, leaves the message unchanged.
     */
    private static void updateMessageStatus(Message message, String msgStatus) {
        if (message == null) return;
        MessageContent content = message.getContent();

        boolean isText = false;
        String existingExtra = null;
        if (content instanceof TextMessage) {
            existingExtra = ((TextMessage) content).getExtra();
            isText = true;
        } else if (content instanceof ImageMessage) {
            existingExtra = ((ImageMessage) content).getExtra();
        }

        JSONObject jsonObject = null;
        try{
            if (StringUtils.isNotEmpty(existingExtra)) {
                jsonObject = new JSONObject(existingExtra);
            } else {
                jsonObject = new JSONObject();
            }
            jsonObject.putOpt("msgStatus", msgStatus);
        }catch(JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) return;

        if (isText) {
            ((TextMessage) content).setExtra(jsonObject.toString());
        } else if (content instanceof ImageMessage) {
            ((ImageMessage) content).setExtra(jsonObject.toString());
        }
    }

    private static void resendFailedMessage(final Message message) {
        // On success, event 2006 carries the inserted message returned by RongIMClient; on failure
        // only a toast is shown.
        RongChatHelper.insertOutgoingMessage2(
                message.getTargetId(),
                Message.SentStatus.FAILED,
                message.getContent(),
                new GenericResultCallback<Message>() {
                    @Override
                    public void onResult(boolean success, Message data, RongIMClient.ErrorCode errorCode) {
                        if (success && data != null) {
                            EventBusHelper.postEvent(new EventMsg(2006, data));
                        } else {
                            ToastUtils.showToast("发送失败");
                        }
                    }
                }
        );
    }

    public static void addToBlacklist2(String userId, BoolOperationCallback callback) {
        // The blacklist calls take the user id directly and are not tied to a conversation type.
        RongIMClient.getInstance().addToBlacklist(userId, callback);
    }

    public static void removeFromBlacklist2(String userId, BoolOperationCallback callback) {
        RongIMClient.getInstance().removeFromBlacklist(userId, callback);
    }

    public static void getBlacklistStatus2(String targetId, GenericResultCallback<RongIMClient.BlacklistStatus> callback) {
        RongIMClient.getInstance().getBlacklistStatus(targetId, callback);
    }
}
