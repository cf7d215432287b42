/*
 * A category tag that can be passed between Android components as a Parcelable. writeToParcel
 * writes id and then name, and the Parcel constructor reads them back in that same order. The two
 * must stay in step, or the values are read misaligned. Fields inherited from BaseBean are not
 * parcelled.
 */
package cn.talvavel.seefm.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分类标签
 */
public class CategoryItem extends BaseBean implements Parcelable {

    private int id;
    private String name;

    public CategoryItem() {
    }

    public CategoryItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    protected CategoryItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<CategoryItem> CREATOR = new Creator<CategoryItem>() {
        @Override
        public CategoryItem createFromParcel(Parcel in) {
            return new CategoryItem(in);
        }

        @Override
        public CategoryItem[] newArray(int size) {
            return new CategoryItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
