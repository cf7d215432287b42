// Stand-in for the Tencent UGC SDK (not served by any registry): video editing result type.
package com.tencent.ugc;

public class TXVideoEditConstants {

    /** Result of generateVideo: retCode 0 on success. */
    public static class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }
}
