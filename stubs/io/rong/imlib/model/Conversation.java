// Stand-in for the RongCloud IM SDK (not served by any registry): one conversation (a private
// chat, a chat room or a system channel) with its latest message and unread count.
package io.rong.imlib.model;

public class Conversation {

    /**
     * Only three conversation types here, whereas the RongCloud enum has more, such as GROUP and
     * DISCUSSION.
     */
    public enum ConversationType {
        PRIVATE,
        CHATROOM,
        SYSTEM
    }

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private MessageContent latestMessage;
    private int unreadMessageCount;
    private long sentTime;

    public static Conversation obtain(ConversationType type, String targetId, String title) {
        Conversation conversation = new Conversation();
        conversation.conversationType = type;
        conversation.targetId = targetId;
        conversation.conversationTitle = title;
        return conversation;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MessageContent latestMessage) {
        this.latestMessage = latestMessage;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }
}
