/*
 * Sends analytics events to the logger named "StarkSDK", either directly or through the channel
 * reached by b().b(). Both methods do nothing when getLogger gave null.
 */
package com.sylatec;

import android.os.Bundle;

import org.alex.analytics.AlexAnalytics;

public class StatsLogger {

    private static org.alex.analytics.biz.a.a.a_2 analytics = AlexAnalytics.getLogger("StarkSDK");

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
