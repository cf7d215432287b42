/*
 * Wraps SharedPreferences so that every value, whatever its type, is written as its String.valueOf
 * text and parsed back on read. The typed getters trim the stored text. They fall back to the
 * caller's default when the key is missing or the text does not parse.
 */
package cn.talvavel.seefm.base.utils.prefs;

import android.content.SharedPreferences;

public class PrefsStore {

    SharedPreferences prefs;

    public PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public boolean putLong(String key, long value) {
        return putString2(key, String.valueOf(value));
    }

    public boolean putInt(String key, int value) {
        return putString2(key, String.valueOf(value));
    }

    public boolean putFloat(String key, float value) {
        return putString2(key, String.valueOf(value));
    }

    public boolean putBoolean(String key, boolean value) {
        return putString2(key, String.valueOf(value));
    }

    public boolean putString2(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so the true
        // returned next does not mean the write reached disk.
        prefs.edit().putString(key, value).apply();
        return true;
    }


    public String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    public int getInt(String key, int defVal) {
        // A long stored as "3000000000" is out of int range, so parseInt throws and defVal comes
        // back, while "42" saved by putLong reads as 42.
        String value = getString(key, null);
        if (value == null) {
            return defVal;
        }
        value = value.trim();
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defVal;
        }
    }

    public float getFloat(String key, float defVal) {
        String value = getString(key, null);
        if (value == null) {
            return defVal;
        }
        value = value.trim();
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return defVal;
        }
    }

    public long getLong(String key, long defVal) {
        String value = getString(key, null);
        if (value == null) {
            return defVal;
        }
        value = value.trim();
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defVal;
        }
    }

    public boolean getBoolean(String key, boolean defVal) {
        String value = getString(key, null);
        if (value == null) {
            return defVal;
        }
        value = value.trim();
        // Unlike the other getters, this ignores defVal once a value exists: anything but "true"
        // in any letter case, such as "1", returns false.
        return Boolean.parseBoolean(value);
    }
}
