/*
 * Receives push notifications from the RongIM push library and passes each arrived payload to
 * NotificationHelper, which builds and shows the app's own notification; clicks are left to the
 * library.
 */
package cn.talvavel.seefm.model.im;

import android.content.Context;

import cn.talvavel.seefm.base.utils.LogUtils;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongBroadcastReceiver extends PushMessageReceiver {

    private static RongBroadcastReceiver mRongCloudInstance;
    private Context mContext;

    /**
     * Keeps one process-wide instance built with the given context; later calls keep the first
     * one.
     */
    public static void init(Context conText) {
        if (mRongCloudInstance == null) {
            synchronized (RongBroadcastReceiver.class) {
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongBroadcastReceiver(conText);
                }
            }
        }
    }

    /**
     * 获取实例。
     *
     * @return 实例，未 init 时为 null。
     */
    public static RongBroadcastReceiver getInstance() {
        return mRongCloudInstance;
    }

    private RongBroadcastReceiver(Context context) {
        mContext = context;
    }

    /**
     * The system builds broadcast receivers through a public no-argument constructor.
     */
    public RongBroadcastReceiver() {
    }

    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {

        LogUtils.i("onNotificationMessageArrived", "----onNotificationMessageArrived----" + pushNotificationMessage.getPushContent());

        NotificationHelper.getInstance().handleReceivedMessage(context, "听见广播", pushNotificationMessage.getPushContent());

        // Returning true reports the push as handled by the app.
        return true;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        // Returning false leaves click handling to the library's default.
        return false;
    }
}
