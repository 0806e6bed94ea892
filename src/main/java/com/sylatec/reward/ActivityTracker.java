/*
 * Keeps a weak reference, so the tracker does not hold a finished activity in memory.
 * getCurrentActivity returns null when none was set, when it was cleared, or when the activity was
 * collected.
 */
package com.sylatec.reward;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Holds the foreground activity, which RewardActivityMonitor sets.
 */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();
    private WeakReference<Activity> currentActivity;

    public static ActivityTracker getInstance() {
        return instance;
    }

    void setCurrentActivity(Activity activity) {
        currentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }
}
