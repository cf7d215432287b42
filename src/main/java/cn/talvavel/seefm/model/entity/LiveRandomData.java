/*
 * Parcelable entry identified by play_id: equals and hashCode look only at play_id, so index, url,
 * image and the load flag do not affect set membership or list lookups. The two-argument
 * constructor fills only play_id and isLoad, the rest staying null or 0.
 */
package cn.talvavel.seefm.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class LiveRandomData extends BaseBean implements Parcelable {
    private String play_id;
    private String url;
    private String image;
    private int liveBasetype;
    private boolean isLoad;
    private int index;//数据的位置

    public LiveRandomData() {
    }

    public LiveRandomData(String play_id, boolean isLoad) {
        this.play_id = play_id;
        this.isLoad = isLoad;
    }

    /**
     * Field order must match writeToParcel: play_id, url, image, liveBasetype, index, isLoad;
     * isLoad is one byte, any nonzero value read as true.
     */
    protected LiveRandomData(Parcel in) {
        play_id = in.readString();
        url = in.readString();
        image = in.readString();
        liveBasetype = in.readInt();
        index = in.readInt();
        isLoad = in.readByte() != 0;
    }

    public static  final Creator<LiveRandomData> CREATOR = new Creator<LiveRandomData>() {
        @Override
        public LiveRandomData createFromParcel(Parcel in) {
            return new LiveRandomData(in);
        }

        @Override
        public LiveRandomData[] newArray(int size) {
            return new LiveRandomData[size];
        }
    };

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPlay_id() {
        return play_id;
    }

    public void setPlay_id(String play_id) {
        this.play_id = play_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getLiveBasetype() {
        return liveBasetype;
    }

    public void setLiveBasetype(int liveBasetype) {
        this.liveBasetype = liveBasetype;
    }

    public boolean isLoad() {
        return isLoad;
    }

    public void setLoad(boolean load) {
        isLoad = load;
    }

    /**
     * Prints only play_id and isLoad, the same two values the short constructor takes.
     */
    @Override
    public String toString() {
        return "LiveRandomData{" +
                "play_id='" + play_id + '\'' +
                ", isLoad=" + isLoad +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LiveRandomData that = (LiveRandomData) o;
        // Example: new LiveRandomData("A", true) equals new LiveRandomData("A", false) and both
        // hash the same; two null play_ids are also equal.
        return Objects.equals(play_id, that.play_id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(play_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel has no direct boolean write here, so isLoad goes out last as byte 1 or 0, matching
     * the read order of the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(play_id);
        dest.writeString(url);
        dest.writeString(image);
        dest.writeInt(liveBasetype);
        dest.writeInt(index);
        dest.writeByte((byte) (isLoad ? 1 : 0));
    }
}
