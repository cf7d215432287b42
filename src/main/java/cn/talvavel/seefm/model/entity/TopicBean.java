/*
 * Topic record of three strings that can be parcelled and cloned; writeToParcel and the Parcel
 * constructor handle tid, content and type in the same order.
 */
package cn.talvavel.seefm.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>描述：话题</p>
 */
public class TopicBean extends BaseBean implements Parcelable, Cloneable {
    private String tid;
    private String content;
    private String type;

    public TopicBean() {
    }

    /**
     * Must read tid, content and type in exactly the order writeToParcel writes them, or values
     * land in the wrong fields.
     */
    protected TopicBean(Parcel in) {
        tid = in.readString();
        content = in.readString();
        type = in.readString();
    }

    public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel in) {
            return new TopicBean(in);
        }

        @Override
        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tid);
        dest.writeString(content);
        dest.writeString(type);
    }


    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTid() {
        return tid;
    }

    public String getContent() {
        return content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Copies via super.clone; the three strings are shared, which is harmless since Java strings
     * cannot change. If that call throws, the trace is printed and null is returned, so callers
     * must check the result.
     */
    @Override
    public TopicBean clone() {
        TopicBean clone = null;
        try {
            clone = (TopicBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }


}
