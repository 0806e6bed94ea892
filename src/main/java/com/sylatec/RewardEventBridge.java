/*
 * Passes rewarded ad events to StatsLogger: plain events to logEvent and flush requests to
 * logEventToChannel, and the context argument is unused. AppApplication.initEventReporters
 * installs it.
 */
package com.sylatec;

import android.content.Context;
import android.os.Bundle;

import org.galvalor.stark.reward.report.RewardEventsReporter;

class RewardEventBridge implements RewardEventsReporter.IEventsReporter {

    final AppApplication app;

    RewardEventBridge(AppApplication appApplication) {
        app = appApplication;
    }

    @Override
    public void logEvent(Context context, int eventId, Bundle bundle) {
        StatsLogger.logEvent(eventId, bundle);
    }

    @Override
    public void logEventThenFlush(Context context, int eventId, Bundle bundle) {
        StatsLogger.logEventToChannel(eventId, bundle);
    }
}
