// Stand-in for the maker's "neptune" remote-config client: its version-record extension.
package org.neptune.extention;

import android.content.Context;

import org.neptune.Neptune;

public class PlanetNeptune {

    /** The version code the app had before its last update, as Neptune.init recorded it; 0 if none. */
    public static long getLastVersionCode(Context context) {
        return context.getSharedPreferences(Neptune.PREFS, Context.MODE_PRIVATE)
                .getInt(Neptune.KEY_LAST_VERSION_CODE, 0);
    }
}
