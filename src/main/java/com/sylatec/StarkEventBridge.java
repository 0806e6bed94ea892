/*
 * Hands Stark ad SDK events to StatsLogger, mapping logEvent to StatsLogger.logEvent and
 * logEventThenFlush to logEventToChannel, with the context ignored. It is registered in
 * AppApplication.initEventReporters.
 */
package com.sylatec;

import android.content.Context;
import android.os.Bundle;

import org.galvalor.stark.bodensee.StarkEventsReporter;

class StarkEventBridge implements StarkEventsReporter.IEventsReporter {

    final AppApplication app;

    StarkEventBridge(AppApplication appApplication) {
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
