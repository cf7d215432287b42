/*
 * Drives the startup handshake and the login-related requests of the session. Each public request
 * subscribes to a DeviceApi or ServiceApi call and posts its result as an EventMsg. Because the
 * module registers itself on the bus, onReceiveEvent receives its own 4004, 4005 and 4006 posts on
 * the main thread and uses them to step the chain: server time, then device registration when no
 * device token is stored, then config. A failure of the time or registration step restarts the
 * chain from loadServerTime, bounded by retryCount; an external 4011 event restarts it under a
 * separate counter. resetSession zeroes both counters and starts over.
 */
package cn.talvavel.seefm.model.modmgr.session;

import cn.talvavel.seefm.base.api.RetrofitFactory;
import cn.talvavel.seefm.base.api2.DeviceApi;
import cn.talvavel.seefm.base.api2.ServiceApi;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.base.utils.prefs.PrefKeys;
import cn.talvavel.seefm.model.callback.BaseBeanObserver;
import cn.talvavel.seefm.model.entity.ConfigBean;
import cn.talvavel.seefm.model.entity.DeviceData;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.entity.UpdateRcTokenBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.im.RongChatManager;
import cn.talvavel.seefm.model.modmgr.ModuleManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 启动时同步服务器时间、注册设备并加载配置，失败时有限次重试
 */

public class SessionModule implements SessionApi {
    /**
     * The bus registration must come before loadServerTime, or the 4004 reply that drives startup
     * could arrive with no subscriber. The chain is: 4004 time, then 4005 device registration if
     * no token is stored, then 4006 config.
     */
    @Override
    public void start() {
        EventBusHelper.register(this);
        ServerConfig.loadConfig();
        loadServerTime();
    }

    /**
     * After unregistering, replies still in flight still post their events, but this module no
     * longer reacts to them, so the startup chain stops at whatever step it had reached.
     */
    @Override
    public void release() {
        EventBusHelper.unregister(this);
    }

    /**
     * Step three of the chain; its 4006 reply is handled by handleConfigEvent.
     */
    @Override
    public void loadConfig() {
        DeviceApi.getInstance().getConfig().subscribe(new BaseBeanObserver<ConfigBean>() {
            @Override
            protected void onResult(final boolean isEmpty, ConfigBean configBean, final String msg) {
                EventBusHelper.postEvent(new EventMsg(4006, configBean, msg));
            }
        });
    }

    /**
     * Posts 4003, which onReceiveEvent does not handle, so only other subscribers see it.
     */
    @Override
    public void loadDeviceAd() {
        DeviceApi.getInstance().getDeviceAd().subscribe(new BaseBeanObserver<DeviceData>() {
            @Override
            protected void onResult(final boolean isEmpty, DeviceData deviceData, final String msg) {
                EventBusHelper.postEvent(new EventMsg(4003, deviceData, msg));
            }
        });
    }

    /**
     * Step one of the chain and the restart point for every retry; its 4004 reply goes to
     * handleDeviceTimeEvent.
     */
    @Override
    public void loadServerTime() {
        DeviceApi.getInstance().getServerTime().subscribe(new BaseBeanObserver<DeviceData>() {
            @Override
            protected void onResult(final boolean isEmpty, DeviceData deviceData, final String msg) {
                EventBusHelper.postEvent(new EventMsg(4004, deviceData, msg));
            }
        });
    }

    /**
     * Step two, reached only when no device token is stored; its 4005 reply goes to
     * handleDeviceStatusEvent.
     */
    @Override
    public void reportDeviceInfo() {
        DeviceApi.getInstance().reportDeviceInfo().subscribe(new BaseBeanObserver<DeviceData>() {
            @Override
            protected void onResult(final boolean isEmpty, DeviceData deviceData, final String msg) {
                EventBusHelper.postEvent(new EventMsg(4005, deviceData, msg));
            }
        });
    }

