// Stand-in for the maker's "homeplanet" utilities: values kept in a named SharedPreferences file.
package org.homeplanet.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void putLong(Context context, String file, String key, long value) {
        prefs(context, file).edit().putLong(key, value).apply();
    }

    public static void putInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    public static void putBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String file, String key, String value) {
        prefs(context, file).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String file, String key, long def) {
        return prefs(context, file).getLong(key, def);
    }

    public static int getInt(Context context, String file, String key, int def) {
        return prefs(context, file).getInt(key, def);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean def) {
        return prefs(context, file).getBoolean(key, def);
    }

    public static String getString(Context context, String file, String key, String def) {
        return prefs(context, file).getString(key, def);
    }
}
