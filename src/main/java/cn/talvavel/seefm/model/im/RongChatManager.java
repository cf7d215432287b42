/*
 * Owns the app's connection to the RongIM client library: it initializes the client, registers the
 * app's custom message types and listeners, connects with a token and reacts to connection
 * changes. init must run before connect, because init installs the listeners that receive messages
 * and status changes. Connect attempts run on a TaskExecutor that is started with the instance.
 * Kicked-offline handling is deferred through DelayUtils and reported to the rest of the app as
 * event-bus messages. The class also wraps joining, quitting and sending to chat rooms, and
 * clearing unread counts.
 */
package cn.talvavel.seefm.model.im;

import android.content.Context;
import android.text.TextUtils;

import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.im.CustomizeRoomMessage;
import cn.talvavel.seefm.model.entity.im.OrdinaryMessage;
import cn.talvavel.seefm.model.entity.im.SystemMessage;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.event.message.EmptyMessage;
import cn.talvavel.seefm.model.event.message.OrdinaryMessageHolder;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.main.MainActivity;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongChatManager implements RongIMClient.ConnectionStatusListener {
    private static final String TAG = "e";
    /**
     * Set to 1 when the status listener reports a connection and back to 0 after a kick.
     */
    public int connectionState = 0;
    public int reconnectCount = 0;

    private String appToken;

    /**
     * Started in the constructor, so it is ready before any connect call queues work.
     */
    private TaskExecutor executor = new TaskExecutor();

    private RongChatManager() {
        executor.start();
    }

    public static RongChatManager getInstance() {
        // The holder class is loaded on the first call, which builds the instance lazily and once,
        // with class initialization guarding against races.
        return SingletonHolder.INSTANCE;
    }

    /**
     * init SDK
     *
     * @param context Context
     */
    public void init(Context context) {
        RongIMClient.init(context, DeviceInfo.appKey);

        // Creates the push receiver singleton with this context. The following calls register the
        // three custom content types and route incoming messages to RongMessageListener and status
        // changes to this object.
        RongBroadcastReceiver.init(context);
        registerMessageTypes();
        RongIMClient.setOnReceiveMessageListener(new RongMessageListener());
        RongIMClient.setConnectionStatusListener(this);
    }

    /**
     * register message type
     */
    private void registerMessageTypes() {
        // One try covers all three registrations, so an exception from one is swallowed and the
        // types after it stay unregistered.
        try {
            RongIMClient.registerMessageType(CustomizeRoomMessage.class);
            RongIMClient.registerMessageType(OrdinaryMessage.class);
            RongIMClient.registerMessageType(SystemMessage.class);
        } catch (Exception ignored) {
        }
    }

    /**
     * connect server
     *
     * @param appToken String
     */
    public void connect(String appToken) {
        // A null or empty token is ignored and the stored token is kept.
        if (TextUtils.isEmpty(appToken)) return;

        // Stored in a field that the queued task reads when it runs, so a second connect before
        // the first task runs makes both tasks use the newer token.
        this.appToken = appToken;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                RongIMClient.connect(RongChatManager.this.appToken, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String s) {
                        logConnected(s);
                    }

                    public void logConnected(String s) {
                        LogUtils.e("RcSingleton-connect", "onSuccess--" + s);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtils.e("RcSingleton-connect", "onError " + errorCode);
                    }

                    @Override
                    public void onTokenIncorrect() {
                        LogUtils.e("RcSingleton-connect", "onTokenIncorrect");
                        // A rejected token triggers a token refresh through the user manager,
                        // after whatever delay DelayUtils applies.
                        DelayUtils.runDelayed(new DelayUtils.DelayCallback() {
                            @Override
                            public void run() {
                                ModuleManager.getUserManager().refreshImToken();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        LogUtils.i("jdoe", "connectionStatus.getValue()--->" + connectionStatus.getValue() + "---connectionStatus.getMessage()--->" + connectionStatus.getMessage());

        // The status text is added to the main screen's log only while that activity has an
        // instance.
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().appendLog("融云：" + connectionStatus.getMessage());
        }

        // Status value 3 leads to kicked handling and 0 to connected handling; every other value
        // is only logged.
        switch (connectionStatus.getValue()) {
            case 3:
                onKickedOffline();
                break;

            case 0:
                onConnected();
                break;
        }
    }

    public void clearUnreadStatus(String targetId, Conversation.ConversationType... conversationTypes) {
        // A null or empty type list does nothing. Otherwise each type is cleared for the same
        // target, and an exception stops the loop at that type without reaching the caller.
        if (conversationTypes == null || conversationTypes.length == 0) return;
        try {
            for (int i = 0; i < conversationTypes.length; i++) {
                RongIMClient.getInstance().clearMessagesUnreadStatus(conversationTypes[i], targetId, null);
            }
        } catch (Exception e) {

        }
    }

    public void disconnect2() {
        RongIMClient.getInstance().disconnect();
    }

    public void logout2() {
        RongIMClient.getInstance().logout();
    }

    public void onConnected() {
        connectionState = 1;

        LogUtils.e("RcSingleton-connect", "-----connected");

    }

    /**
     * 用户被踢
     */
    private void onKickedOffline() {
        // Runs later through DelayUtils. The state is reset even when no user is logged in, but
        // the three events go out only for a logged-in user, in the order 4009, 5000, 2000.
        DelayUtils.runDelayed(new DelayUtils.DelayCallback() {
            @Override
            public void run() {
                connectionState = 0;

                LogUtils.e("RcSingleton-connect", "-----kicked--用户被踢");

                //  进行登录状态判断
                if (!ModuleManager.getUserManager().isLoggedIn()) {
                    return;
                }

                EmptyBean bean = new EmptyBean();
                bean.setC(200);
                bean.setOk(true);
                bean.setM("异地登录");

                EventBusHelper.postEvent(new EventMsg(4009, bean));

                EventBusHelper.postEvent(new EventMsg(5000, bean));

                EventBusHelper.postEvent(new EventMsg(2000, new EmptyMessage()));
            }
        });
    }

    /**
     * 向房间内的所有人发送消息
     *
     * @param roomId       房间id
     * @param content      文本
     * @param publicString PublicString
     */
    public void sendChatRoomMessage(String roomId, String content, String publicString) {
        // Without login data nothing is sent or posted.
        LoginData loginData = ModuleManager.getUserManager().getLoginData();
        if (loginData != null) {
            OrdinaryMessage msg = new OrdinaryMessage("pub_chat", loginData.getNumber(), loginData.getAvatar(), loginData.getNickname(), content, publicString, publicString);
            // The message is posted locally as event 2002 before sending, so the sender's own view
            // gets it without waiting for the server. It is posted even if the send later fails.
            EventBusHelper.postEvent(new EventMsg(2002, new OrdinaryMessageHolder(msg)));
            // No push content or push data is passed, and the callbacks only log.
            RongIMClient.getInstance().sendMessage(Conversation.ConversationType.CHATROOM, roomId, msg, null, null, new IRongCallback.ISendMessageCallback() {

                @Override
                public void onAttached(Message message1) {
                    LogUtils.e("RcSingleton-sendMessageToChatRoom", "onAttached--" + message1.getContent());
                }

                @Override
                public void onSuccess(Message message1) {
                    LogUtils.e("RcSingleton-sendMessageToChatRoom", "onSuccess--" + message1.getContent());
                }

                @Override
                public void onError(Message message1, RongIMClient.ErrorCode errorCode) {
                    LogUtils.e("RcSingleton-sendMessageToChatRoom", "onError--" + message1.getContent());
                }
            });
        }
    }

    public void joinChatRoom2(String chatRoomId, int defMessageCount) {
        // A null or empty room id returns at once; quitChatRoom2 guards its room id the same way.
        if (!StringUtils.isNotEmpty(chatRoomId)) {
            return;
        }
        RongIMClient.getInstance().joinChatRoom(chatRoomId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtils.e("RcSingleton-joinChatRoom", "---onSuccess----");
            }

            @Override
            public void onError(RongIMClient.ErrorCode error) {
                LogUtils.e("RcSingleton-joinChatRoom", "---onError----" + error.toString());
            }
        });
    }

    public void quitChatRoom2(String chatRoomId) {
        if (!StringUtils.isNotEmpty(chatRoomId)) {
            return;
        }
        RongIMClient.getInstance().quitChatRoom(chatRoomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtils.e("RcSingleton-quitChatRoom", "---onSuccess----");
            }

            @Override
            public void onError(RongIMClient.ErrorCode error) {
                LogUtils.e("RcSingleton-quitChatRoom", "---onError----" + error.toString());
            }
        });
    }

    private static class SingletonHolder {
        /**
         * Built when SingletonHolder is first touched, which happens only from getInstance.
         */
        private static RongChatManager INSTANCE = new RongChatManager();
    }

}
