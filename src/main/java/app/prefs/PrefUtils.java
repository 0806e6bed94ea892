/*
 * Reads and writes single boolean flags in a private preferences file named on each call, so each
 * caller can keep its flags in a file of its own.
 */
package app.prefs;

import android.content.Context;

/**
 * Boolean preferences in a file the caller names, e.g. "ch_batt" or "mod_charg".
 */
public class PrefUtils {

    public static boolean getBoolean(String file, Context context, String key, boolean def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static void putBoolean(String file, Context context, String key, boolean value) {
        // apply writes to disk in the background, but getBoolean sees the new value at once.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
