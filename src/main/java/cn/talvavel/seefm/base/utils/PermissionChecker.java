/*
 * Checks whether runtime permissions are granted. The overlay permission is handled separately
 * because the system grants it through a setting rather than a runtime grant. Overlay ability is
 * tested per Android version: always allowed before KitKat, checked by reflection from KitKat to
 * Lollipop, through Settings on Marshmallow and Nougat, and through AppOpsManager from Oreo on.
 */
package cn.talvavel.seefm.base.utils;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import cn.talvavel.seefm.app.App;

import java.lang.reflect.Field;

public class PermissionChecker {

    private final Context appContext;

    public PermissionChecker(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * @param permissions
     * @return true 缺少权限
     */
    public boolean lacksPermissions(String... permissions) {
        // Stops and logs at the first missing permission. An empty argument list returns false.
        for (String permission : permissions) {
            if (isPermissionMissing(permission)) {
                LogUtils.log("dataTAG", "-lacksPermission--->" + permission);
                return true;
            }
        }
        return false;
    }

    private boolean isPermissionMissing(String permission) {
        // The overlay check uses the application instance from App, not the stored context.
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return !canDrawOverlays(App.getInstance());
        }
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_DENIED;
    }


    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return canDrawOverlaysUsingReflection(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (manager != null) {
                // MODE_IGNORED counts as allowed alongside MODE_ALLOWED. A missing AppOpsManager
                // counts as not allowed.
                int result = manager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), context.getPackageName());
                return result == AppOpsManager.MODE_ALLOWED || result == AppOpsManager.MODE_IGNORED;
            } else {
                return false;
            }
        } else {
            return Settings.canDrawOverlays(context);
        }
    }

    /**
     * Reads the service name from Context.APP_OPS_SERVICE and fetches that service. It then calls
     * AppOpsManager.checkOp with operation code 24, the calling UID and the package name, and
     * compares the result with MODE_ALLOWED. Any reflective failure, or a service name that is not
     * a string, yields false.
     */
    private static boolean canDrawOverlaysUsingReflection(Context context) {
        try {
            Class aClass = Class.forName("android.content.Context");
            Field field = aClass.getDeclaredField("APP_OPS_SERVICE");
            field.setAccessible(true);
            Object object = field.get(aClass);
            if (!(object instanceof String)) {
                return false;
            }
            String operation = (String) object;
            Object objmanager = aClass.getMethod("getSystemService", String.class).invoke(context, operation);
            Class aClass1 = Class.forName("android.app.AppOpsManager");
            Field field1 = aClass1.getDeclaredField("MODE_ALLOWED");
            field1.setAccessible(true);
            int val = (Integer) aClass1.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class).invoke(objmanager, 24, Binder.getCallingUid(), context.getPackageName());
            return val == field1.getInt(aClass1);
        } catch (Exception e) {
            return false;
        }
    }

}
