package cn.talvavel.seefm.base.utils;

import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.model.modmgr.session.SessionApi;

/**
 * 启动页放行后的初始化：启动会话链（服务器时间、设备注册、配置），并请求启动页广告（事件 4003）。
 * 每个进程只执行一次。
 */
public class AppInitHelper {

    private static boolean initialized;

    public static void init() {
        Preconditions.checkMainThread();
        if (initialized) {
            return;
        }
        initialized = true;
        // 第一次取得会话模块时由 ModuleManager 启动它的请求链
        SessionApi sessionApi = ModuleManager.getSessionApi();
        sessionApi.loadDeviceToken();
    }
}
