// Stand-in for the GeTui push SDK (not served by any registry): the push connection service the
// app extends. There is no push server here, so it runs and binds nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
