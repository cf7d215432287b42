// Stand-in for the Tencent UGC SDK (not served by any registry): short-video recording types.
package com.tencent.ugc;

import android.os.Bundle;

public class TXRecordCommon {

    /** Recording settings; the recorder only keeps them. */
    public static class TXUGCSimpleConfig {
        public int videoQuality;
        public boolean isFront;
        public int minDuration;
        public int maxDuration;
        public boolean touchFocus;
    }

    /** Result of a recording: retCode 0 on success, negative on failure. */
    public static class TXRecordResult {
        public int retCode;
        public String descMsg;
        public String videoPath;
        public String coverPath;
    }

    public interface ITXVideoRecordListener {
        void onRecordEvent(int event, Bundle param);

        void onRecordProgress(long milliSecond);

        void onRecordComplete(TXRecordResult result);
    }
}
