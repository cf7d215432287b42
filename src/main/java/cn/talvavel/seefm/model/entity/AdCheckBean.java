/*
 * Holds the result of a live-room ad check: the nested AdMsgBean plus live_status and number, all
 * read-only through getters.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 直播间广告检查的结果
 */
public class AdCheckBean extends BaseBean {

    private AdMsgBean ad_info;
    private String live_status;
    private String number;

    public AdMsgBean getAd_info() {
        return ad_info;
    }

    public String getLive_status() {
        return live_status;
    }

    public String getNumber() {
        return number;
    }
}