    /**
     * sendSmsCode, checkSmsCode, submitAccountAppeal and updateLocation only forward their
     * replies, under 4000, 4010, 4012 and 4014, and none of those codes is handled here.
     */
    @Override
    public void sendSmsCode(String mobile) {
        DeviceApi.getInstance().sendSms(mobile).subscribe(new BaseBeanObserver<DeviceData>() {
            @Override
            protected void onResult(final boolean isEmpty, DeviceData deviceData, final String msg) {
                EventBusHelper.postEvent(new EventMsg(4000, deviceData, msg));
            }
        });
    }

    @Override
    public void login(String phone, String smsCode) {
        ServiceApi.getInstance().login(phone, smsCode).subscribe(new BaseBeanObserver<LoginData>() {
            @Override
            protected void onResult(final boolean isEmpty, LoginData loginData, final String msg) {
                // Posts 4008, then 4002, with the same data. loginWithPassword posts the identical pair, so
                // both flows reach the same subscribers.
                EventBusHelper.postEvent(new EventMsg(4008, loginData, msg));
                EventBusHelper.postEvent(new EventMsg(4002, loginData, msg));
            }
        });
    }

    @Override
    public void checkSmsCode(String mobile, String code) {
        DeviceApi.getInstance().checkSmsCode(mobile, code).subscribe(new BaseBeanObserver<EmptyBean>() {
            @Override
            protected void onResult(final boolean isEmpty, EmptyBean emptyBean, final String msg) {
                EventBusHelper.postEvent(new EventMsg(4010, emptyBean, msg));
            }
        });
    }

    @Override
    public void loginWithPassword(String mobile, String password) {
        ServiceApi.getInstance().loginPassword(mobile, password).subscribe(new BaseBeanObserver<LoginData>() {
            @Override
            protected void onResult(final boolean isEmpty, LoginData loginData, final String msg) {
                EventBusHelper.postEvent(new EventMsg(4008, loginData, msg));
                EventBusHelper.postEvent(new EventMsg(4002, loginData, msg));
            }
        });
    }

    @Override
    public void submitAccountAppeal(String oldMobile, String newMobile, String order) {
        DeviceApi.getInstance().appealAccount(oldMobile, newMobile, order).subscribe(new BaseBeanObserver<StatusBean>() {
            @Override
            protected void onResult(final boolean isEmpty, StatusBean statusBean, final String msg) {
                EventBusHelper.postEvent(new EventMsg(4012, statusBean, msg));
            }
        });
    }

    /**
     * Posts no event. A reply with a non-empty token updates the in-memory login data if any
     * exists, stores the token under rc_token and reconnects through RongChatManager; any other
     * reply has no effect.
     */
    @Override
    public void refreshRcToken() {
        DeviceApi.getInstance().refreshRcToken().subscribe(new BaseBeanObserver<UpdateRcTokenBean>() {
            @Override
            protected void onResult(final boolean isEmpty, UpdateRcTokenBean updateRcTokenBean, final String msg) {
                if (updateRcTokenBean !=  null) {
                    String rcToken = updateRcTokenBean.getRc_token();
                    if (StringUtils.isNotEmpty(rcToken)) {
                        // getUserManager asserts the main thread, so this callback must run there.
                        LoginData loginData = ModuleManager.getUserManager().getLoginData();
                        if (loginData != null) {
                            loginData.setRc_token(rcToken);
                        }
                        AppPrefs.putString("rc_token", rcToken);
                        RongChatManager.getInstance().connect(rcToken);
                    }
                }
            }
        });
    }

    @Override
    public void updateLocation(String country, final String province, String city, String area) {
        DeviceApi.getInstance().recordUserAddress(country, province, city, area).subscribe(new BaseBeanObserver<StatusBean>() {
            @Override
            protected void onResult(final boolean isEmpty, StatusBean statusBean, final String msg) {
                LogUtils.d("devlog", "-111--lbs--->" + province);
                EventBusHelper.postEvent(new EventMsg(4014, statusBean, msg));
            }
        });
    }
    /**
     * 引导页结束：保存进入标志，之后启动页不再显示引导
     */
    @Override
    public void setGuideFinished() {
        // Writes false under isFirst; nothing in this module reads that flag.
        AppPrefs.putBoolean("isFirst", false);
    }

