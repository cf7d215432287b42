// Stand-in for the Tencent LiteAV SDK (not served by any registry): its log helper, over android.util.Log.
package com.tencent.rtmp;

import android.util.Log;

public class TXLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
