/*
 * Forwards each crash event to the AlexAnalytics logger of the package it names, with the event id
 * and extras unchanged.
 */
package com.sylatec;

import android.os.Bundle;

import org.alex.analytics.AlexAnalytics;
import org.hera.crash.CrashEventLogger;

class CrashEventForwarder implements CrashEventLogger {

    final CrashConfig config;

    CrashEventForwarder(CrashConfig crashConfig) {
        this.config = crashConfig;
    }

    @Override
    public void logEvent(int eventId, String pkg, Bundle extras) {
        AlexAnalytics.getLogger(pkg).logEvent(eventId, extras);
    }
}
