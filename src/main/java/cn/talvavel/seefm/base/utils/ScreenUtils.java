/*
 * Collects screen and window helpers. They cover display size and status bar height, screenshots
 * of the decor view, unit conversions based on DeviceInfo density, orientation requests on the
 * main activity, navigation bar and notch detection, and status bar flags. Several values are
 * computed once and then served from static fields, so they stay at the value read on the first
 * call. Many methods reach the current activity through MainActivity.getInstance(), so that
 * activity has to exist when they are called.
 */
package cn.talvavel.seefm.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.ui.main.MainActivity;

public class ScreenUtils {
    /**
     * 0 means not yet read. These public fields can also be assigned directly, and any nonzero
     * value is returned as it is.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * -1 means not yet looked up. A failed lookup also stores -1, so the lookup is retried on the
     * next call.
     */
    private static int statusBarHeight = -1;
    /**
     * notchChecked makes the probes run at most once; notchPresent holds their combined result.
     */
    private static boolean notchPresent;
    private static boolean notchChecked;
    /**
     * Boxed so that null can mean not yet computed.
     */
    private static Boolean statusBarPresent;

    private ScreenUtils() {
        // Only static members are used; the constructor throws to prevent instances.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static int getScreenWidth() {
        // Width in pixels of the default display, read once through DisplayMetrics using the
        // application context.
        if (screenWidth != 0) {
            return screenWidth;
        }
        WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        if (screenHeight != 0) {
            return screenHeight;
        }
        WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        screenHeight = dm.heightPixels;
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight != -1) {
            return statusBarHeight;
        }
        int value = -1;
        try {
            // Reads the internal status_bar_height resource id by reflection, then resolves it to
            // pixels with the caller's resources; any failure leaves value at -1.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            value = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        statusBarHeight = value;
        LogUtils.log("getStatusHeight", "----getStatusHeight--->" + value);
        return statusBarHeight;
    }

    /**
     * 截屏
     */
    public static Bitmap captureScreen(Activity activity) {
        // The drawing cache is enabled and built before getDrawingCache returns the rendered decor
        // view, and it is destroyed after the crop.
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        activity.getWindow().getDecorView().buildDrawingCache();
        // The decor view cache is cropped to the cached screen size, bounded by the cache's own size.
        Bitmap cache = activity.getWindow().getDecorView().getDrawingCache();
        Bitmap bitmap = Bitmap
                .createBitmap(cache, 0, 0, Math.min(getScreenWidth(), cache.getWidth()), Math.min(getScreenHeight(), cache.getHeight()));
        activity.getWindow().getDecorView().destroyDrawingCache();
        return bitmap;
    }

    /**
     * 获取当前屏幕截图，不包含状态栏
     */
    public static Bitmap captureVisibleScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is used as the status bar height. E.g. frame.top 72 on a
        // 1920 px high screen gives a crop that starts at row 72 with height 1848.
        int statusBarHeight = frame.top;
        // 获取屏幕长和高
        int width = getScreenWidth();
        int height = getScreenHeight();
        // 去掉状态栏
        Bitmap bmp2 = Bitmap.createBitmap(bmp, 0, statusBarHeight, width, height - statusBarHeight);
        view.destroyDrawingCache();

