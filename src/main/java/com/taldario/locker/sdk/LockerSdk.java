/*
 * Runs three steps in a fixed order on the application context: it starts the consent store,
 * initialises ChargingManager, and then asks ChargingManager to start the core service.
 * ConsentHelper.init skips a store that has already started.
 */
package com.taldario.locker.sdk;

import android.content.Context;

import com.taldario.battery.ChargingManager;
import com.taldario.consent.ConsentHelper;

/**
 * Sets the locker going. LockerManager.init calls it on every init, so each step may run again.
 */
public class LockerSdk {

    /**
     * Starts the consent store and the charging manager (which loads the locker's configs). With
     * the locker switched on, the screen receivers and the battery monitor start too: the core
     * service, or the in-process monitor from Android O.
     */
    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        ConsentHelper.init(appContext);
        ChargingManager.init(appContext);
        // Returns at once while the locker is switched off.
        ChargingManager.startCoreService(appContext);
    }
}
