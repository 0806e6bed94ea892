// Stand-in for the maker's "neptune" remote-config client (org.neptune). It keeps what the app
// gives it and stores values locally; there is no config server to reach here.
package org.neptune;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.neptune.a.b_2;

public class Neptune {

    public static final String PREFS = "neptune";
    private static final String KEY_VERSION_CODE = "v_c";
    public static final String KEY_LAST_VERSION_CODE = "l_v_c";
    private static final String KEY_AGREED = "agreed";

    private static Context context;
    private static BaseNeptuneConfig config;
    private static final List<String> modules = new ArrayList<String>();
    private static final List<b_2.a_2> listeners = new CopyOnWriteArrayList<b_2.a_2>();

    /**
     * Runs in attachBaseContext, before setConfig, so it keeps the given context and needs no
     * config. Records this run's version code; the one it replaces becomes the last version code.
     */
    public static void init(Context ctx) {
        context = ctx;
        int versionCode;
        try {
            versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        SharedPreferences prefs = prefs(ctx);
        int recorded = prefs.getInt(KEY_VERSION_CODE, 0);
        if (recorded != versionCode) {
            prefs.edit().putInt(KEY_LAST_VERSION_CODE, recorded).putInt(KEY_VERSION_CODE, versionCode).apply();
        }
    }

    public static void registerModules(List<String> names) {
        synchronized (modules) {
            modules.addAll(names);
        }
    }

    public static void setConfig(Context ctx, BaseNeptuneConfig neptuneConfig) {
        config = neptuneConfig;
    }

    public static void addListener(b_2.a_2 listener) {
        listeners.add(listener);
    }

    public static void setAgreed(Context ctx, boolean agreed) {
        prefs(ctx).edit().putBoolean(KEY_AGREED, agreed).apply();
    }

    /**
     * Would fetch the registered modules from the config server. No server is reachable here, so
     * it returns at once and the stored values stay as they are.
     */
    public static void update() {
    }

    static Context getContext() {
        return context;
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
