/*
 * Static helpers over android.os.Parcel that write and read boxed numbers, dates, maps, lists and
 * Parcelables, and that turn a Parcelable or a list of them into a byte array and back. A Parcel
 * holds no field names, so values must be read in the same order and with the same types they were
 * written in. The nullable writers store 0 for null, so a null written comes back as 0; only dates
 * come back as null.
 */
package cn.talvavel.seefm.model.im;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParcelUtils {
    public static final int FLAG_TRUE = 1;
    public static final int FLAG_FALSE = 0;

    public static void writeString(Parcel dest, String value) {
        dest.writeString(value);
    }

    public static void writeNullableLong(Parcel dest, Long value) {
        dest.writeLong(value != null ? value : 0);
    }

    public static void writeNullableInt(Parcel dest, Integer value) {
        dest.writeInt(value != null ? value : 0);
    }

    public static void writeNullableFloat(Parcel dest, Float value) {
        dest.writeFloat(value != null ? value : 0);
    }

    public static void writeNullableDouble(Parcel dest, Double value) {
        dest.writeDouble(value != null ? value : 0);
    }

    public static void writeMap(Parcel dest, Map map) {
        dest.writeMap(map);
    }

    /**
     * Dates are written as epoch milliseconds, with 0 for null. readDate turns 0 back into null,
     * so a Date at exactly epoch 0 also reads back as null.
     */
    public static void writeNullableDate(Parcel dest, Date value) {
        dest.writeLong(value != null ? value.getTime() : 0);
    }

    public static Float readFloatObject(Parcel source) {
        Float result = source.readFloat();
        return result;
    }

    public static Double readDoubleObject(Parcel source) {
        Double result = source.readDouble();
        return result;
    }

    public static Date readDate(Parcel source) {
        long dateLong = source.readLong();
        return dateLong != 0 ? new Date(dateLong) : null;
    }

    public static Integer readInteger(Parcel source) {
        int result = source.readInt();
        return result;
    }

    public static Long readLong(Parcel source) {
        long result = source.readLong();
        return result;
    }

    public static String readString(Parcel source) {
        String result = source.readString();
        return result;
    }

    public static Map readMap(Parcel source) {
        // Values in the map are resolved with the class loader of HashMap.
        return source.readHashMap(HashMap.class.getClassLoader());
    }

    public static <T extends Parcelable> T readParcelable(Parcel dest, Class<T> clazz) {
        return dest.readParcelable(clazz.getClassLoader());
    }

    public static <T extends Parcelable> void writeParcelable(Parcel dest, T value) {
        // Writes the class name ahead of the object, which readParcelable needs to rebuild it;
        // flags 0 asks for no special write behaviour.
        dest.writeParcelable(value, 0);
    }

    public static <T extends List<? extends Object>> void writeListAny(Parcel dest, T list) {
        dest.writeList(list);
    }

    public static <T> ArrayList<T> readArrayList(Parcel dest, Class<T> clazz) {
        return dest.readArrayList(clazz.getClassLoader());
    }

    public static void writeList(Parcel dest, List<? extends Object> value) {
        dest.writeList(value);
    }

    public static <T extends Parcelable> T unmarshallParcelable(byte[] bytes, Class<T> clazz) {
        // Null or empty bytes give null without touching a Parcel.
        if (bytes == null || bytes.length == 0) {
            return null;
        } else {
            final Parcel p = Parcel.obtain();
            p.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data, so it is rewound to 0 before
            // reading.
            p.setDataPosition(0);
            T t = readParcelable(p, clazz);
            // The Parcel goes back to the shared pool once the object has been read out.
            p.recycle();
            return t;
        }
    }

    public static byte[] marshallParcelable(Parcelable p) {
        if (p == null) {
            return null;
        } else {
            final Parcel parcel = Parcel.obtain();
            writeParcelable(parcel, p);
            // These bytes come from writeParcelable, so they must be read with
            // unmarshallParcelable, not unmarshallList.
            return parcel.marshall();
        }
    }

    public static <T extends Parcelable> List<T> unmarshallList(byte[] bytes, Class<T> clazz) {
        if (bytes == null || bytes.length == 0) {
            return null;
        } else {
            final Parcel p = Parcel.obtain();
            p.unmarshall(bytes, 0, bytes.length);
            p.setDataPosition(0);
            List<T> list = readArrayList(p, clazz);
            p.recycle();
            return list;
        }
    }

    public static byte[] marshallList(List<? extends Parcelable> list) {
        if (list == null) {
            return null;
        } else {
            final Parcel parcel = Parcel.obtain();
            // writeList stores each element together with its type, which matches the
            // readArrayList call in unmarshallList.
            writeList(parcel, list);
            return parcel.marshall();
        }
    }
}
