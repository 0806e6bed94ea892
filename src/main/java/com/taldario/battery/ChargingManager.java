/*
 * A process-wide singleton that connects a BatteryMonitor to a ChargingMonitor listener. Callers
 * reach the charging state, screen counting and refresh scheduling through this facade. init
 * initializes the SDK and then creates the instance. Later getInstance calls, including ones
 * passing null, rely on that. startCoreService starts either a SystemEventMonitor or
 * ChargingCoreService, depending on device and target API levels. rebindMonitor and stop manage a
 * second, pending BatteryMonitor alongside the main one.
 */
package com.taldario.battery;

import android.content.Context;
import android.os.Build;

import app.core.SdkInitializer;
import app.model.BatteryState;
import app.monitor.BatteryMonitor;
import app.storage.PrefsStore;

public class ChargingManager {
    private static ChargingManager instance;
    private BatteryMonitor monitor;
    private ChargingMonitor chargingMonitor;
    private Context appContext;

    private ChargingManager(Context context) {
        this.appContext = context.getApplicationContext();
        monitor = new BatteryMonitor(this.appContext, false);
        chargingMonitor = new ChargingMonitor(this.appContext);
        monitor.setListener(chargingMonitor);
    }

    /**
     * Only the first call's context is used. Contexts passed to later calls are ignored.
     */
    public static ChargingManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ChargingManager.class) {
                if (instance == null) {
                    instance = new ChargingManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * The SDK is initialized before the manager is built, so the monitors are created after
     * SdkInitializer.init returns.
     */
    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        SdkInitializer.init(appContext);
        ChargingManager.getInstance(appContext);
    }

    public BatteryState getChargingState() {
        return chargingMonitor.getState();
    }

    public void scheduleRefresh() {
        chargingMonitor.scheduleRefresh();
    }

    /**
     * The battery card was chosen: its last show time is stamped and the boost scan that builds
     * its content is scheduled.
     */
    public void markCardShown() {
        PrefsStore.putLong(appContext, "key_b_s_c_l_sh_t", System.currentTimeMillis());
        scheduleRefresh();
    }

    public boolean isActive() {
        boolean active = false;
        // chargingMonitor is always set by the constructor, so the null check only guards the
        // default of false.
        if (chargingMonitor != null) {
            active = chargingMonitor.isActive();
        }

        return active;
    }

    /**
     * Static and in memory only, so the 30-minute throttle starts over whenever the process
     * restarts.
     */
    private static long lastCheckTime = 0;
    public static void startCoreService(Context context) {
        if (!BatteryLocker.isEnabled(context)) {
            return;
        }

        int appTargetVersion = context.getApplicationInfo().targetSdkVersion;
        // On Android O or later, or when the app targets O or later, SystemEventMonitor is started
        // on every call. That step is outside the throttle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || appTargetVersion >= Build.VERSION_CODES.O) {
            SystemEventMonitor.getInstance(context).start();
        }

        long now = System.currentTimeMillis();
        // start the core service at most every 30 minutes
        if (now < lastCheckTime || now - lastCheckTime >= 1800000L) {
            // The service starts when either the device or the target is below O. A
            // pre-O-targeting app on an O device therefore takes both branches. lastCheckTime is
            // stamped even when neither starts the service.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || appTargetVersion < Build.VERSION_CODES.O) {
                ChargingCoreService.start(context.getApplicationContext());
            }

            lastCheckTime = now;
        }
    }

    public void adjustActiveCount(boolean on) {
        chargingMonitor.adjustActiveCount(on);
    }

    public boolean hasActiveScreens() {
        return chargingMonitor.hasActiveScreens();
    }

    public void startMonitoring() {
        monitor.start();
    }

    public void stopMonitoring() {
        monitor.stop();
    }

    void notifyScreenChanged(boolean screenOn) {
        chargingMonitor.onScreenChanged(screenOn);
    }

    void setActiveState(boolean screenOn) {
        if (chargingMonitor != null) {
            chargingMonitor.setActive(screenOn);
        }
    }

    Context getAppContext() {
        return appContext;
    }

    private BatteryMonitor pendingMonitor;
    /**
     * The previous pending monitor is released before a new one replaces it, so at most one is
     * held. The new one starts and the main monitor is suspended. ChargingMonitor releases the
     * pending monitor on its first onBatteryChanged callback.
     */
    public void rebindMonitor(Context delegateContext) {
        if (chargingMonitor != null) {
            chargingMonitor.onReady(delegateContext);

            if (pendingMonitor != null) {
                pendingMonitor.release();
                pendingMonitor = null;
            }

            pendingMonitor = new BatteryMonitor(appContext, false);
            pendingMonitor.setListener(chargingMonitor);
            pendingMonitor.start();
            this.monitor.suspend();
        }
    }

    /**
     * Safe to call when nothing is pending, which is the case for most battery broadcasts.
     */
    void releasePendingMonitor() {
        if (pendingMonitor != null) {
            pendingMonitor.release();
            pendingMonitor = null;
        }
    }

    /**
     * Releases the pending monitor, shuts down the main monitor and clears every queued handler
     * message and runnable, including the delayed screen-off runnable.
     */
    public void stop() {
        if (chargingMonitor != null) {
            releasePendingMonitor();
            monitor.shutdown();
            chargingMonitor.cancelPending();
        }
    }
}
