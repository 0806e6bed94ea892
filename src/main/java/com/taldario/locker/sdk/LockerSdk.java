package com.taldario.locker.sdk;

import android.content.Context;

import com.taldario.battery.BatteryLocker;
import com.taldario.battery.ChargingManager;
import com.taldario.consent.ConsentHelper;

/**
 * Sets the locker going. LockerManager.init calls it on every init, so each step may run again.
 */
public class LockerSdk {

    /**
     * Starts the consent store and the charging manager (which loads the locker's configs). With
     * the locker switched on, the battery monitor and the screen receivers (the core service, or
     * the in-process monitor from Android O) start too.
     */
    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        ConsentHelper.init(appContext);
        ChargingManager.init(appContext);
        if (BatteryLocker.isEnabled(appContext)) {
            ChargingManager.getInstance(appContext).startMonitoring();
            ChargingManager.startCoreService(appContext);
        }
    }
}
