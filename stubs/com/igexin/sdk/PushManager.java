// Stand-in for the GeTui push SDK (not served by any registry). There is no push server here:
// initialize and registerPushIntentService only keep what they are given, no client id is ever
// issued, and feedback is not sent (answers false).
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<?> pushServiceClass;
    private Class<?> intentServiceClass;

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
}
