/*
 * Describes a show that can be substituted, with id and title. It implements Parcelable so it can
 * be passed through a Bundle or an Intent, carrying only those two fields.
 */
package cn.talvavel.seefm.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可替播的节目
 */
public class AlternateShowBean extends BaseBean implements Parcelable {

    private String id;
    private String title;

    public AlternateShowBean() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them, id then title; changing one order
     * without the other swaps the values.
     */
    protected AlternateShowBean(Parcel in) {
        id = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlternateShowBean> CREATOR = new Creator<AlternateShowBean>() {
        @Override
        public AlternateShowBean createFromParcel(Parcel in) {
            return new AlternateShowBean(in);
        }

        @Override
        public AlternateShowBean[] newArray(int size) {
            return new AlternateShowBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
