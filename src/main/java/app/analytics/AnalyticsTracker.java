/*
 * Forwards each event id and its parameter bundle, unchanged, to TradeLogger.logEvent; the class
 * keeps no state and checks nothing.
 */
package app.analytics;

import android.os.Bundle;

import com.sylatec.support.TradeLogger;

/**
 * Hands the locker's numbered events to the app's event logger.
 */
public class AnalyticsTracker {

    public static void track(int eventId, Bundle params) {
        TradeLogger.logEvent(eventId, params);
    }
}
