/*
 * Declares the Retrofit routes for device-level calls: start-up config, a test sign-in, SMS send
 * and check, account appeal, device registration, server time, ad, an rc-token and address
 * recording. Each method returns an RxJava Observable of a BaseBean wrapping the payload type.
 * Routes are built by prefixing the path constants below, and because every route starts with "/",
 * Retrofit resolves it against the host root of the base URL and drops any path segment the base
 * URL carries.
 */
package cn.talvavel.seefm.base.api;

import cn.talvavel.seefm.model.entity.BaseBean;
import cn.talvavel.seefm.model.entity.ConfigBean;
import cn.talvavel.seefm.model.entity.DeviceData;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.entity.UpdateRcTokenBean;
import cn.talvavel.seefm.model.entity.UserBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface DeviceApi {

    /**
     * Interface fields are implicitly public static final compile-time constants, which is what
     * allows them to be concatenated inside annotation values; a non-constant expression would not
     * compile there.
     */
    String configPath = "/config/";
    String testPath = "/test/";
    String devicePath = "/device/";
    /**
     * The versioned prefix is used only by getRcToken and recordUserAddress, so moving a method
     * between prefixes changes the server route it hits.
     */
    String deviceV2Path = "/v2/device/";

    @GET(configPath + "init")
    Observable<BaseBean<ConfigBean>> getInitConfig();

    @GET(testPath + "sign")
    Observable<BaseBean<UserBean>> signIn();

    @POST(devicePath + "sms")
    @FormUrlEncoded
    Observable<BaseBean<DeviceData>> sendSms(@Field("mobile") String mobile);

    /**
     * The Java parameter smsCode is sent on the wire as "code", and the payload type is EmptyBean,
     * so callers get no data back beyond the BaseBean itself.
     */
    @POST(devicePath + "check-sms")
    @FormUrlEncoded
    Observable<BaseBean<EmptyBean>> checkSmsCode(@Field("mobile") String mobile,
                                         @Field("code") String smsCode);

    /**
     * Both phone numbers and the order string are sent as separate form fields named old_mobile,
     * new_mobile and order.
     */
    @POST(devicePath + "account-appeal")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> appealAccount(@Field("old_mobile") String oldMobile,
                                           @Field("new_mobile") String newMobile,
                                           @Field("order") String order);

    @POST(devicePath + "register")
    @FormUrlEncoded
    Observable<BaseBean<DeviceData>> registerDevice(@Field("device_id") String deviceId,
                                            @Field("imei") String imei,
                                            @Field("aid") String aid,
                                            @Field("mid") String mid,
                                            @Field("device") String device,
                                            @Field("os") String os,
                                            @Field("os_version") String osVersion,
                                            @Field("app_version") String appVersion,
                                            @Field("channel_id") String channel,
                                            @Field("ip") String ip,
                                            @Field("longitude") String longitude,
                                            @Field("latitude") String latitude);

    @GET(devicePath + "time")
    Observable<BaseBean<DeviceData>> getServerTime();

    @GET(devicePath + "ad")
    Observable<BaseBean<DeviceData>> getDeviceAd();

    @GET(deviceV2Path + "rc-token")
    Observable<BaseBean<UpdateRcTokenBean>> getRcToken();

    /**
     * The four address parts are sent as-is, and a null part is left out of the form.
     */
    @POST(deviceV2Path + "record-user-address")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> recordUserAddress(@Field("country") String country,
                                               @Field("province") String province,
                                               @Field("city") String city,
                                               @Field("area") String area);
}
