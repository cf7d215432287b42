// Stand-in for the UMeng share SDK (not served by any registry): builds and starts a share.
// No platform client is reached from here, so a share is reported as cancelled on the main
// thread: share() reports start and then cancel for its platform; open() (the platform board)
// reports cancel for the first platform shown, as when the board is closed without a pick.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private UMWeb media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** The latest share started (share() or open()), for a test to read what it carries. */
    public static ShareAction lastForTest;

    public UMWeb getMediaForTest() {
        return media;
    }

    public void share() {
        lastForTest = this;
        final UMShareListener l = listener;
        final SHARE_MEDIA p = platform;
        if (l == null || p == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onStart(p);
                l.onCancel(p);
            }
        });
    }

    public void open() {
        lastForTest = this;
        final UMShareListener l = listener;
        if (l == null || displayList == null || displayList.length == 0) {
            return;
        }
        final SHARE_MEDIA first = displayList[0];
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onCancel(first);
            }
        });
    }
}
