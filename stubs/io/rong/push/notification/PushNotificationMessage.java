// Stand-in for the RongCloud push SDK (not served by any registry): one push notification.
package io.rong.push.notification;

public class PushNotificationMessage {
    /**
     * This stub carries only the push content, unlike the RongCloud PushNotificationMessage, which
     * also holds the target id, title and conversation type.
     */
    private final String pushContent;

    public PushNotificationMessage(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushContent() {
        return pushContent;
    }
}
