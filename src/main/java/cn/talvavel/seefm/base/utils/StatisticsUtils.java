package cn.talvavel.seefm.base.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import cn.talvavel.seefm.app.App;

/**
 * 友盟统计的封装：初始化、页面和 Activity 的时长统计、自定义事件。
 * app key 和渠道由清单的 UMENG_APPKEY / UMENG_CHANNEL 提供。
 */
public class StatisticsUtils {

    private static Context context() {
        return App.getInstance();
    }

    public static void init() {
        UMConfigure.init(context(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void onActivityResumed(Context activity) {
        MobclickAgent.onResume(activity);
    }

    public static void onActivityPaused(Context activity) {
        MobclickAgent.onPause(activity);
    }

    public static void onPageStart(String page) {
        MobclickAgent.onPageStart(page);
    }

    public static void onPageEnd(String page) {
        MobclickAgent.onPageEnd(page);
    }

    /**
     * 计数事件
     */
    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(context(), eventId);
    }

    /**
     * 带标签的计数事件
     */
    public static void onEvent(String eventId, String label) {
        MobclickAgent.onEvent(context(), eventId, label);
    }

    public static void recordEvent(String eventId) {
        onEvent(eventId);
    }

    public static void logEvent(String eventId) {
        onEvent(eventId);
    }

    public static void trackEvent(String eventId) {
        onEvent(eventId);
    }

    public static void reportEvent(String eventId) {
        onEvent(eventId);
    }

    /**
     * 带一个取值的事件，值放在 "value" 属性里
     */
    public static void onEventValue(String eventId, String value) {
        Map<String, String> map = new HashMap<>();
        map.put("value", value);
        MobclickAgent.onEvent(context(), eventId, map);
    }

    /**
     * 计算事件：attributes 可为 null，value 为数值（如时长秒数）
     */
    public static void report(String eventId, Map<String, String> attributes, int value) {
        Map<String, String> map = attributes != null ? attributes : new HashMap<String, String>();
        MobclickAgent.onEventValue(context(), eventId, map, value);
    }
}
