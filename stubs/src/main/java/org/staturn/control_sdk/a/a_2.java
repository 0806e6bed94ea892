// Stand-in for the maker's "staturn" ad-control SDK: its remote-config and cloud-file hooks.
package org.staturn.control_sdk.a;

import android.content.Context;

public class a_2 {

    /** The stand-in reads no cloud file, so an updated one changes nothing. */
    public static void a(Context context, String fileName) {
    }

    /** Keeps the latest "Trade_SkConfig" entry. */
    public static void b(Context context, String value) {
        context.getSharedPreferences("control_sdk", Context.MODE_PRIVATE).edit().putString("config", value).apply();
    }
}
