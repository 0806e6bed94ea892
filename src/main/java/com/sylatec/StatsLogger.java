package com.sylatec;

import android.os.Bundle;

public class StatsLogger {

    /**
     * Created once at class load under the name "StarkSDK". While it is null, both methods drop
     * the event.
     */
    private static org.alex.analytics.biz.a.a.a_2 analytics = org.alex.analytics.a_2.c("StarkSDK");

    static void logEvent(int type, Bundle params) {
        if (analytics != null) {
            analytics.a(type, params);
        }
    }

    static void logEventToChannel(int type, Bundle params) {
        if (analytics != null) {
            analytics.b().b().a(type, params);
        }
    }

}
