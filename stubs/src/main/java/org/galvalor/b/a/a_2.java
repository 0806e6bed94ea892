// Stand-in for the maker's "galvalor" base library: the value-provider type the app implements.
package org.galvalor.b.a;

import android.content.Context;

public class a_2 {

    public interface a_3 {
        String a(Context context, String key, String def);

        long a(Context context, String key, long def);

        int a(Context context, String key, int def);

        double a(Context context, String key, double def);
    }
}
