/*
 * Wraps one dynamically registered receiver for battery and power broadcasts and turns them into
 * BatteryListener calls. start, stop, suspend, release and shutdown all run under the monitor's
 * lock and move it between registered and unregistered. register and unregister do nothing when
 * already in the target state, so repeated calls change nothing. The suspended flag lets a newly
 * started monitor take the replayed battery state while this one ignores it.
 */
package app.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Listens for battery changes and power connect/disconnect and hands them to its listener.
 */
public class BatteryMonitor {
    /**
     * The application context when one exists, so a long-lived monitor does not hold an activity.
     */
    private final Context context;
    /**
     * Read once per broadcast under the lock; when it is null, dispatch drops the broadcast.
     */
    private BatteryListener listener;
    /**
     * Non-null exactly while registered; dispatch compares against it to tell current deliveries
     * from stale ones.
     */
    private BroadcastReceiver receiver;
    /**
     * While set, the battery state that registering replays (the sticky ACTION_BATTERY_CHANGED)
     * is left to another monitor. The next broadcast clears it.
     */
    private boolean suspended;

    public BatteryMonitor(Context context, boolean suspended) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.suspended = suspended;
    }

    public synchronized void setListener(BatteryListener listener) {
        this.listener = listener;
    }

    /**
     * Registers, unless already registered. The current battery state is delivered at once.
     */
    public synchronized void start() {
        // Cleared so the replayed state from a fresh registration reaches the listener. If the
        // monitor is already registered, no replay happens and the next broadcast is delivered
        // normally.
        suspended = false;
        register();
    }

    public synchronized void stop() {
        unregister();
    }

    /**
     * Hands the current state over to a monitor started just before, e.g. by rebinding: this one
     * keeps (or starts) listening, skips the replayed state and delivers every later broadcast.
     */
    public synchronized void suspend() {
        suspended = true;
        // When already registered, no sticky replay comes, so the flag lasts only until the next
        // real broadcast, which clears it and is still delivered.
        register();
    }

    /**
     * Unregisters and drops the listener, so nothing more is delivered.
     */
    public synchronized void release() {
        unregister();
        listener = null;
    }

    /**
     * Unregisters. The listener stays, so a later start or suspend listens again.
     */
    public synchronized void shutdown() {
        unregister();
        // Also clears suspended, so a later start or suspend begins fresh; stop leaves the flag as
        // it was.
        suspended = false;
    }

    private void register() {
        if (receiver != null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // Set before registering, because the sticky battery broadcast may arrive, and release
        // this monitor, before registerReceiver returns.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dispatch(this, intent);
            }
        };
        try {
            // Registered without a Handler, so onReceive runs on the main thread. A failed
            // registration resets the field, so a later start can try again.
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            receiver = null;
        }
    }

    private void unregister() {
        if (receiver == null) {
            return;
        }
        BroadcastReceiver r = receiver;
        // Cleared before unregistering, so a broadcast already queued for r fails the from !=
        // receiver check in dispatch.
        receiver = null;
        try {
            // The exception is swallowed, e.g. when the system no longer knows the receiver.
            context.unregisterReceiver(r);
        } catch (Exception e) {
        }
    }

    private void dispatch(BroadcastReceiver from, Intent intent) {
        BatteryListener l;
        synchronized (this) {
            // A receiver that was unregistered meanwhile delivers nothing.
            if (from != receiver || intent == null) {
                return;
            }
            if (suspended) {
                suspended = false;
                // Only the replay made at registration is skipped; any other first broadcast still
                // clears the flag and is delivered.
                if (from.isInitialStickyBroadcast()) {
                    return;
                }
            }
            // The listener is copied under the lock and called outside it, so a callback can stop
            // or release the monitor without the lock being held through the callback.
            l = listener;
        }
        if (l == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            l.onPowerConnected(intent);
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            l.onPowerDisconnected(intent);
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // A missing EXTRA_PRESENT counts as present; only an explicit false takes the
            // status-only path.
            if (!intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true)) {
                l.onStatusChanged(status);
                return;
            }
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
            // A missing level reads as 0 and a missing scale as 100, so without a scale the level
            // is left unchanged.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            if (scale > 0) {
                // Example: a level of 150 with a scale of 200 gives 150 * 100 / 200 = 75. Integer
                // division rounds down, and a scale of 0 or less leaves the raw level.
                level = level * 100 / scale;
            }
            l.onBatteryChanged(intent, health, 1, level, status);
        }
    }
}
