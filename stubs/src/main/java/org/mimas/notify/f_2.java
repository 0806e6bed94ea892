// Stand-in for the maker's "mimas" notification-ad SDK: its remote-config hook.
package org.mimas.notify;

import android.content.Context;

public class f_2 {

    private static f_2 instance;

    private final Context context;

    private f_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized f_2 a(Context context) {
        if (instance == null) {
            instance = new f_2(context);
        }
        return instance;
    }

    /** Keeps the latest "Trade_NotifyAds" entry. */
    public void a(String value) {
        NotifyManager.prefs(context).edit().putString("config", value).apply();
    }
}
