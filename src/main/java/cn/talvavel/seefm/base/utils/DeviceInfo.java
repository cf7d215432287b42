/*
 * Holds process-wide static state about the environment and the device. applyHostConfig must run
 * before anything reads apiHost, envSuffix, the SDK keys or number, since those start empty. The
 * version fields keep their defaults until set from the server config. Foreground state is cached
 * in a volatile flag that checkForeground refreshes and broadcasts when it changes.
 * getDeviceParams assembles the registration map from the stored random id, telephony and settings
 * ids, network interfaces and the last location.
 */
package cn.talvavel.seefm.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.talvavel.seefm.BuildConfig;
import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.LocationBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;

/**
 * 设备与运行环境信息：服务器环境、SDK key、屏幕参数、前后台状态、版本信息和上报用的设备参数。
 */
public class DeviceInfo {

    private static final String TAG = "DeviceInfo";

    /**
     * 环境下标，与 HostEnvSwitcher 写入的 change_host_type 一致
     */
    private static final int ENV_PROD = 3;
    /**
     * Indexed by the same environment index as api_hosts. Entry 3 is the production name, which is
     * also used when the index is invalid.
     */
    private static final String[] ENV_NAMES = {"dev", "test", "rc", "pro"};

    /**
     * 保存本机随机生成的设备标识
     */
    private static final String KEY_DEVICE_UUID = "device_uuid";

    //-----------------------------由 applyHostConfig 设置-------------------------------

    /**
     * 当前环境的接口地址，来自 res/values/config.xml 的 api_hosts
     */
    public static String apiHost = "";
    /**
     * 非正式环境的偏好键后缀，正式环境为空
     */
    public static String envSuffix = "";
    /**
     * 是否为非正式环境
     */
    public static boolean isDebugEnv = false;
    /**
     * IM 的 app key 和直播、短视频 SDK 的 licence，来自 res/values/config.xml
     */
    public static String appKey = "";
    public static String liveLicenseUrl = "";
    public static String liveLicenseKey = "";
    public static String ugcLicenseUrl = "";
    public static String ugcLicenseKey = "";

    /**
     * 本机设备标识
     */
    public static String number = "";

    //-----------------------------由 /config/init 设置-------------------------------

    /**
     * 低于此版本号必须升级
     */
    public static int minVersionCode;
    /**
     * 服务器上的最新版本号
     */
    public static int maxVersionCode;
    /**
     * problem_summary_id
     */
    public static String problemSummaryId = "";
    /**
     * 新版本名称
     */
    public static String latestVersionName = "";
    /**
     * 新版本的更新说明，每项一行
     */
    public static List<String> updateTips;
    /**
     * problem_summary_open，1 为打开常见问题
     */
    public static int problemSummaryOpen;

    //-----------------------------运行状态-------------------------------

    private static long launchTime;
    private static float density;
    private static float scaledDensity;
    /**
     * 启动时在前台，之后由 checkForeground 更新
     */
    private static volatile boolean foreground = true;

    /**
     * 从偏好 change_host_type（缺省为正式环境）选出接口地址和偏好后缀，并读取 SDK key
     */
    public static void applyHostConfig() {
        Context context = App.getInstance();
        int index = AppPrefs.getInt("change_host_type", ENV_PROD);
        Resources res = context.getResources();
        String[] hosts = res.getStringArray(R.array.api_hosts);
        // An index outside either api_hosts or ENV_NAMES falls back to production, so a stale
        // preference never picks a missing entry.
        if (index < 0 || index >= hosts.length || index >= ENV_NAMES.length) {
            index = ENV_PROD;
        }
        apiHost = hosts[index];
        isDebugEnv = index != ENV_PROD;
        // Only non-production environments get a suffix, for example "_test" for index 1.
        // Production keeps an empty suffix.
        envSuffix = isDebugEnv ? "_" + ENV_NAMES[index] : "";

        appKey = res.getString(R.string.rong_app_key);
        liveLicenseUrl = res.getString(R.string.live_license_url);
        liveLicenseKey = res.getString(R.string.live_license_key);
        ugcLicenseUrl = res.getString(R.string.ugc_license_url);
        ugcLicenseKey = res.getString(R.string.ugc_license_key);

        // The device id is read here, or created and stored, so number is ready as soon as the
        // host config is applied.
        number = getDeviceId();
        LogUtils.info(TAG, "env=" + ENV_NAMES[index] + " host=" + apiHost);
    }

    public static void setLaunchTime(long time) {
        launchTime = time;
    }

    public static long getLaunchTime() {
        return launchTime;
    }

