/*
 * Adapts EventLogManager's logger to the app's own loggers. Plain and per-package events both go
 * to TradeLogger.logEvent, and the package argument is dropped. Trade events go to
 * TradeLogger.logTradeEvent, and page start and end go to AlexAnalytics. AppApplication.initLogger
 * installs it.
 */
package com.sylatec;

import android.os.Bundle;

import com.sylatec.support.TradeLogger;

import org.alex.analytics.AlexAnalytics;
import org.event.log.EventLogManager;

class AnalyticsLogBridge implements EventLogManager.Logger {

    final AppApplication app;

    AnalyticsLogBridge(AppApplication appApplication) {
        app = appApplication;
    }

    @Override
    public void logEvent(int eventId, Bundle bundle) {
        TradeLogger.logEvent(eventId, bundle);
    }

    @Override
    public void logPackageEvent(String pkg, int eventId, Bundle bundle) {
        TradeLogger.logEvent(eventId, bundle);
    }

    @Override
    public void logTradeEvent(String category, String action, String label) {
        TradeLogger.logTradeEvent(category, action, label);
    }

    @Override
    public void onPageStart(String pageName) {
        AlexAnalytics.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        AlexAnalytics.onPageEnd(pageName);
    }
}
