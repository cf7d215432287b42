/*
 * Runs post-splash startup on the main thread. Fetching the session module starts its request
 * chain, and the splash ad is requested again on every call.
 */
package cn.talvavel.seefm.base.utils;

import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.model.modmgr.session.SessionApi;

/**
 * 启动页放行后的初始化：启动会话链（服务器时间、设备注册、配置，每个进程一次），并请求启动页广告（事件 4003）。
 * 启动页每次显示都要等广告事件，所以每次都请求。
 */
public class AppInitHelper {

    public static void init() {
        Preconditions.checkMainThread();
        // 第一次取得会话模块时由 ModuleManager 启动它的请求链
        SessionApi sessionApi = ModuleManager.getSessionApi();
        sessionApi.loadDeviceAd();
    }
}