    /**
     * 记录屏幕密度，并让 ScreenUtils 取得屏幕宽高
     */
    public static void initScreenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        ScreenUtils.getScreenWidth();
        ScreenUtils.getScreenHeight();
    }

    public static float getDensity() {
        // Falls back to system metrics when initScreenInfo has not run yet, and caches that
        // fallback value.
        if (density <= 0) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        return density;
    }

    public static float getScaledDensity() {
        if (scaledDensity <= 0) {
            scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        }
        return scaledDensity;
    }

    //-----------------------------前后台-------------------------------

    /**
     * 重新判断本进程是否在前台，结果由 isForeground 返回
     */
    public static void checkForeground() {
        boolean now = isProcessForeground(App.getInstance());
        // The event is posted only on a change, so repeated checks in the same state stay silent.
        // Its payload is the new foreground value.
        if (now != foreground) {
            foreground = now;
            // 前后台切换了：直播播放跟着暂停/恢复，回到前台时校验垫片（事件 1000）
            EventBusHelper.postEvent(new EventMsg(1000, now));
        }
    }

    public static boolean isForeground() {
        return foreground;
    }

    private static boolean isProcessForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            // Whenever the system gives no answer, the last known value is returned, so the flag
            // never flips just for lack of data.
            return foreground;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return foreground;
        }
        int pid = Process.myPid();
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // 按进程号找本进程；进程号不可用时按主进程名找
            if (info.pid == pid || (info.pid == 0 && packageName.equals(info.processName))) {
                // Only IMPORTANCE_FOREGROUND counts. A process that is visible but not in the
                // foreground is treated as background.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return foreground;
    }

    /**
     * 最上层的 Activity 是否属于本应用
     */
    @SuppressWarnings("deprecation")
    public static boolean isTopActivityOwnApp(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return isForeground();
        }
        try {
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
                // The top task's package and this process's foreground importance must both agree.
                // When the task list is unavailable or denied, the process check alone decides.
                return context.getPackageName().equals(tasks.get(0).topActivity.getPackageName())
                        && isProcessForeground(context);
            }
        } catch (SecurityException e) {
            LogUtils.warn(TAG, e);
        }
        return isProcessForeground(context);
    }

    /**
     * 屏幕是否亮着（可交互）
     */
    public static boolean isScreenOn2() {
        PowerManager pm = (PowerManager) App.getInstance().getSystemService(Context.POWER_SERVICE);
        // Without a PowerManager the screen is assumed to be on.
        return pm == null || pm.isInteractive();
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isConnected();
    }

    //-----------------------------版本-------------------------------

    /**
     * 当前版本低于服务器要求的最低版本，需强制升级
     */
    public static boolean isBelowMinVersion() {
        // minVersionCode stays 0 until the server config sets it, so this is false before then.
        return BuildConfig.VERSION_CODE < minVersionCode;
    }

    /**
     * 当前版本不低于最低版本，但低于最新版本，可选升级
     */
    public static boolean isInVersionRange() {
        // With both bounds still 0 the range is empty and this returns false. With min 10 and max
        // 12, versions 10 and 11 are in range and 12 is not.
        return BuildConfig.VERSION_CODE >= minVersionCode && BuildConfig.VERSION_CODE < maxVersionCode;
    }

    public static String getAppVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 打包版本，带打包日期的完整版本号
     */
    public static String getPackTime() {
        return BuildConfig.VERSION_DETAIL;
    }

    /**
     * 正式渠道包
     */
    public static boolean isOnlineBuild() {
        return "online".equals(BuildConfig.FLAVOR);
    }

    /**
     * 覆盖安装（升级）后首次安装时间与更新时间不同
     */
    public static boolean isFirstInstallAfterUpdate() {
        try {
            Context context = App.getInstance();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Any failure to read package info is treated as not updated.
            return info.firstInstallTime != info.lastUpdateTime;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 渠道名：清单 meta-data UMENG_CHANNEL，没有时为 BuildConfig.FLAVOR
     */
    public static String getChannel(Context context) {
        if (context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    Object channel = info.metaData.get("UMENG_CHANNEL");
                    // Meta-data is read as Object because a numeric value comes back as a number,
                    // not a String. An empty value falls through to the flavor.
                    if (channel != null && StringUtils.isNotEmpty(channel.toString())) {
                        return channel.toString();
                    }
                }
            } catch (Exception e) {
                LogUtils.warn(TAG, e);
            }
        }
        return BuildConfig.FLAVOR;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isWeChatInstalled() {
        try {
            App.getInstance().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //-----------------------------设备参数-------------------------------

    /**
     * 注册设备时上报的参数
     */
    public static Map<String, String> getDeviceParams() {
        Context context = App.getInstance();
        // Every value is a string, and missing data is sent as empty text rather than left out.
        // Without a location, both longitude and latitude are empty.
        Map<String, String> map = new HashMap<>();
        map.put("device_id", getDeviceId());
        map.put("imei", getImei(context));
        map.put("aid", getAndroidId(context));
        map.put("mid", Build.FINGERPRINT);
        map.put("device", Build.MANUFACTURER + " " + Build.MODEL);
        map.put("os", String.valueOf(BuildConfig.OS_TYPE));
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("app_version", BuildConfig.VERSION_NAME);
        map.put("channel_id", getChannel(context));
        map.put("ip", getIpAddress());
        LocationBean location = LocationHelper.getLocation();
        map.put("longitude", location != null ? String.valueOf(location.getLongitude()) : "");
        map.put("latitude", location != null ? String.valueOf(location.getLatitude()) : "");
        return map;
    }

    /**
     * 首次调用时生成并保存的随机标识，之后保持不变
     */
    private static String getDeviceId() {
        String id = AppPrefs.getString(KEY_DEVICE_UUID);
        // A new id is created only when none is stored. It is a UUID with its hyphens removed, 32
        // hex characters, and it is saved at once so later calls return the same value.
        if (!StringUtils.isNotEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            AppPrefs.putString(KEY_DEVICE_UUID, id);
        }
        return id;
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    private static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // A null id from the system becomes empty text.
                String imei = tm.getDeviceId();
                return imei != null ? imei : "";
            }
        } catch (Exception e) {
            // 没有权限或系统不再提供时为空
        }
        return "";
    }

    private static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes empty text, so the map never holds null here.
        return id != null ? id : "";
    }

    /**
     * 第一个非回环的 IPv4 地址
     */
    private static String getIpAddress() {
        try {
            // Interfaces and addresses are taken in the order the system lists them, and the first
            // non-loopback IPv4 address wins. IPv6 addresses are skipped, and an error or no match
            // gives empty text.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.warn(TAG, e);
        }
        return "";
    }
}
