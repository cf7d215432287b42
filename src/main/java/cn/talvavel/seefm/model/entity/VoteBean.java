/*
 * Holds one live-room vote with its options in item, built from API data and passed between
 * screens as a Parcelable. Parcelling writes the whole object as one Gson JSON string, and the
 * CREATOR parses that string back, so every field, including the nested option list, survives the
 * trip without per-field code. The fields is_vote, item and type have no setter and are never
 * assigned in this class, so they change only through reflection-based parsing such as Gson's.
 */
package cn.talvavel.seefm.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * 直播间投票（PK），选项为 item
 */
public class VoteBean extends BaseBean implements Parcelable {

    private int is_vote;
    private int is_voting;
    private List<VoteOptionBean> item;
    private int liveUserType;
    private int period_end;
    private long period_start;
    private int position;
    private int status;
    private String topic;
    private int type;
    private String vid;
    private int viewType;

    public VoteBean() {
    }

    /**
     * 投票在页面之间以 JSON 文本传递，与接口数据同形
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson reads field names directly, so renaming a field changes the JSON keys. Both ends
        // use this same class, so the round trip still matches, but a field marked transient would
        // be left out of the parcel.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        // Returns 0 because the JSON payload holds no file descriptors.
        return 0;
    }

    public static final Creator<VoteBean> CREATOR = new Creator<VoteBean>() {
        @Override
        public VoteBean createFromParcel(Parcel in) {
            // Reads the single string written by writeToParcel and lets Gson rebuild the object.
            // This read must mirror that one writeString, so adding other writes to the parcel
            // would misalign it.
            return new Gson().fromJson(in.readString(), VoteBean.class);
        }

        @Override
        public VoteBean[] newArray(int size) {
            return new VoteBean[size];
        }
    };

    public int getIs_vote() {
        return is_vote;
    }

    public int getIs_voting() {
        return is_voting;
    }

    public void setIs_voting(int is_voting) {
        this.is_voting = is_voting;
    }

    public List<VoteOptionBean> getItem() {
        return item;
    }

    public int getLiveUserType() {
        return liveUserType;
    }

    public void setLiveUserType(int liveUserType) {
        this.liveUserType = liveUserType;
    }

    public int getPeriod_end() {
        return period_end;
    }

    public void setPeriod_end(int period_end) {
        this.period_end = period_end;
    }

    public long getPeriod_start() {
        return period_start;
    }

    public void setPeriod_start(long period_start) {
        this.period_start = period_start;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getType() {
        return type;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
