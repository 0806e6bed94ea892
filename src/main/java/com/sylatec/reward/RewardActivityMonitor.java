/*
 * Created and resumed activities both become ActivityTracker's current one. A destroyed activity
 * is cleared only while it is still current, matched by identity: if A resumes, then B is created,
 * then A is destroyed, B stays current.
 */
package com.sylatec.reward;

import android.app.Activity;

/**
 * Fed by the app's lifecycle callbacks; keeps ActivityTracker's current activity.
 */
public class RewardActivityMonitor {
    private static final RewardActivityMonitor instance = new RewardActivityMonitor();

    public static RewardActivityMonitor getInstance() {
        return instance;
    }

    public void onCreated(Activity activity) {
        ActivityTracker.getInstance().setCurrentActivity(activity);
    }

    public void onResumed(Activity activity) {
        ActivityTracker.getInstance().setCurrentActivity(activity);
    }

    /**
     * Clears the current activity only when it is the one destroyed.
     */
    public void onDestroyed(Activity activity) {
        if (ActivityTracker.getInstance().getCurrentActivity() == activity) {
            ActivityTracker.getInstance().setCurrentActivity(null);
        }
    }
}
