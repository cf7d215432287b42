/*
 * Maps Java constant names to fixed string keys, grouped by area of the app. Interface members are
 * implicitly public static final, and these string literals are compile-time constants, so every
 * class using them has the value inlined and must be recompiled when a value changes; renaming a
 * constant changes only source, not the key.
 */
package cn.talvavel.seefm.model.entity;

public interface UMConstants {
    /**
     * Constant prefixes do not always match value prefixes: dis_group_* values start with Group_
     * and square_advert_* values with Globe_, so search by value when tracing a key.
     */
    String main_tab_home = "Tab_Home";
    String main_serch_keyword = "Serch_Keyword";
    String main_home_serch = "Home_Serch";
    String main_home_flash_nav1 = "Home_Flash_Nav1";
    String main_tab_group = "Tab_Group";
    String dis_group_new = "Group_New";
    String dis_group_hot = "Group_Hot";
    String dis_group_follow = "Group_Follow";
    String dis_group_flash_nav1 = "Group_Flash_Nav1";
    String dis_group_flash_nav2 = "Group_Flash_Nav2";
    String dis_group_flash_nav3 = "Group_Flash_Nav3";
    String main_globe_banner = "Globe_Banner";
    String square_advert_show = "Globe_Advert1";
    String square_advert_close = "Globe_Advert1__Close";
    String square_advert_jump = "Globe_Advert1_H5";
    String main_tab_look = "Tab_Look";
    String main_tab_follow = "Tab_Follow";
    String att_follow_list = "Follow_List";
    String att_follow_photo = "Follow_photo";
    String att_follow_flash_nav = "Follow_Flash_Nav1";
    String main_tab_me = "Tab_Me";
    String me_collction = "Me_Collction";
    String me_bodou = "Me_Bodou";
    String me_account = "Me_Account";
    String me_data = "Me_Data";
    String me_follow = "Me_Follow";
    String me_pay = "Me_Pay";
    String me_message = "Me_Message";
    String me_vote = "Me_Vote";
    String me_activity = "Me_Activity";
    String me_setting = "Me_Setting";
    String me_about = "Me_About";
    String me_help = "Me_Help";

    /**
     * Every live_* value begins with Home_, a prefix also used by main_home_* entries above; each
     * value is still distinct.
     */
    String live_home_setting = "Home_Setting";
    String live_advert_show = "Home_Advert1";
    String live_advert_close = "Home_Advert1_Close";
    String live_advert_jump = "Home_Advert1_H5";
    String live_home_like = "Home_Like";
    String live_home_vidio = "Home_Vidio";
    String live_home_pause = "Home_Pause";
    String live_home_open = "Home_Open";
    String live_home_some = "Home_Some";
    String live_home_report = "Home_Report";
    String live_home_full = "Home_Full";
    String live_home_message = "Home_Message";
    String live_home_sub = "Home_Sub";

    /**
     * data_* values repeat the constant name with capitalised words, so data_ltime gives
     * Data_LTime and data_gift gives Data_Gift.
     */
    String data_lfudai = "Data_Lfudai";
    String data_qfudai = "Data_Qfudai";
    String data_ltime = "Data_LTime";
    String data_gift = "Data_Gift";
    String data_logtime = "Data_LogTime";
    String data_ad = "Data_Ad";

    /**
     * topic_share's value starts with Share_ rather than Topic_, unlike topic_fxtop.
     */
    String topic_share = "Share_Topicdt";
    String topic_fxtop = "Topic_Fxtop";
    String data_share_page1 = "Data_Share_Page1";
    String data_share_page2 = "Data_Share_Page2";
    String data_share_page3 = "Data_Share_Page3";
    String data_share_page4 = "Data_Share_Page4";
    String data_share_page5 = "Data_Share_Page5";
    String data_serch = "Data_Serch";

    /**
     * One key per login route; adding a route means adding a constant with a distinct value.
     */
    String data_login_code = "Data_Login_Code";
    String data_login_pwd = "Data_Login_Pwd";
    String data_login_wx = "Data_Login_Wx";
    String data_login_wb = "Data_Login_Wb";
    String data_login_qq = "Data_Login_Qq";

}
