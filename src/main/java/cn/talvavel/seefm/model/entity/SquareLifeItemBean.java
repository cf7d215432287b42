/*
 * Holds one life-stream card from the square: title, image, nickname and avatar, spectator count
 * and rank, source details, and a set of share fields. Every field is read-only here and stays
 * null or 0 until the object is filled.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 广场的生活直播
 */
public class SquareLifeItemBean extends BaseBean {

    private String avatar;
    private String image;
    /**
     * is_share is an int kept apart from the share_* strings, so those strings may be null
     * whatever its value.
     */
    private int is_share;
    private int liveSourceType;
    private String nickname;
    private String number;
    private int rank;
    private String share_content;
    private String share_img;
    private String share_title;
    private String share_url;
    private int show_spectators;
    /**
     * source is an int while source_type and source_url are strings; nothing here checks that they
     * agree.
     */
    private int source;
    private String source_type;
    private String source_url;
    private String title;

    public String getAvatar() {
        return avatar;
    }

    public String getImage() {
        return image;
    }

    public int getIs_share() {
        return is_share;
    }

    public int getLiveSourceType() {
        return liveSourceType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNumber() {
        return number;
    }

    public int getRank() {
        return rank;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getShow_spectators() {
        return show_spectators;
    }

    public int getSource() {
        return source;
    }

    public String getSource_type() {
        return source_type;
    }

    public String getSource_url() {
        return source_url;
    }

    public String getTitle() {
        return title;
    }
}
