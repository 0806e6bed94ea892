/*
 * A stateless static wrapper around Context.getSharedPreferences. Every caller must supply the
 * file name and a non-null context.
 */
package org.obvabex.common.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class InnerSharedPref {

    /**
     * The app's private preferences file of that name.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
