/*
 * Singleton over the device and account endpoints of the base.api DeviceApi service, built for
 * ApiType.API_04 through BaseApi. Each method passes its arguments straight to the service call,
 * subscribes on a new thread and delivers results on the Android main thread. When api is null,
 * each method returns null instead of an Observable, so callers have to check before subscribing.
 */
package cn.talvavel.seefm.base.api2;

import cn.talvavel.seefm.base.api.RetrofitFactory.ApiType;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.model.entity.BaseBean;
import cn.talvavel.seefm.model.entity.ConfigBean;
import cn.talvavel.seefm.model.entity.DeviceData;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.entity.UpdateRcTokenBean;

import io.reactivex.Observable;

import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DeviceApi extends BaseApi<cn.talvavel.seefm.base.api.DeviceApi> {

    /**
     * Created eagerly when the class loads. Through BaseApi, this also reads the login state and
     * registers the instance on EventBus.
     */
    private static DeviceApi INSTANCE = new DeviceApi();

    public static DeviceApi getInstance() {
        return INSTANCE;
    }

    private DeviceApi() {
        super(ApiType.API_04);
    }

    @Override
    protected Class<cn.talvavel.seefm.base.api.DeviceApi> getApiClass() {
        return cn.talvavel.seefm.base.api.DeviceApi.class;
    }

    /**
     * 上报设备信息
     *
     * @return 上报结果
     */
    public Observable<BaseBean<DeviceData>> reportDeviceInfo() {
        // Values come out of the map by key, and a key the map lacks reaches the request as null.
        Map<String, String> map = DeviceInfo.getDeviceParams();
        if (api != null) {
            // The twelve values are passed by position, so their order must match the parameter
            // list of registerDevice.
            return api.registerDevice(map.get("device_id"), map.get("imei"), map.get("aid"), map.get("mid"), map.get("device"), map.get("os"),
                    map.get("os_version"), map.get("app_version"), map.get("channel_id"), map.get("ip"), map.get("longitude"), map.get("latitude"))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        // This is a plain null, not an error Observable, so subscribing to it directly throws
        // NullPointerException.
        return null;
    }


    /**
     * 获取服务器时间
     *
     * @return 请求结果
     */
    public Observable<BaseBean<DeviceData>> getServerTime() {
        if (api != null) {
            // Same threading as reportDeviceInfo: the work runs on a new thread and the result
            // arrives on the main thread.
            return api.getServerTime()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 发送短信验证码
     */
    public Observable<BaseBean<DeviceData>> sendSms(String mobile) {
        if (api != null) {
            // Only the mobile number is sent.
            return api.sendSms( mobile)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 校验短信验证码
     */
    public Observable<BaseBean<EmptyBean>> checkSmsCode(String mobile, String smsCode) {
        if (api != null) {
            // mobile comes before smsCode, matching checkSmsCode.
            return api.checkSmsCode( mobile, smsCode)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * Calls getInitConfig on the service, so the wrapper name and the service name differ.
     */
    public Observable<BaseBean<ConfigBean>> getConfig() {
        if (api != null) {
            return api.getInitConfig()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * getDeviceAd returns DeviceData, the same wrapper type as device registration.
     */
    public Observable<BaseBean<DeviceData>> getDeviceAd() {
        if (api != null) {
            return api.getDeviceAd()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 账号申诉
     *
     * @param oldMobile 原手机号
     * @param newMobile 新手机号
     * @param order     字符串
     * @return 申诉操作结果
     */
    public Observable<BaseBean<StatusBean>> appealAccount(String oldMobile, String newMobile, String order) {
        if (api != null) {
            // oldMobile, newMobile and order go in this order.
            return api.appealAccount(oldMobile, newMobile, order)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 获取RongCloud Token
     *
     * @return 获取结果
     */
    public Observable<BaseBean<UpdateRcTokenBean>> refreshRcToken() {
        if (api != null) {
            // The wrapper name refreshRcToken maps to the service method getRcToken.
            return api.getRcToken()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 记录用户地址
     *
     * @param country  国家
     * @param province 省份
     * @param city     城市
     * @param area     区域
     * @return 记录结果
     */
    public Observable<BaseBean<StatusBean>> recordUserAddress(String country, String province, String city, String area) {
        // All four address parts are forwarded as given, and null parts are not filtered out.
        if (api != null) {
            // province and city are both passed, in this order, ahead of area.
            return api.recordUserAddress( country, province,city, area)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }
}
