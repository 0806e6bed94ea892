// Stand-in for the maker's "homeplanet" utilities: the obfuscated form of the IdHelper ids
// (c taken as the client id and d as the channel id; the callers do not tell which is which).
package org.homeplanet.c;

import android.content.Context;

import org.homeplanet.id.IdHelper;

public class d_2 {

    public static String c(Context context) {
        return IdHelper.getClientId(context);
    }

    public static String d(Context context) {
        return IdHelper.getChannelId(context);
    }
}
