// Stand-in for the maker's "uma" framework context holder (org.uma.ContextHelper).
package org.uma;

import android.app.Application;
import android.content.Context;

public class ContextHelper {

    private static Context context;

    /**
     * Keeps the object it is given: it runs in attachBaseContext, before getApplicationContext()
     * works.
     */
    public static void init(Context context) {
        ContextHelper.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        if (context instanceof Application) {
            return (Application) context;
        }
        return context == null ? null : (Application) context.getApplicationContext();
    }
}
