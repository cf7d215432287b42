// Stand-in for the Tencent LiteAV SDK (not served by any registry): pusher settings, only kept.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    boolean touchFocus;
    boolean enableAEC;
    int hardwareAcceleration;
    Bitmap pauseImg;
    int pauseImgTime;
    int pauseImgFps;
    int pauseFlag;
    boolean pureAudioPush;
    int homeOrientation;
    boolean frontCamera = true;

    public void setTouchFocus(boolean touchFocus) {
        this.touchFocus = touchFocus;
    }

    public void enableAEC(boolean enable) {
        this.enableAEC = enable;
    }

    public void setHardwareAcceleration(int mode) {
        this.hardwareAcceleration = mode;
    }

    public void setPauseImg(Bitmap bitmap) {
        this.pauseImg = bitmap;
    }

    public void setPauseImg(int time, int fps) {
        this.pauseImgTime = time;
        this.pauseImgFps = fps;
    }

    public void setPauseFlag(int flag) {
        this.pauseFlag = flag;
    }

    public void enablePureAudioPush(boolean enable) {
        this.pureAudioPush = enable;
    }

    public void setHomeOrientation(int orientation) {
        this.homeOrientation = orientation;
    }

    public void setFrontCamera(boolean front) {
        this.frontCamera = front;
    }
}
