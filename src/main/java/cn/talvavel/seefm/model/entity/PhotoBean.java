/*
 * Extends the album library's Photo with compression output (a path plus width and height), an
 * extra img string and two flags, and lets the whole object travel through an Android Parcel.
 * writeToParcel and the Parcel constructor both delegate to Photo first, then write and read img,
 * compressPath, compressWidth and compressHeight in that same order; CREATOR rebuilds instances
 * from such a stream.
 */
package cn.talvavel.seefm.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huantansheng.easyphotos.models.album.entity.Photo;

/**
 * <p>描述：PhotoBean</p>
 */
public class PhotoBean extends Photo implements Parcelable {

    private String compressPath;
    private String img;

    public int compressWidth;
    public int compressHeight;
    /**
     * compressed and isEmpty are not written to the parcel, so a copy rebuilt through CREATOR has
     * both false whatever the source held.
     */
    private boolean compressed;
    public boolean isEmpty;

    public PhotoBean(String name, String path, long time, int width, int height, long size, long duration, String type) {
        super(name, path, time, width, height, size, duration, type);
    }

    /**
     * Copies the eight base fields of an existing Photo; the compression fields start at null and
     * zero.
     */
    public PhotoBean(Photo photo) {
        super(photo.name, photo.path, photo.time, photo.width, photo.height, photo.size, photo.duration, photo.type);
    }

    public PhotoBean() {
        super("","",0,0,0,0,0,"");
    }

    /**
     * Placeholder with empty strings and zero sizes; only the isEmpty flag distinguishes it from
     * the no-argument constructor.
     */
    public PhotoBean(boolean isEmpty) {
        super("","",0,0,0,0,0,"");
        this.isEmpty = isEmpty;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel source) {
            return new PhotoBean(source);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };

    @Override
    public String toString() {
        return "PhotoBean{" +
                "compressPath='" + compressPath + '\'' +
                ", compressWidth=" + compressWidth +
                ", compressHeight=" + compressHeight +
                ", path='" + path + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", type='" + type + '\'' +
                ", size=" + size +
                ", time=" + time +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields must come first because the Parcel constructor calls super(in) before
        // reading the four extra values; reordering any write shifts every read after it.
        super.writeToParcel(dest, flags);
        dest.writeString(this.img);
        dest.writeString(this.compressPath);
        dest.writeInt(this.compressWidth);
        dest.writeInt(this.compressHeight);
    }

    protected PhotoBean(Parcel in) {
        super(in);
        this.img = in.readString();
        this.compressPath = in.readString();
        this.compressWidth = in.readInt();
        this.compressHeight = in.readInt();
    }
}
