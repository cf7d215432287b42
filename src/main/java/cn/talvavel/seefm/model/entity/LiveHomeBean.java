/*
 * Parcelable card for one home-feed live item, keyed by number: equality and hashing use number
 * alone, so collections treat two beans with the same number as one regardless of cover, index or
 * flags. The parcel constructor and writeToParcel must keep the same field order, and clone gives
 * a copy via super.clone().
 */
package cn.talvavel.seefm.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class LiveHomeBean extends BaseBean implements Parcelable, Cloneable {
    private String number;//直播节目的number
    private String cover;//封面
    private int is_live;//是否正在流式直播
    private int index;//数据的位置
    private boolean isLoad;

    public LiveHomeBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: number, cover, is_live, index, isLoad, then
     * isKeepChat; changing either side alone shifts every later value. Booleans travel as a byte,
     * nonzero meaning true.
     */
    protected LiveHomeBean(Parcel in) {
        number = in.readString();
        cover = in.readString();
        is_live = in.readInt();
        index = in.readInt();
        isLoad = in.readByte() != 0;
        isKeepChat = in.readByte() != 0;
    }

    /**
     * Declared after the constructor but still part of the parcel, as its last byte.
     */
    private boolean isKeepChat;

    public static final Creator<LiveHomeBean> CREATOR = new Creator<LiveHomeBean>() {
        @Override
        public LiveHomeBean createFromParcel(Parcel in) {
            return new LiveHomeBean(in);
        }

        @Override
        public LiveHomeBean[] newArray(int size) {
            return new LiveHomeBean[size];
        }
    };

    public boolean isKeepChat() {
        return isKeepChat;
    }

    public void setKeepChat(boolean keepChat) {
        isKeepChat = keepChat;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIs_live() {
        return is_live;
    }

    public void setIs_live(int is_live) {
        this.is_live = is_live;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isLoad() {
        return isLoad;
    }

    public void setLoad(boolean load) {
        isLoad = load;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(cover);
        dest.writeInt(is_live);
        dest.writeInt(index);
        dest.writeByte((byte) (isLoad ? 1 : 0));
        dest.writeByte((byte) (isKeepChat ? 1 : 0));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LiveHomeBean that = (LiveHomeBean) o;
        // Only number is compared; two beans whose number is null are equal to each other.
        return Objects.equals(number, that.number);
    }

    @Override
    public int hashCode() {
        return Objects.hash(number);
    }

    /**
     * Copies via super.clone(); on CloneNotSupportedException the trace is printed and null is
     * returned.
     */
    @Override
    public LiveHomeBean clone() {
        LiveHomeBean data = null;
        try {
            data = (LiveHomeBean) super.clone();
        } catch (CloneNotSupportedException c) {
            c.printStackTrace();
        }
        return data;
    }
}