    /**
     * 会话重置（未登录启动、退出登录）：重新走服务器时间、设备注册、配置的请求链
     */
    @Override
    public void resetSession() {
        // Zeroing both counters gives the new chain a full set of retries; without it, a chain
        // that had used them up would get none.
        retryCount = 0;
        deviceRetryCount = 0;
        loadServerTime();
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so the handlers and their counter
     * updates run there. Codes that are not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMsg eventMsg) {
        switch (eventMsg.getCode()) {
            case 4004:
                handleDeviceTimeEvent(eventMsg);
                break;
            case 4005:
                handleDeviceStatusEvent(eventMsg);
                break;
            case 4006:
                handleConfigEvent(eventMsg);
                break;
            // 4011 is not posted in this module. It restarts the chain under deviceRetryCount,
            // independently of retryCount.
            case 4011:
                needsRefresh = true;
                retryLoadDevice();
                break;
        }
    }
    /**
     * retryCount is shared by the time and registration steps and is reset only by resetSession,
     * not by success. For example, two time failures (count 2) and one registration failure (count
     * 3) use it up, and the next failure of either step ends the chain. A failed config reply is
     * never retried.
     */
    private int retryLimit = 3, retryCount = 0;
    /**
     * deviceRetryCount counts 4011 restarts only. With a limit of 3, a fourth 4011 before a reset
     * only sets needsRefresh.
     */
    private int deviceRetryLimit = 3, deviceRetryCount = 0;
    private boolean needsRefresh = true;

    private void retryLoadDevice() {
        if (deviceRetryCount < deviceRetryLimit) {
            deviceRetryCount++;
            loadServerTime();
        }
    }

    /**
     * Applies a successful config: version and problem-summary values go into DeviceInfo statics,
     * and the remaining values go into AppPrefs under fixed keys. An absent or not-ok config
     * changes nothing and is not retried.
     */
    private void handleConfigEvent(EventMsg eventMsg) {
        if (eventMsg == null) {
            return;
        }
        ConfigBean configBean = (ConfigBean) eventMsg.getData();
        if (configBean != null && configBean.isOk()) {
            DeviceInfo.minVersionCode = configBean.getMinVer();
            DeviceInfo.maxVersionCode = configBean.getCurrentVer();
            DeviceInfo.latestVersionName = configBean.getVer();
            DeviceInfo.updateTips = configBean.getTips();
            DeviceInfo.problemSummaryOpen = configBean.getProblem_summary_open();
            DeviceInfo.problemSummaryId = configBean.getProblem_summary_id();
            AppPrefs.putString("prefixImage", configBean.getPrefixImage());
            AppPrefs.putString("prefixAvatar", configBean.getPrefixAvatar());
            AppPrefs.putString("prefixIds", configBean.getPrefixIds());
            AppPrefs.putString("hostPage", configBean.getHostPage());
            AppPrefs.putString("programme_page", configBean.getProgrammePage());
            AppPrefs.putString("tagPage", configBean.getTagPage());
            AppPrefs.putString("channelPage", configBean.getChannelPage());
            AppPrefs.putString("programme_room", configBean.getProgrammeRoom());
            AppPrefs.putString("life_room", configBean.getLifeRoom());
            AppPrefs.putInt("liveGap", configBean.getLiveGap());
            AppPrefs.putInt("linkGap", configBean.getLinkGap());
            AppPrefs.putString("gift_vfx", configBean.getGiftVFX());
            AppPrefs.putString("landscape_gift_name", configBean.getGiftPrefix());
            AppPrefs.putInt("freeGift", configBean.getFreeGift());
            AppPrefs.putString("introducer", configBean.getIntroducer());

            // Called only after every AppPrefs write above; start also calls it once, before any
            // reply arrives.
            ServerConfig.loadConfig();
        }
    }

