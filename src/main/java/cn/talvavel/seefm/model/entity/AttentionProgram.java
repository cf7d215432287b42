/*
 * Plain data holder for one followed live program: each private field has a getter and setter that
 * read or write it directly, with no checks or conversion, and toString prints the values.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * Desc :   关注的直播返回信息
 */

public class AttentionProgram extends BaseBean {
    /**
     * Kept as text; nothing in this class parses it.
     */
    private String number;
    private int is_live; //是否直播
    private String title;
    private String channel_name;
    private String image;
    /**
     * Int fields read as 0 until their setter runs, and String and list fields read as null.
     */
    private int show_spectators;
    private String date_show;
    private String category_name;
    private int fans;

    /**
     * Two separate int fields, one in snake_case and one in camelCase, each with its own getter
     * and setter.
     */
    private int live_type;
    private int liveSourceType;
    /**
     * The list reference is stored and returned as given, so a change made through either side is
     * seen by the other.
     */
    private List<HostBean> hosts;
    private String play_id;
    private int is_follow; //是否关注直播
    private String radio_name;//所属广播
    private int playCount;//播放次数
    private String pic;
    private String avatar;
    private String topic;


    /**
     * Has a getter and setter like the rest, but toString leaves it out.
     */
    private String introduction;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Returns the raw int; callers decide which values count as live.
     */
    public int getIs_live() {
        return is_live;
    }

    public void setIs_live(int is_live) {
        this.is_live = is_live;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getShow_spectators() {
        return show_spectators;
    }

    public void setShow_spectators(int show_spectators) {
        this.show_spectators = show_spectators;
    }

    public String getDate_show() {
        return date_show;
    }

    public void setDate_show(String date_show) {
        this.date_show = date_show;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getLive_type() {
        return live_type;
    }

    public void setLive_type(int live_type) {
        this.live_type = live_type;
    }

    public int getLiveSourceType() {
        return liveSourceType;
    }

    public void setLiveSourceType(int liveSourceType) {
        this.liveSourceType = liveSourceType;
    }

    public List<HostBean> getHosts() {
        return hosts;
    }

    public void setHosts(List<HostBean> hosts) {
        this.hosts = hosts;
    }

    public String getPlay_id() {
        return play_id;
    }

    public void setPlay_id(String play_id) {
        this.play_id = play_id;
    }

    /**
     * Raw int like getIs_live; this class has no boolean form of it.
     */
    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    /**
     * Stored in camelCase, unlike most of the fields around it; the getter and setter follow that
     * spelling.
     */
    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getRadio_name() {
        return radio_name;
    }

    public void setRadio_name(String radio_name) {
        this.radio_name = radio_name;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * String fields are wrapped in single quotes and numbers are not; hosts prints through the
     * list's own toString, and null fields print as null.
     */
    @Override
    public String toString() {
        return "AttentionProgram{" +
                "number='" + number + '\'' +
                ", is_live=" + is_live +
                ", title='" + title + '\'' +
                ", channel_name='" + channel_name + '\'' +
                ", image='" + image + '\'' +
                ", show_spectators=" + show_spectators +
                ", date_show='" + date_show + '\'' +
                ", category_name='" + category_name + '\'' +
                ", fans=" + fans +
                ", live_type=" + live_type +
                ", liveSourceType=" + liveSourceType +
                ", hosts=" + hosts +
                ", play_id='" + play_id + '\'' +
                ", is_follow=" + is_follow +
                ", radio_name='" + radio_name + '\'' +
                ", playCount=" + playCount +
                ", pic='" + pic + '\'' +
                ", avatar='" + avatar + '\'' +
                ", topic='" + topic + '\'' +
                '}';
    }


}
