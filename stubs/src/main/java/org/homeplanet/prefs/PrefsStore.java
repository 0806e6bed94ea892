// Stand-in for the maker's "homeplanet" utilities: the other form of its named-file preferences.
package org.homeplanet.prefs;

import android.content.Context;

import org.homeplanet.sharedpref.SharedPref;

public class PrefsStore {

    public static void setBoolean(Context context, String file, String key, boolean value) {
        SharedPref.putBoolean(context, file, key, value);
    }

    public static boolean getBoolean(Context context, String file, String key, boolean def) {
        return SharedPref.getBoolean(context, file, key, def);
    }
}
