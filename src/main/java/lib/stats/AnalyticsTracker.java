/*
 * Each call sends one event through the AlexAnalytics logger. The event always uses the same
 * numeric id, and the given name is the only value attached, as the name_s string.
 */
package lib.stats;

import android.os.Bundle;

import org.alex.analytics.AlexAnalytics;

public class AnalyticsTracker {

    /**
     * Created once at class load under the name "locker". While it is null, events are dropped.
     */
    private static org.alex.analytics.biz.a.a.a_2 logger = AlexAnalytics.getLogger("locker");

    /**
     * Logs a card show under the show event id, with the event's name in name_s.
     */
    public static void logEvent(String name) {
        if (logger != null) {
            Bundle b = new Bundle();
            b.putString("name_s", name);
            logger.logEvent(67240565, b);
        }
    }
}
