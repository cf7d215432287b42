/*
 * Declares the session operations: SMS and password login, account appeal, location reporting, and
 * the startup chain of server time, device registration and config. Every method returns void;
 * SessionModule reports results as bus events.
 */
package cn.talvavel.seefm.model.modmgr.session;

import cn.talvavel.seefm.model.modmgr.Module;

/**
 * 设备注册、登录和配置相关的接口
 */
public interface SessionApi extends Module {
    void sendSmsCode(String mobile);

    void login(String phone, String smsCode);

    void submitAccountAppeal(String oldMobile, String newMobile, String order);

    void updateLocation(String country, String province, String city, String area);

    void checkSmsCode(String mobile, String code);

    void loginWithPassword(String mobile, String password);

    void loadConfig();

    void loadDeviceAd();

    void loadServerTime();

    void reportDeviceInfo();

    void refreshRcToken();

    void clearCachedValues();

    void setGuideFinished();

    void resetSession();
}
