/*
 * isEnabled always returns false and run has an empty body, so callers that check it first never
 * run anything.
 */
package app.promo;

import android.content.Context;

/**
 * Work that ChargingMonitor runs off the main thread whenever the screen goes off. The job stays
 * disabled and does nothing.
 */
public class BackgroundJob {

    public static boolean isEnabled() {
        return false;
    }

    public static void run(Context context) {
    }
}
