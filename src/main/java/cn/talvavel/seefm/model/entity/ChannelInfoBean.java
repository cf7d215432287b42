/*
 * Describes one channel as parsed from a response, including an optional Highlight used when it
 * appears in search results. Almost every member is a plain getter over a parsed field. fans is
 * the only writable field, so the displayed fan count can be changed locally without parsing
 * again.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 频率（频道）
 */
public class ChannelInfoBean extends BaseBean {

    private String channel_code;
    private String channel_id;
    private String cover;
    private int fans;
    /**
     * Left null unless parsing fills it, so callers must check for null before reading its fields.
     */
    private Highlight highlight;
    private String img;
    private String information;
    /**
     * A numeric flag rather than a boolean, so checks must compare its int value.
     */
    private int is_live;
    private String liveNumber;
    private String name;
    private String number;
    private String radio_name;
    private String stars;
    private String title;

    public String getChannel_code() {
        return channel_code;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getCover() {
        return cover;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public Highlight getHighlight() {
        return highlight;
    }

    public String getImg() {
        return img;
    }

    public String getInformation() {
        return information;
    }

    public int getIs_live() {
        return is_live;
    }

    public String getLiveNumber() {
        return liveNumber;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getRadio_name() {
        return radio_name;
    }

    public String getStars() {
        return stars;
    }

    public String getTitle() {
        return title;
    }
}
