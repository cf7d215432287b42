/*
 * Describes one recommended entry as a flat set of display strings, counters and int flags, plus
 * nested lists of life items, ads and recommended users. Most fields have a getter and setter, a
 * few have getters only, and the view type is fixed at construction but read back through
 * getViewType, which consults data_type before the stored value.
 */
package cn.talvavel.seefm.model.entity;

import cn.talvavel.seefm.base.utils.StringUtils;

import java.util.List;

/**
 * <p>描述：广场推荐bean</p>
 */
public class SquareItemBean extends BaseBean {
    /**
     * Has no setter; it comes only from the single constructor, so every instance must be created
     * with a view type.
     */
    private int viewType;
    /**
     * Image width and height are strings, not numbers, and must be parsed before any size
     * arithmetic.
     */
    private String imag_width;
    private String image_height;
    private String image;
    private String nickname;
    private String radio_name;
    private String channel_name;
    private int rank;
    private String title;
    /**
     * programme_id, data_type, channel_id and is_link have getters but no setters, so nothing in
     * this class assigns them; they stay null or zero unless set by direct field access.
     */
    private String programme_id;
    private String number;
    private int show_spectators;
    private String data_type;
    private String topic;
    private int fans;
    /**
     * is_live, is_vote and is_link are int flags rather than booleans, so any int value is
     * accepted and stored as given.
     */
    private int is_live;
    private String channel_id;
    private int live_type;
    private int liveSourceType;
    private int is_vote;
    private int position;
    /**
     * List setters store the reference they are given, so later changes to the caller's list show
     * up through the getter.
     */
    private List<SquareLifeItemBean> squareLifeItemBeans;
    private int is_link;
    /**
     * adInfoBean holds a single ad and adInfoBeans a list; the two are independent and either may
     * be null.
     */
    private AdInfoBean adInfoBean;
    private List<AdInfoBean> adInfoBeans;
    private List<HostBean> recommend_user;

    public SquareItemBean(int viewType) {
        this.viewType = viewType;
    }

    public String getNumber() {
        return number;
    }
    public String getProgramme_id() {
        return programme_id;
    }
    public void setNumber(String number) {
        this.number = number;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_height() {
        return image_height;
    }

    public void setImage_height(String image_height) {
        this.image_height = image_height;
    }

    public String getImag_width() {
        return imag_width;
    }

    public void setImag_width(String imag_width) {
        this.imag_width = imag_width;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getShow_spectators() {
        return show_spectators;
    }

    public void setShow_spectators(int show_spectators) {
        this.show_spectators = show_spectators;
    }

    public int getIs_live() {
        return is_live;
    }

    public void setIs_live(int is_live) {
        this.is_live = is_live;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getData_type() {
        return data_type;
    }

    // "live" items always use view type 1
    public int getViewType() {
        // With viewType 3 and a data_type that StringUtils.isEqual matches to "live" the result is
        // 1; with data_type "topic" it is 3, since the check runs before the stored value is
        // consulted.
        if (StringUtils.isEqual("live", getData_type())) {
            return  1;
        }
        return viewType;
    }


    public List<HostBean> getRecommend_user() {
        return recommend_user;
    }

    public void setRecommend_user(List<HostBean> recommend_user) {
        this.recommend_user = recommend_user;
    }

    public int getPosition() {
        return position;
    }

    /**
     * position is a plain int set from outside; nothing here derives it from list order.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public String getRadio_name() {
        return radio_name;
    }

    public void setRadio_name(String radio_name) {
        this.radio_name = radio_name;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getIs_vote() {
        return is_vote;
    }

    public void setIs_vote(int is_vote) {
        this.is_vote = is_vote;
    }

    public List<SquareLifeItemBean> getSquareLifeItemBeans() {
        return squareLifeItemBeans;
    }

    public void setSquareLifeItemBeans(List<SquareLifeItemBean> squareLifeItemBeans) {
        this.squareLifeItemBeans = squareLifeItemBeans;
    }
    public int getIs_link() {
        return is_link;
    }

    public AdInfoBean getAdInfoBean() {
        return adInfoBean;
    }

    public void setAdInfoBean(AdInfoBean adInfoBean) {
        this.adInfoBean = adInfoBean;
    }

    public List<AdInfoBean> getAdInfoBeans() {
        return adInfoBeans;
    }

    public void setAdInfoBeans(List<AdInfoBean> adInfoBeans) {
        this.adInfoBeans = adInfoBeans;
    }

    public String getChannel_id() {
        return channel_id;
    }

}
