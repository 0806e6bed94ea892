/*
 * Sends each remote config event to the AlexAnalytics logger of the package named in the call,
 * with the id and bundle as given.
 */
package com.sylatec;

import android.os.Bundle;

import org.alex.analytics.AlexAnalytics;
import org.neptune.event.EventLogger;

class NeptuneEventLogger implements EventLogger {

    final NeptuneConfig config;

    NeptuneEventLogger(NeptuneConfig config) {
        this.config = config;
    }

    @Override
    public void logEvent(int event, String pkg, Bundle bundle) {
        AlexAnalytics.getLogger(pkg).logEvent(event, bundle);
    }

}
