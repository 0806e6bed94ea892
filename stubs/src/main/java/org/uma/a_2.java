// Stand-in for the maker's "uma" framework: the obfuscated name of ContextHelper.getContext().
package org.uma;

import android.content.Context;

public class a_2 {

    public static Context a() {
        return ContextHelper.getContext();
    }
}
