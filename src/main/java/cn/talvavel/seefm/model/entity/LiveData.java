/*
 * Mutable model of a single live room: identity and presenter fields, stream addresses in the
 * nested PlayUrl, audience and income counters, vote and PK data, link-mic, kept-message and ad
 * beans, and several int and boolean flags with setters. Many fields, such as channel_name, topic
 * and period, have only getters and are never assigned inside the class. clone returns a copy made
 * by super.clone(), and toString dumps every field of the outer object with line breaks for
 * logging.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

public class LiveData extends BaseBean implements Cloneable {
    private String room_id;
    private String number;
    private String nickname;
    private String avatar;
    private String title;
    /**
     * live_type and type are separate ints with their own setters; neither is checked against a
     * fixed set of values here.
     */
    private int live_type;
    private int type;
    private int curSourceType;
    /**
     * star (int), stars (long) and is_stars are three separate fields with their own accessors;
     * none is derived from another.
     */
    private int star;
    private int is_stars;
    /**
     * isStartLink, isStartAd and isShowRedPacket default to false and are toggled through setters
     * named without the is prefix (setStartLink, setStartAd, setShowRedPacket).
     */
    private boolean isStartLink;
    private boolean isStartAd;
    private boolean isShowRedPacket;
    private VoteBean vote_data;
    /**
     * Same VoteBean type as vote_data but an independent field, so setting one never changes the
     * other.
     */
    private VoteBean pk_data;//pk数据
    private String channel_name;
    private String radio_name;
    /**
     * Has a getter but nothing in this class assigns it, so a new instance reports 0.
     */
    private int is_test;
    private String push;
    /**
     * status and is_obj are kept as strings and never parsed here, unlike the int flags such as
     * is_end.
     */
    private String status;
    private long start_time;
    private String is_obj;
    private String token;
    private String image;
    private PlayUrl play_url;
    private int viewers;
    /**
     * income and stars are long while viewers is int, so only the first two can hold values beyond
     * Integer.MAX_VALUE (2147483647).
     */
    private long income;
    private long stars;
    /**
     * The lists are stored by reference: setPerson and setProgramme_hosts keep the caller's list,
     * and the getters hand back that same list.
     */
    private List<UserBean> person;
    private List<HostBean> programme_hosts;
    private LinkMicBeanInit link_data;
    private KeepMsgBean keepMsg;
    private AdMsgBean ad;
    private int is_end;
    private String play_id;
    /**
     * Top-level stream address, distinct from the hls_url inside play_url; getHls_url returns only
     * this one.
     */
    private String hls_url;
    /**
     * period, host_name, topic, show_spectators, live_time and channel_id have getters only, so a
     * new instance holds null or 0 for them.
     */
    private String period;//当前直播节目期数信息
    private String host_name;//主播姓名
    private String topic;//话题
    private int show_spectators;//是否展示观众数量

    private long live_time;//直播的时间

    /**
     * Starts at -1 instead of the int default 0, so an instance whose value was never set can be
     * told apart from one set to 0. It is reached only through getIs_live and setIs_live, whose
     * names drop the _ing.
     */
    private int is_live_ing = -1;//是否是现在的直播
    private int is_delete;
    private String channel_id;//当前直播的频道id

    public boolean isStartAd() {
        return isStartAd;
    }

    public void setStartAd(boolean startAd) {
        isStartAd = startAd;
    }

    public int getCurSourceType() {
        return curSourceType;
    }

    public void setCurSourceType(int curSourceType) {
        this.curSourceType = curSourceType;
    }

    public void setIs_end(int is_end) {
        this.is_end = is_end;
    }

    public int getIs_end() {
        return is_end;
    }

    public boolean isShowRedPacket() {
        return isShowRedPacket;
    }

    public void setShowRedPacket(boolean showRedPacket) {
        isShowRedPacket = showRedPacket;
    }

    public KeepMsgBean getKeepMsg() {
        return keepMsg;
    }

    public void setKeepMsg(KeepMsgBean keepMsg) {
        this.keepMsg = keepMsg;
    }

    public AdMsgBean getAd() {
        return ad;
    }

    public void setAd(AdMsgBean ad) {
        this.ad = ad;
    }

    public int getIs_test() {
        return is_test;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getRadio_name() {
        return radio_name;
    }

    public VoteBean getVote_data() {
        return vote_data;
    }

    public void setVote_data(VoteBean vote_data) {
        this.vote_data = vote_data;
    }

    public boolean isStartLink() {
        return isStartLink;
    }

    public void setStartLink(boolean startLink) {
        isStartLink = startLink;
    }

    public int getShow_spectators() {
        return show_spectators;
    }

    public String getTopic() {
        return topic;
    }

    public List<HostBean> getProgramme_hosts() {
        return programme_hosts;
    }

    public void setProgramme_hosts(List<HostBean> programme_hosts) {
        this.programme_hosts = programme_hosts;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getImage() {
        return image;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public String getPlay_id() {
        return play_id;
    }

    public String getHls_url() {
        return hls_url;
    }

    /**
     * Writes is_live_ing; there is no field named is_live in this class.
     */
    public void setIs_live(int is_live) {
        this.is_live_ing = is_live;
    }

    public int getIs_live() {
        return is_live_ing;
    }

    public int getIs_stars() {
        return is_stars;
    }

    public void setIs_stars(int is_stars) {
        this.is_stars = is_stars;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getIncome() {
        return income;
    }

    public void setIncome(long income) {
        this.income = income;
    }

    public long getStars() {
        return stars;
    }

    public void setStars(long stars) {
        this.stars = stars;
    }

    public int getViewers() {
        return viewers;
    }

    public void setViewers(int viewers) {
        this.viewers = viewers;
    }

    public List<UserBean> getPerson() {
        return person;
    }

    public void setPerson(List<UserBean> person) {
        this.person = person;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLive_type() {
        return live_type;
    }

    public void setLive_type(int live_type) {
        this.live_type = live_type;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public String getIs_obj() {
        return is_obj;
    }

    public void setIs_obj(String is_obj) {
        this.is_obj = is_obj;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public PlayUrl getPlay_url() {
        return play_url;
    }

    public void setPlay_url(PlayUrl play_url) {
        this.play_url = play_url;
    }

    public String getPeriod() {
        return period;
    }

    public String getHost_name() {
        return host_name;
    }

    /**
     * Builds a multi-line dump: each field after room_id is preceded by a line break, and nested
     * beans and lists print through their own toString, so a null nested value shows as the text
     * null.
     */
    @Override
    public String toString() {
        return "LiveData{" +
                "room_id='" + room_id + '\'' +
                ",\n number='" + number + '\'' +
                ",\n nickname='" + nickname + '\'' +
                ",\n avatar='" + avatar + '\'' +
                ",\n title='" + title + '\'' +
                ", \nlive_type=" + live_type +
                ", \ntype=" + type +
                ",\n curSourceType=" + curSourceType +
                ", \nstar=" + star +
                ",\n is_stars=" + is_stars +
                ",\n isStartLink=" + isStartLink +
                ",\n isStartAd=" + isStartAd +
                ",\n isShowRedPacket=" + isShowRedPacket +
                ",\n vote_data=" + vote_data +
                ",\n pk_data=" + pk_data +
                ",\n channel_name='" + channel_name + '\'' +
                ",\n radio_name='" + radio_name + '\'' +
                ",\n is_test=" + is_test +
                ",\n push='" + push + '\'' +
                ",\n status='" + status + '\'' +
                ",\n start_time=" + start_time +
                ",\n is_obj='" + is_obj + '\'' +
                ",\n token='" + token + '\'' +
                ",\n image='" + image + '\'' +
                ",\n play_url=" + play_url +
                ",\n viewers=" + viewers +
                ",\n income=" + income +
                ",\n stars=" + stars +
                ",\n person=" + person +
                ",\n programme_hosts=" + programme_hosts +
                ",\n link_data=" + link_data +
                ", \nkeepMsg=" + keepMsg +
                ",\n ad=" + ad +
                ",\n is_end=" + is_end +
                ", \nplay_id='" + play_id + '\'' +
                ",\n hls_url='" + hls_url + '\'' +
                ",\n period='" + period + '\'' +
                ",\n host_name='" + host_name + '\'' +
                ",\n topic='" + topic + '\'' +
                ", \nshow_spectators=" + show_spectators +
                ", \nis_live_ing=" + is_live_ing +
                ", \nis_delete=" + is_delete +
                ", \nchannel_id='" + channel_id + '\'' +
                '}';
    }

    /**
     * Non-static inner class, so each instance is bound to an enclosing LiveData; it declares only
     * getters, so its four fields are never assigned by methods of this class.
     */
    public class PlayUrl {
        private String rtmp_url;
        private String flv_url;
        private String hls_url;
        private String url_sign;//视频流sign

        public String getRtmp_url() {
            return rtmp_url;
        }

        public String getFlv_url() {
            return flv_url;
        }

        public String getHls_url() {
            return hls_url;
        }

        public String getUrl_sign() {
            return url_sign;
        }

        /**
         * Prints the three stream addresses but leaves out url_sign.
         */
        @Override
        public String toString() {
            return "PlayUrl{" +
                    "rtmp_url='" + rtmp_url + '\'' +
                    ", flv_url='" + flv_url + '\'' +
                    ", hls_url='" + hls_url + '\'' +
                    '}';
        }
    }

    /**
     * Copies through super.clone() and adds no copying of its own, so lists and nested beans such
     * as person, play_url and vote_data are not duplicated by this method. If super.clone() throws
     * CloneNotSupportedException, the trace is printed and null is returned, so callers must
     * handle a null copy.
     */
    @Override
    public LiveData clone() {
        LiveData data = null;
        try {
            data = (LiveData) super.clone();
        } catch (CloneNotSupportedException c) {
            c.printStackTrace();
        }
        return data;
    }

    public LinkMicBeanInit getLink_data() {
        return link_data;
    }

    public void setLink_data(LinkMicBeanInit link_data) {
        this.link_data = link_data;
    }

    public VoteBean getPk_data() {
        return pk_data;
    }

    public void setPk_data(VoteBean pk_data) {
        this.pk_data = pk_data;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public long getLive_time() {
        return live_time;
    }
}
