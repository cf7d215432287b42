/*
 * Receives the GeTui push SDK's callbacks. A transmitted payload is decoded to a string and
 * rebroadcast inside this app's package, under the extra key "pushDataKey", but only while the
 * stored login flag is true. A new client id is handed to App.sendMessage as a Message with what
 * 10001, the value PushHandler acts on. Command results are routed by action code to handlers that
 * map each result code to a string resource and only log it. The online-state, pid and
 * notification callbacks only log.
 */
package cn.talvavel.seefm.service;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.base.utils.prefs.PrefKeys;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

public class GeTuiIntentService extends GTIntentService {

    /**
     * Log tag shared by every log call in this service.
     */
    private static final String TAG = "GeTuiIntentService";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        // The pid is only logged and not stored.
        LogUtils.debug(TAG, "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // Of these values, only taskid and messageid are used beyond logging, as arguments to the
        // feedback call.
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        // The feedback call's boolean is only logged; payload handling below goes ahead whether it
        // succeeded or not.
        LogUtils.debug(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

        LogUtils.debug(TAG, "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid);

        // A null payload is logged and never broadcast.
        if (payload == null) {
            LogUtils.info(TAG, "receiver payload = null");
        } else {
            // Decoded with the platform default charset, so non-ASCII text reads correctly only if
            // it was encoded the same way.
            String data = new String(payload);
            // Type 0 is the only value sendPushBroadcast acts on.
            sendPushBroadcast(data, 0);


        }

        LogUtils.debug(TAG,"----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogUtils.info(TAG, "sendPushMessage -> " + "--1111-clientid= " + clientid);
        // A null or empty client id is dropped without sending anything.
        if (StringUtils.isNotEmpty(clientid)) {
            // Message.obtain takes a message from Android's pool; what 10001 is the value
            // PushHandler.handleMessage checks before reading obj as the client id string.
            Message msg = Message.obtain();
            msg.what = 10001;
            msg.obj = clientid;
            App.sendMessage(msg);
        }
    }
    
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        LogUtils.debug(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        LogUtils.debug(TAG, "onReceiveCommandResult -> " + cmdMessage);

        // Each action code decides which command subtype the message is cast to; the cast happens
        // only inside its own branch, and any other action is ignored.
        int action = cmdMessage.getAction();

        if (action == 10009) {
            handleSetTagResult((SetTagCmdMessage) cmdMessage);
        } else if (action == 10010) {
            handleBindAliasResult((BindAliasCmdMessage) cmdMessage);
        } else if (action == 10011) {
            handleUnbindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        } else if (action == 10006) {
            handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    /**
     * 通知栏消息到达事件回调
     * @param context   上下文信息
     * @param msg   通知栏消息
     */
    @Override
    public void onNotificationMessageArrived(Context context,
            GTNotificationMessage msg) {
        // Only logs the arriving notification's fields; nothing is stored or broadcast.
        LogUtils.debug(TAG, "onNotificationMessageArrived -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId()
                + "\nmessageid = " + msg.getMessageId() + "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId()
                + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    /**
     * 通知栏消息点击事件回调
     * @param context   上下文信息
     * @param msg   通知栏消息
     */
    @Override
    public void onNotificationMessageClicked(Context context,
            GTNotificationMessage msg) {
        // Only logs the click; this callback opens no screen.
        LogUtils.debug(TAG, "onNotificationMessageClicked -> " + "appid = " + msg.getAppid() + "\ntaskid = " + msg.getTaskId()
                + "\nmessageid = " + msg.getMessageId() + "\npkg = " + msg.getPkgName() + "\ncid = " + msg.getClientId()
                + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());
    }

    /**
     * The text starts as the unknown-exception string, so any code not listed, such as 20007, logs
     * that text, as 20005 does explicitly. The code string is parsed with Integer.valueOf, so a
     * non-numeric code throws NumberFormatException out of this callback.
     */
    private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        int text = R.string.add_tag_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.add_tag_success;
                break;

            case 20001:
                text = R.string.add_tag_error_count;
                break;
            case 20002:
                text = R.string.add_tag_error_frequency;
                break;
            case 20003:
                text = R.string.add_tag_error_repeat;
                break;
            case 20004:
                text = R.string.add_tag_error_unbind;
                break;
            case 20005:
                text = R.string.add_tag_unknown_exception;
                break;
            case 20006:
                text = R.string.add_tag_error_null;
                break;
            case 20008:
                text = R.string.add_tag_error_not_online;
                break;
            case 20009:
                text = R.string.add_tag_error_black_list;
                break;
            case 20010:
                text = R.string.add_tag_error_exceed;
                break;

            default:
                break;
        }

        // The resource id is resolved to text only for the log line; nothing is shown to the user.
        LogUtils.debug(TAG, "settag result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Same pattern as the tag handler but with the bind-alias strings; unlisted codes such as
     * 30004 keep the unknown-exception text.
     */
    private void handleBindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        String sn = bindAliasCmdMessage.getSn();
        String code = bindAliasCmdMessage.getCode();

        int text = R.string.bind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.bind_alias_success;
                break;
            case 30001:
                text = R.string.bind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.bind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.bind_alias_error_request_filter;
                break;
            case 30005:
                text = R.string.bind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.bind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.bind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.bind_alias_error_sn_invalid;
                break;

            default:
                break;
        }
        LogUtils.debug(TAG, "bindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Mirrors handleBindAliasResult code for code, using the unbind strings instead.
     */
    private void handleUnbindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        String sn = unBindAliasCmdMessage.getSn();
        String code = unBindAliasCmdMessage.getCode();

        int text = R.string.unbind_alias_unknown_exception;
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.unbind_alias_success;
                break;
            case 30001:
                text = R.string.unbind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.unbind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.unbind_alias_error_request_filter;
                break;
            case 30005:
                text = R.string.unbind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.unbind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.unbind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.unbind_alias_error_sn_invalid;
                break;

            default:
                break;
        }
        LogUtils.debug(TAG, "unbindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    /**
     * Only collects and logs the feedback fields; the log line reuses the "onReceiveCommandResult"
     * prefix.
     */
    private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        LogUtils.debug(TAG, "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result
                + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }


    private void sendPushBroadcast(String message, int type) {
        // An unset login flag reads as false, so nothing is broadcast until the flag is stored as
        // true.
        boolean isLogin = AppPrefs.getBoolean(PrefKeys.IS_LOGIN, false);
        if (!isLogin) {
            return;
        }
        // Any type other than 0 does nothing.
        if (type == 0) {
            Intent intent = new Intent("cn.talvavel.seefm.service.receiver");
            // setPackage limits delivery to receivers inside this app's own package.
            intent.setPackage(getPackageName());
            // "pushDataKey" is the extra key PushReceiver.onReceive reads, so both sides must
            // change together.
            intent.putExtra("pushDataKey", message);
            LogUtils.debug(TAG, "----sendPushMessage---message-->" + message + "---CommonStrings.PUSH_ACTION-->cn.talvavel.seefm.service.receiver");

            sendBroadcast(intent);
        }
    }

}
