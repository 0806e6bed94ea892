// Stand-in for the maker's "odin" user/device reporting SDK (org.odin). Nothing is reported; it
// keeps the provider class and an instance of it.
package org.odin;

import android.content.Context;
import android.util.Log;

public class OdinSdk {

    private static Class<? extends a_2> providerClass;
    private static a_2 provider;

    public static void init(Context context) {
    }

    public static void setConfigProvider(Context context, Class<? extends a_2> cls) {
        providerClass = cls;
        try {
            provider = cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            Log.w("OdinSdk", "cannot make " + cls, e);
        }
    }
}
