/*
 * Holds one live-room ad; of its link, click link, number and tip fields, only ad_url has a setter
 * and can be replaced after loading.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 直播间广告
 */
public class AdMsgBean extends BaseBean {

    private String ad_url;
    private String click_url;
    private String number;
    private String url_tips;

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getNumber() {
        return number;
    }

    public String getUrl_tips() {
        return url_tips;
    }
}
