/*
 * Reports the locker as available exactly when ChargeGuard finds no earlier-installed app carrying
 * it.
 */
package app.feature;

import android.content.Context;

import app.guard.ChargeGuard;

/**
 * Whether the charging locker is this app's to offer.
 */
public class FeatureGate {

    /**
     * False while another app's locker takes charging (see ChargeGuard).
     */
    public static boolean isAllowed(Context context) {
        return !ChargeGuard.isBlocked(context);
    }
}
