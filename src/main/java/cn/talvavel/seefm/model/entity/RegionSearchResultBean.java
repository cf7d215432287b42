/*
 * Ten string fields exposed only through getters, plus an isLast flag that is the one value with a
 * setter.
 */
package cn.talvavel.seefm.model.entity;

/**
 * <p>描述：搜索结果Bean</p>
 */
public class RegionSearchResultBean extends BaseBean {
    private String channel_name;
    /**
     * number, radio_id and gender are kept as strings, so users must parse them before comparing
     * or counting.
     */
    private String number;
    private String radio_name;
    private String img;
    private String radio_id;
    private String type;
    private String nickname;
    private String avatar;
    private String gender;
    private String programme_name;
    /**
     * isLast defaults to false and changes only through setLast, the single setter in the class.
     */
    private boolean isLast;
    public String getChannel_name() {
        return channel_name;
    }

    public String getNumber() {
        return number;
    }

    public String getRadio_name() {
        return radio_name;
    }

    public String getImg() {
        return img;
    }

    public String getRadio_id() {
        return radio_id;
    }

    public String getType() {
        return type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getProgramme_name() {
        return programme_name;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }
}
