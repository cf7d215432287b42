package cn.talvavel.seefm.model.modmgr.session;

import cn.talvavel.seefm.model.modmgr.Module;

/**
 * 设备注册、登录和配置相关的接口
 */
public interface SessionApi extends Module {
    /**
     * Results of these calls are posted as EventMsg codes. SessionModule consumes some of them
     * itself to drive startup.
     */
    void loadDevice(String version);

    void login(String user, String password);

    void bindDevice(String token, String sign, String version);

    void changeDeviceStatus(String token, String lbs, String net, String address);

    void updateDevice(String newToken, String deviceName);

    void signUp(String user, String password);

    void loadConfig();

    void loadDeviceToken();

    void loadDeviceTime();

    void loadDeviceStatus();

    void refreshRcToken();

    void clearCachedValues();
}
