/*
 * Checks whether any installed activity can handle a given intent before the caller launches it.
 * When none resolves it shows a toast asking the user to install an album app or a camera app and
 * returns false; the two methods differ only in that text.
 */
package cn.talvavel.seefm.base.utils;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import cn.talvavel.seefm.app.App;

public class IntentUtils {

    public static boolean checkAlbumAvailable(Intent intent) {
        PackageManager packageManager = App.getInstance().getApplicationContext().getPackageManager();
        // MATCH_DEFAULT_ONLY limits the match to activities declaring CATEGORY_DEFAULT, the ones
        // an implicit startActivity can reach.
        ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null) {
            ToastUtils.showToast("请先安装相册");
            return false;
        }
        return true;
    }

    public static boolean checkCameraAvailable(Intent intent) {
        PackageManager packageManager = App.getInstance().getApplicationContext().getPackageManager();
        ResolveInfo info = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null) {
            ToastUtils.showToast("请先安装相机");
            return false;
        }
        return true;
    }
}
