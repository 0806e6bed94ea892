package com.zalrelin.core.report;

import android.content.Context;
import android.util.Log;

import com.zalrelin.core.PrivacyConfig;
import com.zalrelin.core.dao.DaoConstants;
import org.obvabex.common.thread.ThreadPool;
import org.obvabex.common.utils.FantasyPref;

/**
 * Keeps the last consent action ("agree", "passive_agree" or "disagree") under
 * DaoConstants.KEY_CONSENT_RECORD and reports it. Stand-in for the privacy report server: the
 * report is logged with its URL, not sent.
 */
public class ConsentReporter {

    private static final String TAG = "ConsentReporter";

    private static volatile ConsentReporter instance;

    private ConsentReporter() {
    }

    public static ConsentReporter getInstance() {
        if (instance == null) {
            synchronized (ConsentReporter.class) {
                if (instance == null) {
                    instance = new ConsentReporter();
                }
            }
        }
        return instance;
    }

    public void report(Context context, final String action) {
        final Context appContext = context.getApplicationContext();
        FantasyPref.setString(appContext, DaoConstants.KEY_CONSENT_RECORD, action);
        ThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String url = PrivacyConfig.getApiUrl(appContext) + PrivacyConfig.getReportPath(appContext);
                Log.i(TAG, "report " + action + " to " + url);
            }
        });
    }
}
