/*
 * Holds the key strings under which preference values are saved and read. The string literal is
 * what gets stored. Renaming a constant keeps old data, but changing its text leaves previously
 * saved values unreachable under the new key.
 */
package cn.talvavel.seefm.base.utils.prefs;

import cn.talvavel.seefm.base.utils.DeviceInfo;

public class PrefKeys {

    //用于直播间创建信息保存
    public static final String CREATE_RECORD_TITLE = "create_record_title";
    public static final String CREATE_RECORD_IMG = "create_record_img";
    public static final String CREATE_RECORD_LABEL = "create_record_label";

    public static final String MINIMIZE_SWITCH = "minimize_switch";

    public static final String RC_TOKEN = "rc_token";

    /**
     * 设置登录后的token
     */
    public static final String USER_TOKEN = "user_token";

    /**
     * 用户标识
     */
    public static final String UID = "uid";

    /**
     * 性别
     */
    public static final String GENDER = "gender";

    /**
     * 城市
     */
    public static final String CITY = "city";

    /**
     * 签名
     */
    public static final String SLOGAN = "slogan";

    /**
     * 用户头像
     */
    public static final String AVATAR = "avatar";

    /**
     * 用户昵称
     */
    public static final String NICKNAME = "nickname";

    /**
     * 设置生日
     */
    public static final String BIRTHDAY = "birthday";

    /**
     * 电话号码
     */
    public static final String MOBILE = "mobile";

    public static final String USER_SLT = "user_slt";

    public static final String STARS = "stars";

    /**
     * 设置密码
     */
    public static final String SETTING_PWD = "setting_pwd";

    /**
     * STAR ("star") and STARS ("stars") are separate keys, so a value written under one is not
     * seen by the other.
     */
    public static final String STAR = "star";
    /**
     * 个推CID
     */
    public static final String GE_TUI_CID = "ge_tui_cid";
    public static final String HOST_PROTOCOL = "host_protocol";

    //有无未读消息
    public static final String HAS_NO_READ_MESSAGE = "has_no_read_message";
    //有无未读系统消息
    public static final String HAS_NO_READ_SYSTEM_MESSAGE = "has_no_read_system_message";
    //新消息
    public static final String NEW_MESSAGE = "new_message";

    //网络提醒方式
    public static final String NETWORK_TO_REMIND = "network_to_remind";

    /**
     * Distinct from IS_FIRST below, because their stored keys are "alternate_isFirst" and
     * "isFirst".
     */
    public static final String ALTERNATE_IS_FIRST = "alternate_isFirst";

    public static final String IS_FIRST = "isFirst";


    /**
     * These three keys get DeviceInfo.envSuffix appended, so they are not compile-time constants
     * and are computed when PrefKeys initializes. Each suffix value therefore sees its own set of
     * these three entries, starting from the getters' defaults.
     */
    public static final String DEVICE_TOKEN = "device_token" + DeviceInfo.envSuffix;
    public static final String DEVICE_SLT = "device_slt" + DeviceInfo.envSuffix;
    public static final String IS_LOGIN = "isLogin"+ DeviceInfo.envSuffix;

    //推荐人
    public static final String INTRODUCER = "introducer";
    //设置欢迎语页面是否已被点击
    public final static String IS_CLICK_WELCOME_WORD = "is_click_welcome_word";
    //设置第一进入频道页面是否已被点击
    public final static String IS_CLICK_HOME_SET = "is_click_home_set";

    //是否第一次进入引导页
    public final static String IS_FIRST_GUIDE = "isFirstGuide";

    //是否第一次进入话题引导页
    public final static String IS_FIRST_GUIDE_TOPIC = "isFirstGuideTopic";

    //切换主播类型
    public final static String CHANGE_HOST_TYPE="change_host_type";

    //键盘高度
    public static final String KEYBOARD_HEIGHT = "keyboard_height";


    public static final String TIME = "time";
    public static final String TIME_DIFFERENCE = "time_difference";
    public static final String LANGUAGE="language";

    /**
     * The key texts mix camelCase and snake_case, such as "prefixImage" and "programme_page", so
     * copy the literal exactly when reading a value.
     */
    public static final String PREFIX_IMAGE = "prefixImage";
    public static final String HOST_PAGE = "hostPage";
    public static final String PROGRAMME_PAGE = "programme_page";
    public static final String TAG_PAGE = "tagPage";
    public static final String CHANNEL_PAGE = "channelPage";

    public static final String PROGRAMME_ROOM = "programme_room";
    public static final String LIFE_ROOM = "life_room";
    public static final String PREFIX_AVATAR = "prefixAvatar";
    public static final String PREFIX_IDS = "prefixIds";

    //广告图片
    public static final String AD_IMAGE="ad_image";
    //缓存图片
    public static final String PIC_TEMP="pic_temp";
    //礼物特效
    public static final String GIFT_VFX="gift_vfx";
    public static final String LANDSCAPE_GIFT_NAME="landscape_gift_name";

    /**
     * Like the others, these are plain strings, so the value type is chosen by the put and get
     * calls used, not by the key.
     */
    public static final String LIVE_GAP="liveGap";
    public static final String LINK_GAP="linkGap";
    public static final String FREE_GIFT="freeGift";
}
