// Stand-in for the Tencent UGC SDK (not served by any registry): the video editor/transcoder.
// Nothing is transcoded: generateVideo reports full progress and completion (retCode 0, with the
// output path it was given in descMsg) to the listener set at delivery time, on the main thread.
package com.tencent.ugc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * No file is written at the output path, unlike the SDK, which writes the generated video there.
 * Putting the output path in descMsg is done only by this stub.
 */
public class TXVideoEditer {

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXVideoGenerateListener listener;
    private String videoPath;

    public TXVideoEditer(Context context) {
    }

    public int setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        return 0;
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        this.listener = listener;
    }

    public void generateVideo(int videoCompressed, final String videoOutputPath) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onGenerateProgress(1.0f);
                TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
                result.retCode = 0;
                result.descMsg = videoOutputPath;
                listener.onGenerateComplete(result);
            }
        });
    }
}
