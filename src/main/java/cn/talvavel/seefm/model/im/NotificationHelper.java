/*
 * Turns incoming push payloads into system notifications that open the main screen. When a payload
 * carries a system message, it also stores that message as unread, posts it on the event bus and
 * plays the default notification sound. Both public entry points build the same launch intent and
 * then hand off to showNotification, which builds the notification in the way the running Android
 * version needs. The single instance is created lazily; it holds the notification manager and a
 * ringtone that is cached after its first use.
 */
package cn.talvavel.seefm.model.im;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.RongChatHelper;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.PushResponse;
import cn.talvavel.seefm.model.entity.db.DbSystemMessageBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;

import com.google.gson.Gson;

/**
 * notification helper
 */

public class NotificationHelper {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private volatile static NotificationHelper instance;
    private NotificationManager notificationManager;
    private Ringtone ringtone;

    public static NotificationHelper getInstance() {

        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two racing threads from each building one.
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    private NotificationHelper() {

        notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void sendNotification(Context context, PushResponse response) {
        ComponentName componentName = new ComponentName(context.getPackageName(), "cn.talvavel.seefm.ui.main.MainActivity");
        Intent intent = new Intent();
        // The low 32 bits of the millisecond clock serve as both the PendingIntent request code
        // and the notification id. Later notifications therefore do not replace earlier ones,
        // unless two land in the same millisecond.
        int requestCode = (int) System.currentTimeMillis();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setComponent(componentName);
        intent.putExtra("from", "notification");

        // Nothing is shown unless both title and content are non-empty.
        if (StringUtils.isNotEmpty(response.getContent()) && StringUtils.isNotEmpty(response.getTitle())) {
            showNotification(response.getTitle(), response.getContent(), intent, requestCode);
        }
    }

    private void showNotification(String title, String content, Intent intent, int requestCode) {
        String CHANNEL_ID = DeviceInfo.getChannel(App.getInstance());
        CharSequence name = DeviceInfo.getChannel(App.getInstance());
        notificationManager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

        // FLAG_UPDATE_CURRENT makes a pending intent that matches an existing one take the new
        // intent's extras.
        PendingIntent pIntent = PendingIntent.getActivity(App.getInstance(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Android 8.0 and later need a channel on every notification, so the channel is created
        // before posting; creating it again with the same id does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建通知渠道
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
            LogUtils.d("GeTuiIntentService", channel.toString());
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(App.getInstance())
                    .setChannelId(CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pIntent)
                    .setSmallIcon(R.drawable.about_logo)
                    .setAutoCancel(true)
                    .build();
            notificationManager.notify(requestCode, notification);
            LogUtils.i("GeTuiIntentService", "---hhhhh-1111--已经发送通知-createLiveStartNotificationPush");
        } else {
            // On older versions the channel id has no effect. setOngoing keeps the notification
            // from being swiped away, while setAutoCancel still removes it when tapped.
            Notification notification = new NotificationCompat.Builder(App.getInstance())
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.drawable.about_logo)
                    .setOngoing(true)
                    .setContentIntent(pIntent)
                    .setAutoCancel(true)
                    .setChannelId(CHANNEL_ID)
                    .build();
            notificationManager.notify(requestCode, notification);
            LogUtils.i("GeTuiIntentService", "---hhhhh---已经发送通知-createLiveStartNotificationPush");
        }
    }

    /**
     * Expects content to be JSON for a PushResponse. Null or empty content parses to null and ends
     * the call, and malformed JSON is caught below, so no exception reaches the caller.
     */
    public void handleReceivedMessage(Context context, String title, String content) {

        ComponentName componentName = new ComponentName(context.getPackageName(), "cn.talvavel.seefm.ui.main.MainActivity");
        Intent intent = new Intent();
        int requestCode = (int) System.currentTimeMillis();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setComponent(componentName);
        intent.putExtra("from", "notification");

        try {
            PushResponse response = new Gson().fromJson(content, PushResponse.class);
            if (response == null) {
                return;
            }

            // Only payloads with a system message bean are stored. Each is saved as unread and
            // stamped in seconds (1234567 ms becomes 1234 s), and it is tied to the saved uid or,
            // when no uid is saved, to the fixed number below.
            if (response.getSystemMessageBean() != null) {
                DbSystemMessageBean info = response.getSystemMessageBean();
                info.setIsRead(0);
                info.setTime(System.currentTimeMillis() / 1000);
                String uid = AppPrefs.getString("uid");
                if (StringUtils.isNotEmpty(uid)) {
                    info.setNumber(uid);
                } else {
                    info.setNumber("999999999");
                }
                // The bean is inserted into the message table before it is posted as event 2004,
                // and only then is the system-message unread flag raised.
                App.getMessageDao().insert(info);
                EventBusHelper.postEvent(new EventMsg(2004, info));

                RongChatHelper.setHasNoReadSystemMessage(true);

                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                // The default notification sound is looked up once and reused for later messages.
                if (ringtone == null) {
                    ringtone = RingtoneManager.getRingtone(App.getInstance(), uri);
                }

                ringtone.play();

            }


            // Runs whether or not a system message was present, using the payload's own title and
            // content.
            showNotification(response.getTitle(), response.getContent(), intent, requestCode);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
