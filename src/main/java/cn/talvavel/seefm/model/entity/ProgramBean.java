/*
 * Holds the data for one programme, including channel and radio names, times, hosts, follower
 * count, rank and score. Only fans, is_follow and rank have setters. Those three are the values
 * callers can change in place, and the rest keep the values the object was filled with.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * 节目
 */
public class ProgramBean extends BaseBean {

    private String avatar;
    private String category_name;
    private String channelInfo;
    private String channel_name;
    private String cover;
    /**
     * date_show, start_time and end_time are plain strings that are not parsed here, so any
     * ordering or comparison is left to callers.
     */
    private String date_show;
    private String end_time;
    private int fans;
    /**
     * getHosts returns this list reference directly, or null when no hosts were filled.
     */
    private List<HostBean> hosts;
    private String image;
    private String introduction;
    private int is_del;
    /**
     * is_follow is an int here, while UserBean keeps is_follow as a String, so copying between
     * them needs a conversion.
     */
    private int is_follow;
    private int is_live;
    private int live_type;
    private String nickname;
    private String notice;
    private String number;
    private String period;
    private String play_id;
    private String programmeInfo;
    private String radioInfo;
    private String radio_name;
    /**
     * rank and score are independent; setting rank does not recompute anything from score, and
     * score has no setter.
     */
    private int rank;
    private double score;
    /**
     * stars is a String here, unlike the int star fields in UserBean and LoginData, so numeric use
     * needs parsing.
     */
    private String stars;
    private String start_time;
    private String title;

    public String getAvatar() {
        return avatar;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getCover() {
        return cover;
    }

    public String getDate_show() {
        return date_show;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public List<HostBean> getHosts() {
        return hosts;
    }

    public String getImage() {
        return image;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getIs_del() {
        return is_del;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_live() {
        return is_live;
    }

    public int getLive_type() {
        return live_type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNotice() {
        return notice;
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

    public String getProgrammeInfo() {
        return programmeInfo;
    }

    public String getRadioInfo() {
        return radioInfo;
    }

    public String getRadio_name() {
        return radio_name;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public double getScore() {
        return score;
    }

    public String getStars() {
        return stars;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTitle() {
        return title;
    }
}
