/*
 * Both paths take the context from ContextHelper and use the AlexAnalytics logger named after the
 * app's package. logEvent drops the event unless FantasyUtils.isFantasyAgree holds, while the
 * logEventBeforeAgree variants have no consent check. The one-argument variant sends an empty
 * Bundle. commonParams is one mutable Bundle shared by every caller.
 */
package com.sylatec;

import android.content.Context;
import android.os.Bundle;

import org.alex.analytics.AlexAnalytics;
import org.obvabex.common.utils.FantasyUtils;
import org.uma.ContextHelper;

/**
 * Sends the app's own analytics events through the AlexAnalytics logger of this package.
 */
public class AnalyticsUtil {

    /**
     * Merged into every event by AnalyticsParamsProvider.
     */
    public static Bundle commonParams = new Bundle();

    /**
     * Sent only once the user agreed, the same state that turns AlexAnalytics reporting on.
     */
    public static void logEvent(int eventId, Bundle bundle) {
        Context context = ContextHelper.getContext();
        if (!FantasyUtils.isFantasyAgree(context)) {
            return;
        }
        AlexAnalytics.getLogger(context.getPackageName()).logEvent(eventId, bundle);
    }

    public static void logEventBeforeAgree(int eventId) {
        logEventBeforeAgree(eventId, new Bundle());
    }

    /**
     * Sent whatever the consent state.
     */
    public static void logEventBeforeAgree(int eventId, Bundle bundle) {
        Context context = ContextHelper.getContext();
        AlexAnalytics.getLogger(context.getPackageName()).logEvent(eventId, bundle);
    }
}
