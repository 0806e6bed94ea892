/*
 * Process-wide property holder that reads "locker_coexist.prop" as UTF-8 through BasicProp. Each
 * init call builds a new instance from the application context with a fresh DataStore, replacing
 * any earlier instance.
 */
package com.taldario.prop;

import android.content.Context;

import org.obvabex.common.env.BasicProp;
import org.galvalor.common.data.DataStore;

public class CoexistProp extends BasicProp {
    private static volatile CoexistProp instance;
    private Context context;

    private DataStore store;

    private CoexistProp(Context context) {
        super(context, "locker_coexist.prop", "utf-8");
        this.context = context.getApplicationContext();
        store = new DataStore();
    }


    public static void init(Context context) {
        synchronized (CoexistProp.class) {
            instance = new CoexistProp(context.getApplicationContext());
        }
    }

}
