/*
 * Receives battery and power events from BatteryMonitor, one callback for each kind of broadcast.
 */
package app.monitor;

import android.content.Intent;

/**
 * Callbacks of BatteryMonitor, on the main thread. level is a percent.
 */
public interface BatteryListener {
    void onPowerConnected(Intent intent);

    void onPowerDisconnected(Intent intent);

    /**
     * A battery broadcast that reports no battery present: only the status is known.
     */
    void onStatusChanged(int status);

    /**
     * level is already scaled to 0-100 from the broadcast's level and scale. BatteryMonitor passes
     * 1 for present, since broadcasts without a battery go to onStatusChanged instead.
     */
    void onBatteryChanged(Intent intent, int health, int present, int level, int status);
}
