/*
 * Typed get and put helpers over the private ch_batt preference file, which the platform caches
 * per name within a process. Each put is its own edit committed with apply: reads see the new
 * value at once, and the disk write follows later. Reading a key under a different type than it
 * was stored with throws ClassCastException.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The locker's own preference file. Card limits, screen stamps and ad request times all live
 * here under their key_* names.
 */
public class PrefsStore {
    private static final String FILE_NAME = "ch_batt";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}
