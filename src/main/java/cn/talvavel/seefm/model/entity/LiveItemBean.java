/*
 * Holds one entry of a live or on-demand list and has no logic of its own. Most fields have only
 * getters and no constructor takes them, so they are filled from outside this class's methods.
 * viewType, bannerBeans, hotCheck and newCheck are the exceptions, and callers set them directly.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * 直播或点播列表中的一项
 */
public class LiveItemBean extends BaseBean {

    private String category_name;
    private String cover;
    private Highlight highlight;
    private String hls_url;
    private String image;
    /**
     * is_live and live_type are plain ints; any value is stored as given and none is checked here.
     */
    private int is_live;
    private int liveSourceType;
    private String live_time;
    private int live_type;
    private String number;
    private String period;
    private String play_id;
    private int show_spectators;
    private String title;
    private String topic;
    /**
     * viewType is the only field with both a getter and a setter, so code that places this item in
     * a list can change its value after the other fields are filled.
     */
    private int viewType;
    private List<BannerBean> bannerBeans;
    private boolean hotCheck;
    private boolean newCheck;

    public String getCategory_name() {
        return category_name;
    }

    public String getCover() {
        return cover;
    }

    public Highlight getHighlight() {
        return highlight;
    }

    public String getHls_url() {
        return hls_url;
    }

    public String getImage() {
        return image;
    }

    public int getIs_live() {
        return is_live;
    }

    public int getLiveSourceType() {
        return liveSourceType;
    }

    public String getLive_time() {
        return live_time;
    }

    public int getLive_type() {
        return live_type;
    }

    public String getNumber() {
        return number;
    }

    public String getPeriod() {
        return period;
    }

    public String getPlay_id() {
        return play_id;
    }

    public int getShow_spectators() {
        return show_spectators;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic() {
        return topic;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setBannerBeans(List<BannerBean> bannerBeans) {
        this.bannerBeans = bannerBeans;
    }

    public void setHotCheck(boolean hotCheck) {
        this.hotCheck = hotCheck;
    }

    public void setNewCheck(boolean newCheck) {
        this.newCheck = newCheck;
    }
}
