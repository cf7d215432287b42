// Stand-in for the Tencent LiteAV SDK (not served by any registry): the video render view.
// Nothing is rendered here; it is a plain FrameLayout that players and pushers are attached to.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void removeVideoView() {
        removeAllViews();
    }

    public void clearLastFrame(boolean clear) {
    }
}
