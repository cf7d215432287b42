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
    void sendSmsCode(String mobile);

    void login(String user, String password);

    void submitAccountAppeal(String oldMobile, String newMobile, String order);

    void updateLocation(String country, String province, String city, String area);

    void checkSmsCode(String mobile, String code);

    void signUp(String user, String password);

    void loadConfig();

    void loadDeviceToken();

    void loadDeviceTime();

    void loadDeviceStatus();

    void refreshRcToken();

    void clearCachedValues();

    void setGuideFinished();

    void resetSession();
}
