// Stand-in for the UMeng share SDK (not served by any registry): share and third-party sign-in
// entry. A platform counts as installed when its client app's package is installed; sign-in
// reaches no platform from here, so getPlatformInfo reports start and then cancel on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** The action code passed to UMAuthListener for a user-info request. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Context context;
    private UMShareConfig config;

    private UMShareAPI(Context context) {
        this.context = context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context != null ? context.getApplicationContext() : null);
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.config = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String pkg;
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                pkg = "com.tencent.mm";
                break;
            case QQ:
            case QZONE:
                pkg = "com.tencent.mobileqq";
                break;
            case SINA:
                pkg = "com.sina.weibo";
                break;
            default:
                return false;
        }
        Context c = activity != null ? activity : context;
        if (c == null) {
            return false;
        }
        try {
            c.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onCancel(platform, ACTION_GET_PROFILE);
            }
        });
    }

    /**
     * Empty here, so nothing is passed on. In the real SDK the activity's onActivityResult must
     * call this, so that the platform client's answer reaches the share or sign-in listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
