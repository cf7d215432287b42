/*
 * Describes one square ad slot with its image, link, name and several title texts. Every field has
 * a getter only, so values come from outside the class and are not changed through it.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 广场广告位
 */
public class AdInfoBean extends BaseBean {

    private String activity_title;
    private String channel_title;
    private String image;
    private String name;
    private String rank_title;
    private String url;

    public String getActivity_title() {
        return activity_title;
    }

    public String getChannel_title() {
        return channel_title;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getRank_title() {
        return rank_title;
    }

    public String getUrl() {
        return url;
    }
}
