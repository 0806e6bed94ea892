/*
 * Keeps the on/off state of the charging locker in a process-wide singleton. The flag is written
 * under one key into two preference groups ("ch_batt" and "mod_charg"). Reads count the locker as
 * on if either copy is true, and fall back to a default from SettingsManager when a copy is
 * absent. Turning it on enables the ChargingCoreService component if needed and starts monitoring
 * through MonitorLauncher. Turning it off stops monitoring, and both paths then notify the
 * listener held in LockerManager's config. A separate search flag and in-memory pending and mode
 * values sit alongside.
 */
package com.taldario.battery;

import android.content.Context;
import android.content.Intent;

import app.config.AppConfig;
import app.prefs.PrefUtils;
import app.service.ServiceUtils;
import app.settings.SettingsManager;
import app.storage.PrefsStore;

import com.taldario.guide.GuideHelper;
import com.taldario.view.LockerManager;

public class BatteryLocker {

    public static final byte[] keyBytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};

    private boolean enabled;
    private boolean pending;
    private static volatile BatteryLocker instance;

    private int mode;

    /**
     * The instance's enabled field is loaded from storage only here. After that, only the two
     * setters change it.
     */
    private BatteryLocker(Context context) {
        refreshEnabled(context.getApplicationContext());
    }

    /**
     * Double-checked locking on a volatile field, so only one instance is built. The context
     * matters only on the first call.
     */
    public static BatteryLocker getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryLocker.class) {
                if (instance == null) {
                    instance = new BatteryLocker(context);
                }
            }
        }
        return instance;
    }

    private void refreshEnabled(Context context) {
        context = context.getApplicationContext();
        boolean defaultEnabled = SettingsManager.getInstance(context).isDefaultEnabled();
        // Either group being true is enough. For example, "ch_batt" stored false plus "mod_charg"
        // absent with a default of true gives true.
        enabled =
                PrefUtils.getBoolean("ch_batt", context, "sp_key_battery_locker_enable", defaultEnabled)
                        || PrefUtils.getBoolean("mod_charg", context, "sp_key_battery_locker_enable", defaultEnabled);
    }

    /**
     * Writes both preference copies like applyEnabled, but turning off goes through
     * MonitorLauncher.stopMonitor instead of stopping the service directly. It never shows the
     * guide. Exceptions while stopping are swallowed.
     */
    public void setEnabledQuietly(Context context, boolean isEnabled) {
        enabled = isEnabled;
        PrefUtils.putBoolean("ch_batt", context, "sp_key_battery_locker_enable", isEnabled);
        PrefUtils.putBoolean("mod_charg", context, "sp_key_battery_locker_enable", isEnabled);

        if (isEnabled) {
            // The service component is switched on only when it is currently disabled, and before
            // MonitorLauncher.start runs.
            if (!ServiceUtils.isServiceEnabled(context, ChargingCoreService.class)) {
                ServiceUtils.setServiceEnabled(context, ChargingCoreService.class, true);
            }
            MonitorLauncher.start(context);
        } else {
            try {
                MonitorLauncher.stopMonitor(context);
            } catch (Exception e) {
            }
        }
        // The listener runs after both preferences are written, so a listener that calls isEnabled
        // sees the new value.
        if (LockerManager.getConfig() != null && LockerManager.getConfig().getListener() != null) {
            LockerManager.getConfig().getListener().onToggle(isEnabled);
        }
    }


    /**
     * Same as applyEnabled with the guide allowed, so enabling through this path shows the guide.
     */
    public void setEnabled(Context context, boolean isEnabled) {
        applyEnabled(context, isEnabled, false);
    }

    public void applyEnabled(Context context, boolean isEnabled, boolean ignoreGuide) {
        enabled = isEnabled;
        PrefUtils.putBoolean("ch_batt", context, "sp_key_battery_locker_enable", isEnabled);
        PrefUtils.putBoolean("mod_charg", context, "sp_key_battery_locker_enable", isEnabled);
        if (isEnabled) {
            if (!ServiceUtils.isServiceEnabled(context, ChargingCoreService.class)) {
                ServiceUtils.setServiceEnabled(context, ChargingCoreService.class, true);
            }
            MonitorLauncher.start(context);
        } else {
            try {
                // The off path stops ChargingCoreService outright, and any exception from
                // stopService is ignored.
                context.stopService(new Intent(context, ChargingCoreService.class));
            } catch (Exception e) {
            }
        }
        if (LockerManager.getConfig() != null && LockerManager.getConfig().getListener() != null) {
            LockerManager.getConfig().getListener().onToggle(isEnabled);
        }
        // The guide appears only when enabling, and only if the caller did not ask to skip it.
        if (isEnabled && !ignoreGuide) {
            GuideHelper.getInstance(context).show(context.getPackageName());
        }
    }

    /**
     * Static and read from storage on each call, so it does not depend on the singleton or its
     * cached field.
     */
    public static boolean isEnabled(Context context) {
        boolean defaultEnabled = SettingsManager.getInstance(context).isDefaultEnabled();
        return PrefUtils.getBoolean("ch_batt", context, "sp_key_battery_locker_enable", defaultEnabled)
                || PrefUtils.getBoolean("mod_charg", context, "sp_key_battery_locker_enable", defaultEnabled);
    }

    /**
     * Search counts as off whenever the locker is off. Otherwise its flag is read only from the
     * "ch_batt" group, with the default taken from AppConfig.
     */
    public static boolean isSearchEnabled(Context context) {
        if (!isEnabled(context)) {
            return false;
        }
        boolean defSearchEnabled = AppConfig.getInstance(context).isSearchDefault();
        return PrefUtils.getBoolean("ch_batt", context, "key_locker_search_enable", defSearchEnabled);
    }

    public void setSearchEnabled(Context context, boolean enabled) {
        PrefUtils.putBoolean("ch_batt", context, "key_locker_search_enable", enabled);
    }

    /**
     * Pending and mode live only in memory and start as false and 0 for each new instance.
     */
    public void setPending(boolean isPending) {
        this.pending = isPending;
    }

    public boolean isPending() {
        return pending;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Stored through PrefsStore under its own key, apart from the two PrefUtils groups used above.
     */
    public void setNewSettingEnabled(Context context, boolean isEnabled) {
        PrefsStore.putBoolean(context, "new.locker.setting.enable", isEnabled);
    }
}
