// Stand-in for the maker's "ship" notification-clean ad module: its cloud-file update hook.
package org.galvalor.ship;

import android.content.Context;

public class a_2 {

    private static a_2 instance;

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** The stand-in reads no cloud file, so an updated one changes nothing. */
    public void a(Context context, String fileName) {
    }
}
