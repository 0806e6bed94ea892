// Stand-in for the maker's "homeplanet" utilities: the install's client and channel ids.
package org.homeplanet.id;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

public class IdHelper {

    private static final String PREFS = "homeplanet_id";
    private static final String KEY_CLIENT_ID = "client_id";
    /** Application meta-data that names the channel the app was published on. */
    private static final String META_CHANNEL = "channel";
    private static final String DEFAULT_CHANNEL = "default";

    /** A random id, made on the first call and kept in preferences from then on. */
    public static synchronized String getClientId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_CLIENT_ID, id).apply();
        }
        return id;
    }

    /** The manifest's "channel" meta-data, else "default". */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get(META_CHANNEL);
            return channel == null ? DEFAULT_CHANNEL : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return DEFAULT_CHANNEL;
        }
    }
}
