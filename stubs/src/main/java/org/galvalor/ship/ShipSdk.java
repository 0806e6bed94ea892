// Stand-in for the maker's "ship" notification-clean ad module (org.galvalor.ship). It keeps its
// settings and the app's adapter and shows no ads or notifications.
package org.galvalor.ship;

import android.content.Context;

import org.mimas.notify.clean.e.b_2;

public class ShipSdk {

    private static ShipSdk started;

    private final Context context;
    private String processName;
    private boolean enabled;
    private boolean autoStart;
    private boolean reportEnabled;
    private b_2 adapter;

    private ShipSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ShipSdk with(Context context) {
        return new ShipSdk(context);
    }

    /** The two flags' meaning is not known from the caller; the stand-in keeps only the name. */
    public ShipSdk setProcess(String processName, boolean b1, boolean b2) {
        this.processName = processName;
        return this;
    }

    public ShipSdk setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ShipSdk setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
        return this;
    }

    public ShipSdk setAdapter(b_2 adapter) {
        this.adapter = adapter;
        return this;
    }

    public ShipSdk setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
        return this;
    }

    /** Keeps these settings and stores the enabled flag. */
    public void start() {
        started = this;
        context.getSharedPreferences("ship", Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).apply();
    }
}
