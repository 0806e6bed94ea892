/*
 * Runs the locker's one-time start-up. The flag, checked under the class lock, lets only the first
 * call through; that call initialises CoexistProp, then creates the LockerConfig and CardConfig
 * singletons so their files load early.
 */
package app.core;

import android.content.Context;

import app.config.CardConfig;
import app.config.LockerConfig;

import com.taldario.prop.CoexistProp;

/**
 * One-time set-up of the locker core, before the charging monitors exist: the locker's prop
 * files are loaded, and so registered for reload when the cloud updates them.
 */
public class SdkInitializer {
    private static boolean initialized;

    /**
     * Later calls do nothing.
     */
    public static synchronized void init(Context appContext) {
        if (initialized) {
            return;
        }
        // Set before the calls below, so a repeated or re-entrant call returns at once.
        initialized = true;
        CoexistProp.init(appContext);
        LockerConfig.getInstance(appContext);
        CardConfig.getInstance(appContext);
    }
}
