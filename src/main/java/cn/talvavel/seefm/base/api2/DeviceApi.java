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

/**
 * Device calls on the API_04 service. Like WalletApi, every method returns null while no service
 * is held.
 */
public class DeviceApi extends BaseApi<cn.talvavel.seefm.base.api.DeviceApi> {

    /**
     * Eager singleton, so the service variant follows the login state at class load until a login
     * or logout event arrives.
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
        // Parameters are collected before the null check, so they are gathered even when null is
        // returned. A key missing from the map is sent as null.
        Map<String, String> map = DeviceInfo.getDeviceParams();
        if (api != null) {
            // The twelve values are positional and must stay in the order of registerDevice's
            // parameters.
            return api.registerDevice(map.get("device_id"), map.get("imei"), map.get("aid"), map.get("mid"), map.get("device"), map.get("os"),
                    map.get("os_version"), map.get("app_version"), map.get("channel_id"), map.get("ip"), map.get("longitude"), map.get("latitude"))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取服务器时间
     *
     * @return 请求结果
     */
    public Observable<BaseBean<DeviceData>> fetchDeviceInfo() {
        if (api != null) {
            return api.getServerTime()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 检查设备是否被封禁/注销
     */
    public Observable<BaseBean<DeviceData>> queryDevice(String device_id) {
        if (api != null) {
            // Only the device id is sent.
            return api.sendSms( device_id)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 初始化设备信息
     */
    public Observable<BaseBean<EmptyBean>> updateDevice(String device_id, String imei) {
        if (api != null) {
            // device_id comes before imei, matching checkSmsCode.
            return api.checkSmsCode( device_id, imei)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<ConfigBean>> getConfig() {
        if (api != null) {
            return api.getInitConfig()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<DeviceData>> registerDevice() {
        if (api != null) {
            return api.getDeviceAd()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 绑定账号
     *
     * @param user_phone 手机号
     * @param account    字符串
     * @param sms_code   验证码
     * @return 绑定操作结果
     */
    public Observable<BaseBean<StatusBean>> bindDevice(String user_phone, String account, String sms_code) {
        if (api != null) {
            // Phone, account and code go in this order.
            return api.appealAccount(user_phone, account, sms_code)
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
            return api.getRcToken()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 改变设置状态
     *
     * @param device_id 设备id
     * @param uid       账户id
     * @return 改变结果
     */
    public Observable<BaseBean<StatusBean>> changeDeviceStatus(String device_id, String uid, String userId, String switch_state) {
        if (api != null) {
            // uid and userId are both passed, in this order, ahead of switch_state.
            return api.recordUserAddress( device_id, uid,userId, switch_state)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }
}
