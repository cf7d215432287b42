/*
 * Static constants shared across the app: web page addresses, permission groups and the push
 * forwarding action. Every URL is built at class initialisation by appending a path to WEB_HOST.
 * WEB_HOST itself appends "web" to DeviceInfo.apiHost. All the addresses are therefore fixed once
 * this class loads, and changing the host later does not update them.
 */
package cn.talvavel.seefm.model.entity;

import android.Manifest;

import cn.talvavel.seefm.base.utils.DeviceInfo;

/**
 * 公用常量：网页地址、权限组、推送广播
 */
public class CommonStrings {

    /**
     * 网页所在站点：服务器地址下的 web/
     */
    public static final String WEB_HOST = DeviceInfo.apiHost + "web";

    //-----------------------------协议与帮助页面-------------------------------
    public static final String URL_USER_REGISTER_AGREEMENT = WEB_HOST + "/agreement/register.html";//用户注册协议
    /**
     * Each path starts with a slash because WEB_HOST ends in "web" with no trailing slash. For
     * example, if apiHost ends in "/", this yields ".../web/agreement/service.html".
     */
    public static final String URL_USER_SERVICE_AGREEMENT = WEB_HOST + "/agreement/service.html";//服务协议
    public static final String URL_USER_PRIVACY_POLICY = WEB_HOST + "/agreement/privacy.html";//隐私政策
    public static final String URL_USER_BUY_AGREEMENT = WEB_HOST + "/agreement/buy.html";//购买协议
    public static final String URL_USER_PAY_AGREEMENT = WEB_HOST + "/agreement/pay.html";//充值协议
    public static final String URL_USER_WITHDRAW_AGREEMENT = WEB_HOST + "/agreement/withdraw.html";//提现协议
    public static final String URL_USER_COMMON_PROBLEMS = WEB_HOST + "/help/problems.html";//常见问题
    public static final String URL_USER_HELP_FEEDBACK = WEB_HOST + "/help/feedback.html";//帮助与反馈
    public static final String URL_RANK_HOST_PROBLEMS = WEB_HOST + "/help/rank-host.html";//主持人榜说明
    public static final String URL_RANK_PROGRAMME_PROBLEMS = WEB_HOST + "/help/rank-programme.html";//节目榜说明
    public static final String URL_NATIONAL_DAY_ACTIVITY = WEB_HOST + "/activity/national-day.html";//国庆活动

    //-----------------------------权限-------------------------------
    /**
     * 录像、连线：相机和麦克风
     */
    public static final String[] PERMISSIONS_MEDIA = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * 拍照
     */
    public static final String[] PERMISSIONS_CAMER = {Manifest.permission.CAMERA};

    /**
     * 推送消息转发给 PushReceiver 的广播
     */
    public static final String PUSH_ACTION = "cn.talvavel.seefm.service.receiver";
}
