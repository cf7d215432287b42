// Stand-in for the UMeng analytics SDK (not served by any registry). Nothing is collected or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onKillProcess(Context context) {
    }
}