    /**
     * Blanks most of the keys handleConfigEvent fills, setting strings to empty and ints to -1,
     * plus ad_image, then clears ServerConfig. The DeviceInfo statics are left as they were.
     */
    @Override
    public void clearCachedValues() {
        AppPrefs.putString("prefixImage", "");
        AppPrefs.putString("prefixAvatar", "");
        AppPrefs.putString("prefixIds", "");
        AppPrefs.putString("hostPage", "");
        AppPrefs.putString("programme_page", "");
        AppPrefs.putString("channelPage", "");
        AppPrefs.putString("programme_room", "");
        AppPrefs.putString("life_room", "");
        AppPrefs.putInt("liveGap", -1);
        AppPrefs.putInt("linkGap", -1);
        AppPrefs.putString("gift_vfx", "");
        AppPrefs.putString("landscape_gift_name", "");
        AppPrefs.putInt("freeGift", -1);
        AppPrefs.putString("introducer", "");
        AppPrefs.putString("ad_image", "");

        ServerConfig.clearConfig();
    }

    /**
     * Handles the registration reply; a null event returns without any retry.
     */
    private void handleDeviceStatusEvent(EventMsg eventMsg) {
        if (eventMsg == null) {
            return;
        }
        DeviceData deviceData = (DeviceData) eventMsg.getData();
        // On success, the device token and salt are stored first; this is what makes the next time
        // reply skip registration and go straight to config.
        if (deviceData != null && deviceData.isOk()) {
            //设备注册成功过
            //保存token和salt
            AppPrefs.putString(PrefKeys.DEVICE_TOKEN, deviceData.getToken());
            AppPrefs.putString(PrefKeys.DEVICE_SLT, deviceData.getSalt());
            LogUtils.i("DataTAG", "-getDatagetData-onNext-->" + deviceData.toString());
            String rcToken = deviceData.getRc_token();
            // The token is used only when it is non-empty and not the literal string false;
            // otherwise the stored rc_token is left as it was.
            if (StringUtils.isNotEmpty(rcToken) && !StringUtils.equals("false", rcToken)) {
                AppPrefs.putString("rc_token", rcToken);
                //用新的token连接即时通讯
                RongChatManager.getInstance().connect(rcToken);
            }
            //加载设备配置
            loadConfig();
        } else {
            // A failed registration restarts from loadServerTime rather than calling
            // reportDeviceInfo again, so the server time is fetched anew before the next attempt.
            if (retryCount < retryLimit) {
                retryCount++;
                loadServerTime();
            }
        }

    }

    private void handleDeviceTimeEvent(EventMsg eventMsg) {
        if (eventMsg == null) {
            return;
        }
        DeviceData deviceData = (DeviceData) eventMsg.getData();
        if (deviceData != null && deviceData.isOk()) {
            AppPrefs.putLong("time", deviceData.getTime());
            // The offset is server time minus local time: a server time of 1,000,500 read when the
            // clock shows 1,000,000 stores 500. currentTimeMillis is read separately for the pref
            // and for RetrofitFactory.timeOffset, so the two values can differ by the time between
            // the reads.
            AppPrefs.putLong("time_difference", deviceData.getTime() - System.currentTimeMillis());
            RetrofitFactory.timeOffset = deviceData.getTime() - System.currentTimeMillis();
            String deviceToken = AppPrefs.getString(PrefKeys.DEVICE_TOKEN);
            // A missing or empty device token means registration is needed; returning here defers
            // loadConfig until the 4005 reply succeeds.
            if (!StringUtils.isNotEmpty(deviceToken)) {
                //没有抓到设备的绑定信息，需要注册一下
                reportDeviceInfo();
                return;
            }
            loadConfig();
        } else {
            // Shares retryCount with registration failures, so the limit of 3 covers the whole
            // chain.
            if (retryCount < retryLimit) {
                retryCount++;
                loadServerTime();
            }
        }
    }
}
