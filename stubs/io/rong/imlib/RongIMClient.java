// Stand-in for the RongCloud IM SDK (not served by any registry): a small in-process IM client.
// There is no IM server: connect accepts any non-empty token (the token itself serves as the user
// id). This client is the only member of a room in this process and, as with the real service, its
// own chat-room messages are not handed back to its receive listener; private conversations with
// their history, unread counts and the blacklist are kept in memory. What other users (or the app's
// server) send reaches this client through deliver(), the IM server's side. Every callback and listener
// call is made on the main thread.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

public class RongIMClient {

    /** Values are the stand-in's own. */
    public enum ErrorCode {
        PARAMETER_ERROR(1, "Parameter error."),
        NOT_CONNECTED(2, "Not connected."),
        NOT_IN_CHATROOM(3, "Not in the chat room."),
        REJECTED_BY_BLACKLIST(4, "Rejected by the blacklist.");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST,
        NOT_IN_BLACK_LIST
    }

    public interface ConnectionStatusListener {

        /** The app reads value 0 as connected and 3 as kicked offline; 3 never occurs here. */
        enum ConnectionStatus {
            CONNECTED(0, "Connect Success."),
            DISCONNECTED(2, "Disconnected"),
            TOKEN_INCORRECT(4, "Token incorrect.");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** left: how many received messages are still to come in this batch. */
        boolean onReceived(Message message, int left);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    /** One conversation's state; listed is false after removeConversation until a new message. */
    private static class ConversationRecord {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<>();
        MessageContent latestMessage;
        long sentTime;
        int unreadCount;
        boolean top;
        boolean listed = true;

        ConversationRecord(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Map<String, Class<? extends MessageContent>> MESSAGE_TYPES = new HashMap<>();

    static {
        MESSAGE_TYPES.put(TextMessage.class.getAnnotation(MessageTag.class).value(), TextMessage.class);
        MESSAGE_TYPES.put(ImageMessage.class.getAnnotation(MessageTag.class).value(), ImageMessage.class);
    }

    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener connectionStatusListener;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String appKey;
    private String userId;
    private boolean connected;
    private final Set<String> chatRooms = new HashSet<>();
    /**
     * Conversations, messages and unread counts are held only in this map, so all of them are lost
     * when the process ends. The real SDK keeps them in a local database.
     */
    private final Map<String, ConversationRecord> conversations = new LinkedHashMap<>();
    private final Set<String> blacklist = new LinkedHashSet<>();
    private int lastMessageId;

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
        synchronized (INSTANCE) {
            INSTANCE.context = context != null ? context.getApplicationContext() : null;
            INSTANCE.appKey = appKey;
        }
    }

