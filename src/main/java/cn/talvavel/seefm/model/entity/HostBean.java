/*
 * Holds one host's profile, live status, channel and ranking data for list display, along with a
 * per-row layout type and a grouping flag. Most fields have plain getters and setters, and some
 * have only getters. writeToParcel flattens a subset of the fields into an Android Parcel, and
 * CREATOR rebuilds the object through the protected Parcel constructor, which must read the values
 * in the same order they were written. The ranking fields below the divider, the programme list
 * and the highlight stay out of that round trip, except host_rank and host_active.
 */
package cn.talvavel.seefm.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HostBean extends BaseBean implements Parcelable {

    private int viewType;//item layout type

    private String number;//主播电台编码
    private String live_id;//主播电台ID
    private String nickname;//主播昵称
    private String name;//节目昵称
    private String avatar;//头像地址 url
    private int age;
    private String gender;//用户性别
    private String slogan;//用户签名
    private int is_follow;//关注状态
    private int is_follow_me;//主播是否关注用户
    private int is_live;//在线状态 0离线 1在线
    private String radio_name;//电台名称
    private String city;
    private int fans;//粉丝数
    private int stars;//点赞数
    private int rank;//榜单
    private String job;//工作
    private int live_type;
    private int liveSourceType;//直播源类型(1:分享和提醒用)
    private int is_snap;//截屏开关
    private int star;//用户等级
    private String realname;//真实姓名
    private int flag;// 精选 0和最新 1 的标识
    private String cover;//图片url
    private String constellation;//星座 处女座
    private String channel_name;//频道名称
    private String channel_id;//频道id
    private double score;//积分

    /**
     * This class has no setter for is_snap, so inside this class the value only arrives through
     * the Parcel constructor.
     */
    public int getIs_snap() {
        return is_snap;
    }


    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }


    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }


    /**
     * Leaves every field at its Java default: null for strings and the list, 0 for numbers.
     */
    public HostBean() {
    }

    /**
     * Stores groupId straight into flag, so 0 or 1 picks the group described on the flag field;
     * all other fields stay at their defaults.
     */
    public HostBean(int groupId) {
        this.flag = groupId;
    }


    /**
     * Parcel reads are positional, so this order must match writeToParcel exactly, field for field
     * and type for type. Adding or moving one field on only one side shifts every later value into
     * the wrong field. Note that the order differs from the declaration order, for example name
     * follows job.
     */
    protected HostBean(Parcel in) {
        viewType = in.readInt();
        number = in.readString();
        live_id = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        age = in.readInt();
        gender = in.readString();
        slogan = in.readString();
        is_follow = in.readInt();
        is_live = in.readInt();
        radio_name = in.readString();
        city = in.readString();
        fans = in.readInt();
        stars = in.readInt();
        rank = in.readInt();
        job = in.readString();
        name = in.readString();
        constellation = in.readString();
        channel_name = in.readString();
        channel_id = in.readString();
        live_type = in.readInt();
        liveSourceType = in.readInt();
        star = in.readInt();
        flag = in.readInt();
        realname = in.readString();
        is_snap = in.readInt();
        is_follow_me = in.readInt();
        // Read as a double to match writeDouble; reading an int here would shift host_rank,
        // host_active and cover.
        score = in.readDouble();
        host_rank = in.readString();
        host_active = in.readString();
        cover = in.readString();
    }

    /**
     * programme, is_online, host_name, host_number, my_rank, my_score, label, color, is_del and
     * highlight are not written, so a copy rebuilt from the parcel has them null or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(viewType);
        dest.writeString(number);
        dest.writeString(live_id);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(age);
        dest.writeString(gender);
        dest.writeString(slogan);
        dest.writeInt(is_follow);
        dest.writeInt(is_live);
        dest.writeString(radio_name);
        dest.writeString(city);
        dest.writeInt(fans);
        dest.writeInt(stars);
        dest.writeInt(rank);
        dest.writeString(job);
        dest.writeString(name);
        dest.writeString(constellation);
        dest.writeString(channel_name);
        dest.writeString(channel_id);
        dest.writeInt(live_type);
        dest.writeInt(liveSourceType);
        dest.writeInt(star);
        dest.writeInt(flag);
        dest.writeString(realname);
        dest.writeInt(is_snap);
        dest.writeInt(is_follow_me);
        dest.writeDouble(score);
        dest.writeString(host_rank);
        dest.writeString(host_active);
        dest.writeString(cover);
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable contract expects this public static field; Parcel uses it to rebuild
     * instances and arrays of this type.
     */
    public static final Creator<HostBean> CREATOR = new Creator<HostBean>() {
        @Override
        public HostBean createFromParcel(Parcel in) {
            return new HostBean(in);
        }

        @Override
        public HostBean[] newArray(int size) {
            // The array comes back filled with nulls; Parcel fills the slots itself.
            return new HostBean[size];
        }
    };


    public String getNumber() {
        return number;
    }

    public String getLive_id() {
        return live_id;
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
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

    public void setIs_live(int is_live) {
        this.is_live = is_live;
    }

    public String getRadio_name() {
        return radio_name;
    }

    public void setRadio_name(String radio_name) {
        this.radio_name = radio_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the same live_type field as getLive_type further down, so both getters always agree.
     */
    public int getLiveType() {
        return live_type;
    }

    public void setLiveType(int live_type) {
        this.live_type = live_type;
    }

    public int getLiveSourceType() {
        return liveSourceType;
    }

    public void setLiveSourceType(int liveSourceType) {
        this.liveSourceType = liveSourceType;
    }

    /**
     * star is a separate field from stars and has no setter in this class.
     */
    public int getStar() {
        return star;
    }


    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    /**
     * Prints only part of the state; viewType, flag, cover, constellation, the channel fields,
     * score and every ranking field are left out.
     */
    @Override
    public String toString() {
        return "HostBean{" +
                "number='" + number + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", age=" + age +
                ", gender='" + gender + '\'' +
                ", slogan='" + slogan + '\'' +
                ", is_follow=" + is_follow +
                ", is_live=" + is_live +
                ", radio_name='" + radio_name + '\'' +
                ", city='" + city + '\'' +
                ", fans=" + fans +
                ", stars=" + stars +
                ", rank=" + rank +
                ", job='" + job + '\'' +
                ", name='" + name + '\'' +
                ", live_type=" + live_type +
                ", liveSourceType=" + liveSourceType +
                ", star=" + star +
                ", realname='" + realname + '\'' +
                '}';
    }

    /**
     * cover has no setter here; it is set only through the Parcel constructor.
     */
    public String getCover() {
        return cover;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }


    /**
     * Not parcelled, and the getter hands back the stored list reference itself, which may be
     * null.
     */
    private List<ProgramBean> programme;

    public List<ProgramBean> getProgramme() {
        return programme;
    }

    public void setProgramme(List<ProgramBean> programme) {
        this.programme = programme;
    }

    public int getIs_follow_me() {
        return is_follow_me;
    }

    public void setIs_follow_me(int is_follow_me) {
        this.is_follow_me = is_follow_me;
    }

    public double getScore() {
        return score;
    }

    /**
     * The parameter is an int but the field is a double, so 7 is stored as 7.0; a fractional score
     * can only come from the Parcel constructor.
     */
    public void setScore(int score) {
        this.score = score;
    }


//======================================榜单的参数==============================


    private int is_online;
    /**
     * host_name and host_number have setters but are not parcelled.
     */
    private String host_name;//用户昵称
    private String host_number;//用户编号、用户id号

    public int getIs_online() {
        return is_online;
    }

    public int getLive_type() {
        return live_type;
    }

    public int getMy_rank() {
        return my_rank;
    }

    /**
     * The double is narrowed to int by truncating toward zero: 12.9 gives 12 and -3.7 gives -3.
     * Values beyond the int range saturate at Integer.MAX_VALUE or MIN_VALUE.
     */
    public int getMy_score() {
        return (int) my_score;
    }

    /**
     * my_rank and my_score have no setters in this class.
     */
    private int my_rank;//排名
    private double my_score;//积分

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }


    public String getHost_name() {
        return host_name;
    }

    public void setHost_name(String host_name) {
        this.host_name = host_name;
    }

    public String getHost_number() {
        return host_number;
    }

    public void setHost_number(String host_number) {
        this.host_number = host_number;
    }

    public String getHost_rank() {
        return host_rank;
    }

    /**
     * Unlike the other ranking fields, these two strings are written to and read from the parcel.
     */
    private String host_rank;//本周排名
    private String host_active;//活跃度

    public String getHost_active() {
        return host_active;
    }


    public String getLabel() {
        return label;
    }

    /**
     * label, color and is_del are read-only here and are not parcelled.
     */
    private String label;//标签

    public int getColor() {
        return color;
    }

    private int color;//标签颜色值

    public int getIs_del() {
        return is_del;
    }

    private int is_del;

    private Highlight highlight;

    public Highlight getHighlight() {
        // The highlight is created on the first call and then kept, so callers never receive null
        // and later calls share one instance. It is not parcelled, so a rebuilt copy starts with a
        // fresh one.
        if (highlight == null) {
            highlight = new Highlight();
        }
        return highlight;
    }

}
