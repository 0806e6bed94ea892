// Stand-in for the maker's event-log bridge (org.event.log): keeps the app's logger.
package org.event.log;

import android.os.Bundle;

public class EventLogManager {

    private static Logger logger;

    public static void setLogger(Logger eventLogger) {
        logger = eventLogger;
    }

    public interface Logger {
        void logEvent(int eventId, Bundle bundle);

        void logPackageEvent(String pkg, int eventId, Bundle bundle);

        void logTradeEvent(String category, String action, String label);

        void onPageStart(String pageName);

        void onPageEnd(String pageName);
    }
}
