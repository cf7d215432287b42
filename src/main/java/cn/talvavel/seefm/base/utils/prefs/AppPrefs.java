/*
 * Gives static, class-synchronized access to one SharedPreferences file named "appconf" through a
 * single PrefsStore, so every read and write goes through the same store. The file is opened when
 * the class first initializes, which calls App.getInstance(), so the application object must exist
 * by then. PrefsStore saves values of every type as strings.
 */
package cn.talvavel.seefm.base.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.talvavel.seefm.app.App;

public final class AppPrefs {

    private static PrefsStore store = new PrefsStore(openPrefs(App.getInstance()));

    public static synchronized boolean putString(String key, String value) {
        // Always returns true, since PrefsStore reports success without waiting for the write.
        return store.putString2(key, value);
    }

    public static synchronized boolean putBoolean(String key, boolean value) {
        return store.putBoolean(key, value);
    }

    public static synchronized boolean putInt(String key, int value) {
        return store.putInt(key, value);
    }

    public static synchronized boolean putLong(String key, long value) {
        return store.putLong(key, value);
    }

    public static synchronized boolean putFloat(String key, float value) {
        return store.putFloat(key, value);
    }

    /**
     * A missing key, or a stored value other than "true" in any letter case, reads as false.
     */
    public static synchronized boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static synchronized String getString(String key) {
        return getString(key, "");
    }

    public static synchronized String getString(String key, String defVal) {
        return store.getString(key, defVal);
    }

    public static synchronized boolean getBoolean(String key, boolean defVal) {
        return store.getBoolean(key, defVal);
    }

    /**
     * Missing or unparsable values read as 0; for example, a stored "abc" gives 0.
     */
    public static synchronized int getInt(String key) {
        return getInt(key, 0);
    }

    public static synchronized int getInt(String key, int defVal) {
        return store.getInt(key, defVal);
    }

    public static synchronized long getLong(String key) {
        return getLong(key, 0L);
    }

    public static synchronized long getLong(String key, long defVal) {
        return store.getLong(key, defVal);
    }

    public static synchronized float getFloat(String key) {
        return getFloat(key, 0.0f);
    }

    public static synchronized float getFloat(String key, float defVal) {
        return store.getFloat(key, defVal);
    }

    private static SharedPreferences openPrefs(Context context) {
        return context.getSharedPreferences("appconf", Context.MODE_PRIVATE);
    }
}
