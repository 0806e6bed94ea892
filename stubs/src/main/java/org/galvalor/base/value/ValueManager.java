// Stand-in for the maker's "galvalor" base library: the holder of the app's value provider.
package org.galvalor.base.value;

import org.galvalor.b.a.a_2;

public class ValueManager {

    private static a_2.a_3 provider;

    public static void setProvider(a_2.a_3 valueProvider) {
        provider = valueProvider;
    }
}
