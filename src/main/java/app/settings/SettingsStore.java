/*
 * Reads boolean switches from the private lw_settings preference file, separate from PrefsStore's
 * ch_batt file; a key that was never written yields def.
 */
package app.settings;

import android.content.Context;

/**
 * The user's locker switches (lw_sp_* keys), kept apart from the locker's own state.
 */
public class SettingsStore {
    private static final String FILE_NAME = "lw_settings";

    public static boolean getBoolean(Context context, String key, boolean def) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, def);
    }
}
