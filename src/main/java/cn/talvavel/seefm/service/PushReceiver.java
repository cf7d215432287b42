/*
 * Handles the app's push broadcast. It parses the "pushDataKey" extra as a PushResponse with Gson
 * and shows a notification when the app isn't in the foreground. If the response carries a system
 * message, it stores that message as unread, posts it as event 2004, sets the unread flag and
 * plays the notification sound. Every exception inside the parsing block is swallowed.
 */
package cn.talvavel.seefm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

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
import cn.talvavel.seefm.model.im.NotificationHelper;

import com.google.gson.Gson;

public class PushReceiver extends BroadcastReceiver {
    /**
     * Created lazily on the first system message and reused by later broadcasts to this receiver
     * instance.
     */
    private Ringtone        ringtone;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle =intent.getExtras();
        if (bundle ==null)return;
        String pushData = bundle.getString("pushDataKey");
        // Data without a "{" is dropped without any parse attempt.
        if (StringUtils.isNotEmpty(pushData) && pushData.contains("{")) {
            try {
                Gson gson = new Gson();
                PushResponse responseData = gson.fromJson(pushData, PushResponse.class);
                if (responseData == null) return;
                // The notification is decided before the system-message handling, so a foreground
                // message is still stored below.
                if (!DeviceInfo.isTopActivityOwnApp(App.getInstance())) { // 如果不在APP前台，展示推送通知
                    NotificationHelper notificationInstance = NotificationHelper.getInstance();
                    notificationInstance.sendNotification(context,responseData);
                }else{
                    LogUtils.info("GeTuiIntentService","----onReceive--在前台--");
                }
                if(responseData.getSystemMessageBean()!=null) {
                    DbSystemMessageBean systemMessageBean = responseData.getSystemMessageBean();
                    systemMessageBean.setIsRead(0);
                    // Seconds since the epoch by integer division: for example, 1234567 ms becomes
                    // 1234.
                    systemMessageBean.setTime(System.currentTimeMillis()/1000);
                    // Uses the "uid" preference as the owner number; when it is empty, the fixed
                    // value "999999999" is stored.
                    String number = AppPrefs.getString("uid");
                    if(StringUtils.isNotEmpty(number)){
                        systemMessageBean.setNumber(number);
                    }else{
                        systemMessageBean.setNumber("999999999");
                    }
                    // The message is inserted into the DAO before it is posted as event 2004.
                    App.getMessageDao().insert(systemMessageBean);
                    EventBusHelper.postEvent(new EventMsg(2004, systemMessageBean));
                    RongChatHelper.setHasNoReadSystemMessage(true);
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    if(ringtone==null) {
                        ringtone = RingtoneManager.getRingtone(App.getInstance(),notification);
                    }
                    ringtone.play();
                }
            } catch (Exception e) {
            }
        }
    }
}
