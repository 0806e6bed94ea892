// Stand-in for the maker's "enceladus" call-screen ad SDK (org.enceladus.callshow). It keeps the
// enabled flag and shows no call screen.
package org.enceladus.callshow;

import android.content.Context;
import android.content.SharedPreferences;

public class b_2 {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("call_show", Context.MODE_PRIVATE);
    }

    /** Whether call show is switched on. */
    public static boolean d(Context context) {
        return prefs(context).getBoolean("enabled", false);
    }

    public static void a(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("enabled", enabled).apply();
    }

    /** Whether the call screen can show: never here, as the stand-in has none. */
    public static boolean c(Context context) {
        return false;
    }
}