    /** The type must carry @MessageTag and a public constructor taking the bytes of encode(). */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        try {
            type.getConstructor(byte[].class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(type.getName() + " has no constructor taking byte[]", e);
        }
        synchronized (INSTANCE) {
            MESSAGE_TYPES.put(tag.value(), type);
        }
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    /** An empty token is refused (onTokenIncorrect); any other token connects with itself as user id. */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        synchronized (INSTANCE) {
            if (TextUtils.isEmpty(token)) {
                INSTANCE.connected = false;
                INSTANCE.reportStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                if (callback != null) {
                    INSTANCE.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onTokenIncorrect();
                        }
                    });
                }
                return INSTANCE;
            }
            INSTANCE.userId = token;
            INSTANCE.connected = true;
            INSTANCE.reportStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            if (callback != null) {
                INSTANCE.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(token);
                    }
                });
            }
            return INSTANCE;
        }
    }

    public synchronized void disconnect() {
        connected = false;
        chatRooms.clear();
        reportStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    /** Disconnects and forgets this user's conversations and blacklist. */
    public synchronized void logout() {
        disconnect();
        userId = null;
        conversations.clear();
        blacklist.clear();
    }

    //----------------------------- chat rooms -----------------------------

    /** defMessageCount (earlier messages to fetch) has no effect: rooms keep no history here. */
    public synchronized void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        if (TextUtils.isEmpty(chatRoomId)) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        if (!connected) {
            fail(callback, ErrorCode.NOT_CONNECTED);
            return;
        }
        chatRooms.add(chatRoomId);
        succeed(callback);
    }

    public synchronized void quitChatRoom(String chatRoomId, OperationCallback callback) {
        chatRooms.remove(chatRoomId);
        succeed(callback);
    }

    //----------------------------- sending -----------------------------

    public synchronized void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                         String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback);
    }

    public synchronized void sendMessage(Message message, String pushContent, String pushData,
                                         final IRongCallback.ISendMessageCallback callback) {
        final ErrorCode error = send(message, callback, null);
        if (callback != null) {
            final Message result = snapshot(message);
            post(new Runnable() {
                @Override
                public void run() {
                    if (error == null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result, error);
                    }
                }
            });
        }
    }

    /** No file server: the image "uploads" at once and its remote URI is its local one. */
    public synchronized void sendImageMessage(Message message, String pushContent, String pushData,
                                              final SendImageMessageCallback callback) {
        if (message != null && message.getContent() instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) message.getContent();
            if (image.getRemoteUri() == null) {
                image.setRemoteUri(image.getLocalUri());
            }
        }
        final ErrorCode error = send(message, null, callback);
        if (callback != null) {
            final Message result = snapshot(message);
            post(new Runnable() {
                @Override
                public void run() {
                    if (error == null) {
                        callback.onProgress(result, 100);
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result, error);
                    }
                }
            });
        }
    }

    /**
     * Stores a private message (reporting it attached), then "sends" it: it fails when not
     * connected, or for a chat room not joined. Returns null on success, else the error; the
     * message is updated in place.
     */
    private ErrorCode send(Message message, final IRongCallback.ISendMessageCallback sendCallback,
                           final SendImageMessageCallback imageCallback) {
        if (message == null || message.getContent() == null || TextUtils.isEmpty(message.getTargetId())
                || message.getConversationType() == null) {
            return ErrorCode.PARAMETER_ERROR;
        }
        MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
        if (tag == null) {
            return ErrorCode.PARAMETER_ERROR;
        }
        message.setObjectName(tag.value());
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(userId);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        if (message.getConversationType() != Conversation.ConversationType.CHATROOM
                && (tag.flag() & MessageTag.ISPERSISTED) != 0) {
            store(message);
        }
        final Message attached = snapshot(message);
        post(new Runnable() {
            @Override
            public void run() {
                if (sendCallback != null) {
                    sendCallback.onAttached(attached);
                }
                if (imageCallback != null) {
                    imageCallback.onAttached(attached);
                }
            }
        });

        // Only a missing connection or a room not joined makes a send fail here. A recipient's
        // blacklist never rejects it, although the real service answers REJECTED_BY_BLACKLIST in
        // that case.
        ErrorCode error = null;
        if (!connected) {
            error = ErrorCode.NOT_CONNECTED;
        } else if (message.getConversationType() == Conversation.ConversationType.CHATROOM
                && !chatRooms.contains(message.getTargetId())) {
            error = ErrorCode.NOT_IN_CHATROOM;
        }
        message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        updateStored(message);
        return error;
    }

    //----------------------------- private conversations -----------------------------

    public synchronized void insertOutgoingMessage(Conversation.ConversationType type, String targetId,
                                                   Message.SentStatus sentStatus, MessageContent content,
                                                   ResultCallback<Message> callback) {
        if (type == null || TextUtils.isEmpty(targetId) || content == null) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        Message message = Message.obtain(targetId, type, content);
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        message.setObjectName(tag != null ? tag.value() : null);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(userId);
        message.setSentStatus(sentStatus);
        message.setSentTime(System.currentTimeMillis());
        store(message);
        succeed(callback, snapshot(message));
    }

    /** Messages before oldestMessageId (-1: from the newest), newest first, at most count. */
    public synchronized void getHistoryMessages(Conversation.ConversationType type, String targetId,
                                                int oldestMessageId, int count,
                                                ResultCallback<List<Message>> callback) {
        List<Message> result = new ArrayList<>();
        ConversationRecord record = conversations.get(key(type, targetId));
        if (record != null) {
            int end = record.messages.size();
            if (oldestMessageId > 0) {
                end = 0;
                for (int i = 0; i < record.messages.size(); i++) {
                    if (record.messages.get(i).getMessageId() == oldestMessageId) {
                        end = i;
                        break;
                    }
                }
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(snapshot(record.messages.get(i)));
            }
        }
        succeed(callback, result);
    }

    /** Listed conversations of the given types (all when none given), pinned first, then newest first. */
    public synchronized void getConversationList(ResultCallback<List<Conversation>> callback,
                                                 Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = types == null ? Collections.<Conversation.ConversationType>emptyList()
                : Arrays.asList(types);
        List<ConversationRecord> records = new ArrayList<>();
        for (ConversationRecord record : conversations.values()) {
            if (record.listed && (wanted.isEmpty() || wanted.contains(record.type))) {
                records.add(record);
            }
        }
        Collections.sort(records, new Comparator<ConversationRecord>() {
            @Override
            public int compare(ConversationRecord a, ConversationRecord b) {
                if (a.top != b.top) {
                    return a.top ? -1 : 1;
                }
                return Long.compare(b.sentTime, a.sentTime);
            }
        });
        List<Conversation> result = new ArrayList<>();
        for (ConversationRecord record : records) {
            Conversation conversation = Conversation.obtain(record.type, record.targetId, record.targetId);
            conversation.setLatestMessage(record.latestMessage);
            conversation.setUnreadMessageCount(record.unreadCount);
            conversation.setSentTime(record.sentTime);
            result.add(conversation);
        }
        succeed(callback, result);
    }

    public synchronized void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = types == null ? Collections.<Conversation.ConversationType>emptyList()
                : Arrays.asList(types);
        int total = 0;
        for (ConversationRecord record : conversations.values()) {
            if (wanted.isEmpty() || wanted.contains(record.type)) {
                total += record.unreadCount;
            }
        }
        succeed(callback, total);
    }

    public synchronized void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                                       ResultCallback<Boolean> callback) {
        ConversationRecord record = conversations.get(key(type, targetId));
        if (record != null) {
            record.unreadCount = 0;
        }
        succeed(callback, true);
    }

    public synchronized void clearMessages(Conversation.ConversationType type, String targetId,
                                           ResultCallback<Boolean> callback) {
        ConversationRecord record = conversations.get(key(type, targetId));
        if (record != null) {
            record.messages.clear();
            record.latestMessage = null;
            record.unreadCount = 0;
        }
        succeed(callback, true);
    }

    /** Takes the conversation off the list; its messages stay until cleared. */
    public synchronized void removeConversation(Conversation.ConversationType type, String targetId,
                                                ResultCallback<Boolean> callback) {
        ConversationRecord record = conversations.get(key(type, targetId));
        if (record != null) {
            record.listed = false;
        }
        succeed(callback, true);
    }

    /** Answers true when at least one of the messages was found and deleted. */
    public synchronized void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        if (messageIds == null) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        boolean deleted = false;
        for (ConversationRecord record : conversations.values()) {
            boolean changed = false;
            for (Iterator<Message> it = record.messages.iterator(); it.hasNext(); ) {
                int id = it.next().getMessageId();
                for (int wanted : messageIds) {
                    if (id == wanted) {
                        it.remove();
                        changed = true;
                        break;
                    }
                }
            }
            if (changed) {
                deleted = true;
                record.latestMessage = record.messages.isEmpty() ? null
                        : record.messages.get(record.messages.size() - 1).getContent();
            }
        }
        succeed(callback, deleted);
    }

    /** Answers false when no stored message has this message's id. */
    public synchronized void setMessageSentStatus(Message message, ResultCallback<Boolean> callback) {
        if (message == null) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        Message stored = findStored(message.getMessageId());
        if (stored != null) {
            stored.setSentStatus(message.getSentStatus());
        }
        succeed(callback, stored != null);
    }

    public synchronized void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                                  ResultCallback<Boolean> callback) {
        ConversationRecord record = conversations.get(key(type, targetId));
        if (record != null) {
            record.top = isTop;
        }
        succeed(callback, record != null);
    }

    //----------------------------- blacklist -----------------------------

    public synchronized void addToBlacklist(String userId, OperationCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        blacklist.add(userId);
        succeed(callback);
    }

    public synchronized void removeFromBlacklist(String userId, OperationCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            fail(callback, ErrorCode.PARAMETER_ERROR);
            return;
        }
        blacklist.remove(userId);
        succeed(callback);
    }

    public synchronized void getBlacklistStatus(String userId, ResultCallback<BlacklistStatus> callback) {
        succeed(callback, blacklist.contains(userId) ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST);
    }

    //----------------------------- the IM server's side -----------------------------

    /** The blacklist that the user connected here keeps (the app's server reads it); empty for any other user. */
    public static List<String> blacklistOf(String userId) {
        synchronized (INSTANCE) {
            return userId.equals(INSTANCE.userId) ? new ArrayList<>(INSTANCE.blacklist) : new ArrayList<String>();
        }
    }

    /**
     * What the IM server hands this client: a message that another user, or the app's server
     * through the IM server, sent to it. The content is decoded by its object name (the registered
     * types; the app's own ones are JSON). It arrives only while connected: a private or system
     * message is stored and counted unread (dropped when the sender is in the blacklist), a
     * chat-room message arrives only while this client is in that room. Answers whether it arrived;
     * the receive listener is called on the main thread.
     */
    public static boolean deliver(String senderUserId, String conversationType, String targetId,
                                  String objectName, byte[] content) {
        synchronized (INSTANCE) {
            Conversation.ConversationType type = Conversation.ConversationType.valueOf(conversationType);
            Class<? extends MessageContent> contentType = MESSAGE_TYPES.get(objectName);
            if (!INSTANCE.connected || contentType == null || TextUtils.isEmpty(targetId)
                    || (type == Conversation.ConversationType.CHATROOM && !INSTANCE.chatRooms.contains(targetId))
                    || (type == Conversation.ConversationType.PRIVATE && INSTANCE.blacklist.contains(senderUserId))) {
                return false;
            }
            MessageContent body;
            try {
                body = contentType.getConstructor(byte[].class).newInstance((Object) content);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot decode " + objectName, e);
            }
            Message message = Message.obtain(targetId, type, body);
            message.setObjectName(objectName);
            message.setMessageDirection(Message.MessageDirection.RECEIVE);
            message.setSenderUserId(senderUserId);
            message.setSentStatus(Message.SentStatus.RECEIVED);
            message.setSentTime(System.currentTimeMillis());
            MessageTag tag = contentType.getAnnotation(MessageTag.class);
            if (type != Conversation.ConversationType.CHATROOM && (tag.flag() & MessageTag.ISPERSISTED) != 0) {
                INSTANCE.store(message);
                if ((tag.flag() & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
                    INSTANCE.conversations.get(key(type, targetId)).unreadCount++;
                }
            }
            final Message received = snapshot(message);
            final OnReceiveMessageListener listener = receiveListener;
            if (listener != null) {
                INSTANCE.post(new Runnable() {
                    @Override
                    public void run() {
                        // Here left is always 0, because each delivery hands over a single
                        // message. The real SDK passes offline messages in batches and counts left
                        // down to 0.
                        listener.onReceived(received, 0);
                    }
                });
            }
            return true;
        }
    }

    //----------------------------- store -----------------------------

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    /** Adds the message to its conversation (or moves it to the end when already stored). */
    private void store(Message message) {
        String key = key(message.getConversationType(), message.getTargetId());
        ConversationRecord record = conversations.get(key);
        if (record == null) {
            record = new ConversationRecord(message.getConversationType(), message.getTargetId());
            conversations.put(key, record);
        }
        if (message.getMessageId() > 0) {
            for (Iterator<Message> it = record.messages.iterator(); it.hasNext(); ) {
                if (it.next().getMessageId() == message.getMessageId()) {
                    it.remove();
                }
            }
        } else {
            message.setMessageId(++lastMessageId);
        }
        record.messages.add(snapshot(message));
        record.latestMessage = message.getContent();
        record.sentTime = message.getSentTime();
        record.listed = true;
    }

    private void updateStored(Message message) {
        Message stored = findStored(message.getMessageId());
        if (stored != null) {
            stored.setSentStatus(message.getSentStatus());
        }
    }

    private Message findStored(int messageId) {
        if (messageId <= 0) {
            return null;
        }
        for (ConversationRecord record : conversations.values()) {
            for (Message stored : record.messages) {
                if (stored.getMessageId() == messageId) {
                    return stored;
                }
            }
        }
        return null;
    }

    /** A separate Message with the same values (the body is shared). */
    private static Message snapshot(Message message) {
        if (message == null) {
            return null;
        }
        Message copy = Message.obtain(message.getTargetId(), message.getConversationType(), message.getContent());
        copy.setMessageId(message.getMessageId());
        copy.setMessageDirection(message.getMessageDirection());
        copy.setSenderUserId(message.getSenderUserId());
        copy.setSentStatus(message.getSentStatus());
        copy.setSentTime(message.getSentTime());
        copy.setObjectName(message.getObjectName());
        return copy;
    }

    //----------------------------- callbacks -----------------------------

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void reportStatus(final ConnectionStatusListener.ConnectionStatus status) {
        final ConnectionStatusListener listener = connectionStatusListener;
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onChanged(status);
                }
            });
        }
    }

    private <T> void succeed(final ResultCallback<T> callback, final T value) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(value);
                }
            });
        }
    }

    private void succeed(final OperationCallback callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    private void fail(final ResultCallback<?> callback, final ErrorCode errorCode) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(errorCode);
                }
            });
        }
    }

    private void fail(final OperationCallback callback, final ErrorCode errorCode) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(errorCode);
                }
            });
        }
    }
}
