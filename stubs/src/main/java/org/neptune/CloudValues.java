// Stand-in for the maker's "neptune" remote-config client: typed lookups of stored cloud values.
package org.neptune;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

/**
 * Answers the value stored for the key (see b_2.a_2.onRemoteConfigUpdate), else the caller's
 * default.
 */
public class CloudValues {

    static final String PREFS = "neptune_values";

    /** The stored text for the key, or null when there is none. */
    static String get(String key) {
        Context context = Neptune.getContext();
        if (context == null || key == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Stores each value of one remote-config entry, whose text is "key=value" lines (the form of
     * the app's .prop files). Dropped when Neptune.init has not run or the text is not readable.
     */
    public static void store(String text) {
        Context context = Neptune.getContext();
        if (context == null || text == null) {
            return;
        }
        Properties values = new Properties();
        try {
            values.load(new StringReader(text));
        } catch (IOException | IllegalArgumentException e) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        for (String key : values.stringPropertyNames()) {
            editor.putString(key, values.getProperty(key));
        }
        editor.apply();
    }

    public static int getInt(String key, int def) {
        String value = get(key);
        try {
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long getLong(String key, long def) {
        String value = get(key);
        try {
            return value == null ? def : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double getDouble(String key, double def) {
        String value = get(key);
        try {
            return value == null ? def : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static String getString(String key, String def) {
        String value = get(key);
        return value == null ? def : value;
    }
}
