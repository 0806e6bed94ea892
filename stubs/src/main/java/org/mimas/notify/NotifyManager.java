// Stand-in for the maker's "mimas" notification-ad SDK (org.mimas.notify). It keeps the enabled
// flag and shows no notifications.
package org.mimas.notify;

import android.content.Context;
import android.content.SharedPreferences;

public class NotifyManager {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("notify", Context.MODE_PRIVATE);
    }

    public static void setEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("enabled", enabled).apply();
    }

    /** Stops the module: the enabled flag is cleared. */
    public static void stop(Context context) {
        prefs(context).edit().remove("enabled").apply();
    }
}
