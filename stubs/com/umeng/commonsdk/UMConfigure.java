// Stand-in for the UMeng common SDK (not served by any registry): SDK start-up; the settings are
// only kept, nothing is collected or sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static int deviceType;
    private static String pushSecret;

    public static void init(Context context, int type, String secret) {
        deviceType = type;
        pushSecret = secret;
    }
}
