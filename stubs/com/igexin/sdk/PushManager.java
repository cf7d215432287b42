// Stand-in for the GeTui push SDK (not served by any registry). There is no push server here:
// initialize and registerPushIntentService only keep what they are given, no client id is ever
// issued, and feedback is not sent (answers false). deliver() is the push server's side: it hands a
// pass-through message to the registered intent service.
package com.igexin.sdk;

import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<?> pushServiceClass;
    private Class<?> intentServiceClass;
    private int lastTaskId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> pushServiceClass) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.pushServiceClass = pushServiceClass;
    }

    public void registerPushIntentService(Context context, Class<?> intentServiceClass) {
        this.intentServiceClass = intentServiceClass;
    }

    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }

    /**
     * What the push server does with a pass-through (data) message for this client: the registered
     * intent service receives it (on the calling thread). Answers false before initialize and
     * registerPushIntentService.
     */
    public boolean deliver(byte[] payload) {
        if (context == null || intentServiceClass == null) {
            return false;
        }
        GTIntentService service;
        try {
            // Each call builds a new service through its public no-argument constructor and never
            // runs onCreate or onDestroy. A service Android starts has both run.
            service = (GTIntentService) intentServiceClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot start " + intentServiceClass.getName(), e);
        }
        service.attach(context);
        String taskId = String.valueOf(++lastTaskId);
        service.onReceiveMessageData(context, new GTTransmitMessage("", context.getPackageName(), null,
                taskId, "msg-" + taskId, payload));
        return true;
    }
}
