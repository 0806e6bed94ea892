// Stand-in for the maker's "alex" analytics SDK (org.alex.analytics). Nothing is sent: each event
// a logger gets is written to logcat.
package org.alex.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AlexAnalytics {

    private static final String TAG = "AlexAnalytics";

    private static boolean reportEnabled;
    private static ParamsProvider paramsProvider;
    private static Class<?> configProvider;
    private static final Map<String, org.alex.analytics.biz.a.a.a_2> loggers =
            new HashMap<String, org.alex.analytics.biz.a.a.a_2>();

    public static void init(Context context) {
    }

    /** Set once the user agreed; each logged event shows whether it is set. */
    public static void enableReport() {
        reportEnabled = true;
    }

    public static void setParamsProvider(ParamsProvider provider) {
        paramsProvider = provider;
    }

    public static void setConfigProvider(Context context, Class<?> providerClass) {
        configProvider = providerClass;
    }

    public static void onPageStart(String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.d(TAG, "page end " + pageName);
    }

    /** One logger per name, made on first use. */
    public static org.alex.analytics.biz.a.a.a_2 getLogger(String name) {
        synchronized (loggers) {
            org.alex.analytics.biz.a.a.a_2 logger = loggers.get(name);
            if (logger == null) {
                logger = new org.alex.analytics.biz.a.a.a_2(name);
                loggers.put(name, logger);
            }
            return logger;
        }
    }

    /**
     * Writes one event of the named logger to logcat (tag = the logger's name), with the common
     * parameters of the params provider added.
     */
    public static void logEvent(String loggerName, int eventId, Bundle bundle) {
        Bundle params = new Bundle();
        ParamsProvider provider = paramsProvider;
        if (provider != null) {
            provider.fillParams(params);
        }
        if (bundle != null) {
            params.putAll(bundle);
        }
        Log.d(loggerName, "event " + eventId + (reportEnabled ? " " : " (report off) ") + params);
    }

    /** Adds the app's common parameters to every event. */
    public abstract static class ParamsProvider {
        public abstract void fillParams(Bundle bundle);
    }
}