        return bmp2;
    }

    /**
     * 获取Dimension
     */
    public static int getDimensionPixels(int id) {
        // getDimension returns a float number of pixels, and the cast truncates it, e.g. 10.7
        // becomes 10.
        return (int) App.getInstance().getResources().getDimension(id);
    }

    /**
     * dp转px
     *
     * @param dpValue dp值
     * @return px值
     */
    public static float dpToPx(float dpValue) {
        // Not rounded, e.g. 16 dp at density 3 gives 48.0.
        return dpValue * DeviceInfo.getDensity();
    }


    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDp(float pxValue) {
        // Adding 0.5 before the cast rounds positive input to the nearest whole number, e.g. 100
        // px at density 3 is 33.83, which gives 34.
        return (int) (pxValue / DeviceInfo.getDensity() + 0.5f);
    }


    /**
     * sp转px
     *
     * @param spValue sp值
     * @return px值
     */
    public static int spToPx(float spValue) {
        // Input of zero or less falls back to 15 sp. E.g. 14 sp at scaled density 3.0 gives 42.5,
        // cast to 42.
        spValue = spValue <= 0 ? 15.0f : spValue;
        return (int) (spValue * DeviceInfo.getScaledDensity() + 0.5f);
    }

    /**
     * 根据系统字体大小缩放字体
     */
    public static float scaleFontSize(float fontSize) {
        fontSize = fontSize <= 0 ? 15.0f : fontSize;
        // Scales by density minus 0.1, e.g. 15 at density 3 gives 15 × 2.9 = 43.5.
        return (float) (fontSize * (DeviceInfo.getDensity() - 0.1));
    }

    /**
     * 横竖屏切换
     */
    public static void toggleScreenOrientation() {
        // Only the landscape and portrait configurations are toggled; any other value leaves the
        // request unchanged.
        int orientation = MainActivity.getInstance().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            MainActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            MainActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public static boolean isPortrait() {
        return MainActivity.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getOrientation() {
        return MainActivity.getInstance().getResources().getConfiguration().orientation;
    }

    /**
     * Accepts only the portrait and landscape request constants and maps each to its Configuration
     * value for comparison. It returns true only when a new request was made. Example: asking for
     * landscape while already in landscape returns false and makes no request.
     */
    public static boolean setOrientationIfChanged(int screenOrientation) {
        if(screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            int orientation = ScreenUtils.getOrientation();
            int expected = screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
            if (orientation != expected) {
                MainActivity.getInstance().setRequestedOrientation(screenOrientation);
                return true;
            }
        }
        return false;
    }

    public static int getNavigationBarHeight() {
        boolean hasNavigationBar = hasNavigationBar();
        // A height is reported only when a bar is expected and the device has neither a permanent
        // menu key nor a back key; otherwise the result is 0.
        if (hasNavigationBar && hasNoHardwareKeys()) {
            Resources resources = MainActivity.getInstance().getResources();
            // Looks up the platform's navigation_bar_height dimension by name.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            int height = resources.getDimensionPixelSize(resourceId);
            return height;
        }
        return 0;
    }

    private static boolean hasNoHardwareKeys(){
        boolean hasMenu = ViewConfiguration.get(MainActivity.getInstance()).hasPermanentMenuKey();
        boolean hasBack = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !hasMenu && !hasBack;
    }

    private static boolean hasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = MainActivity.getInstance().getResources();
        // Starts from the platform's config_showNavigationBar value, if that resource exists.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The qemu.hw.mainkeys property, read by reflection, overrides the resource: 1 forces
            // false, 0 forces true, and any other value keeps the resource result. Reflection
            // failures are ignored.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    /**
     * Feature flag passed to the isFeatureSupport probe.
     */
    private static final int FT_NOTCH_FEATURE = 0x00000020;
    private static final int RESERVED_FLAG = 8;

    public static boolean hasNotch() {
        if (notchChecked) {
            return notchPresent;
        }
        notchChecked = true;

        // The probes run in order and stop at the first true; the result is cached even when all
        // of them return false.
        notchPresent = hasHuaweiNotch(MainActivity.getInstance())
                || hasOppoNotch(MainActivity.getInstance())
                || hasVivoNotch(MainActivity.getInstance());
        return notchPresent;
    }

    /**
     * 判断是否刘海屏---huawei
     */
    private static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // The class is loaded by name, so devices that lack it reach a catch and the method
            // returns false.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * 判断是否刘海屏--- oppo
     */
    private static boolean hasOppoNotch(Context context) {
        boolean ret = false;
        try {
            PackageManager pm = context.getPackageManager();
            // Checks a system feature string through PackageManager; if the feature is absent, the
            // result is false.
            ret = pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 判断是否刘海屏--- vivo
     */
    private static boolean hasVivoNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("com.util.FtFeature");
            // Looks up a static isFeatureSupport(int) method by reflection and invokes it with
            // FT_NOTCH_FEATURE.
            Method get = FtFeature.getMethod("isFeatureSupport", new Class[]{int.class});
            ret = (boolean) get.invoke(FtFeature, FT_NOTCH_FEATURE);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } catch (Throwable e) {
        }
        return ret;
    }

    public static boolean hasStatusBar(Activity activity) {
        if (statusBarPresent == null) {
            // Computed once from the status bar height, where a failed lookup (-1) counts as no
            // status bar. The cached answer is kept even though the height lookup would retry.
            statusBarPresent = getStatusBarHeight(activity) > 0;
        }
        return statusBarPresent;
    }

    /**
     * 标题栏和状态栏
     */
    public static void applyFullscreenLayout(Activity activity, View target) {
        if (target == null) return;

        // Without a status bar, the window may extend to the screen edges, and no view flags are
        // set.
        if (!hasStatusBar(activity)) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            return;
        }
        // The system UI flag below needs API 16, so older versions stop here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { // API 16
            return;
        }
        target.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    private static void enableFullscreenFlag(Activity activity) {
        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        // Adds FLAG_FULLSCREEN to the attribute flags and passes them to setAttributes so the
        // window applies them.
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attr);
    }

    private static void disableFullscreenFlag(Activity activity) {
        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attr);
    }

    /**
     * 隐藏状态栏
     */
    public static void hideStatusBar(Activity activity, View target) {
        // Hides the status bar by adding FLAG_FULLSCREEN to the window attributes.
        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attr);
    }

    /**
     * 显示状态栏和虚拟键
     */
    public static void showStatusBar(Activity activity, View target) {
        // A null target returns before the fullscreen flag is cleared, so nothing changes.
        if(target == null) return;

        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        activity.getWindow().setAttributes(attr);

        // 0 clears every system UI visibility flag on the target, including the one set by
        // applyFullscreenLayout.
        target.setSystemUiVisibility(0);
    }

    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // From API 21, the translucent flags are cleared and the window draws its own bar
        // backgrounds, so setStatusBarColor takes effect and content is laid out behind the status
        // bar. Below API 21 nothing happens.
        if (Build.VERSION.SDK_INT >= 21) {
            //5.0以上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public static void setupWindow(Activity activity) {
    }
}
