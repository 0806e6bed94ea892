/*
 * Saves the latest consent action to preferences on the caller's thread, then uploads it on a
 * thread from the shared ThreadPool. getInstance creates the one instance lazily, using
 * double-checked locking on the volatile field. report is the only working method, and each call
 * queues its own upload.
 */
package com.zalrelin.core.report;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.zalrelin.core.PrivacyConfig;
import com.zalrelin.core.dao.DaoConstants;
import org.obvabex.common.thread.ThreadPool;
import org.obvabex.common.utils.FantasyPref;

/**
 * Keeps the last consent action ("agree", "passive_agree" or "disagree") under
 * DaoConstants.KEY_CONSENT_RECORD and reports it: a POST of the action, as plain text, to the
 * privacy host's report URL. A failed connection is ignored.
 */
public class ConsentReporter {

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
        // Only the application context is captured, so the queued task does not hold on to the
        // caller's context.
        final Context appContext = context.getApplicationContext();
        // This is written before the task is queued, so the stored record is current even if the
        // upload never runs or fails.
        FantasyPref.setString(appContext, DaoConstants.KEY_CONSENT_RECORD, action);
        ThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // The URL is built inside the task, so it uses the PrivacyConfig values at the
                // time the task runs, not at the time report was called.
                String url = PrivacyConfig.getApiUrl(appContext) + PrivacyConfig.getReportPath(appContext);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(action.getBytes("utf-8"));
                    out.close();
                    // This waits for the server's reply; the status code itself is not checked.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (IOException e) {
                    // ignored
                }
            }
        });
    }
}
