// Stand-in for the maker's "enceladus" call-screen ad SDK: its remote-config hook.
package org.enceladus.callshow.b;

import android.content.Context;

public class a_2 {

    private static a_2 instance;

    private final Context context;

    private a_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2(context);
        }
        return instance;
    }

    /** Keeps the latest "Trade_CallShow" entry. */
    public void a(String value) {
        context.getSharedPreferences("call_show", Context.MODE_PRIVATE).edit().putString("config", value).apply();
    }
}
