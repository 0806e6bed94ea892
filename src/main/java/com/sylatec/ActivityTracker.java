/*
 * Watches every activity's lifecycle for the app once AppApplication.initNeptune registers it.
 * Create, resume and destroy are passed on to the reward activity monitor. Creation is also logged
 * through the before-agree analytics path. The Unity player screen asks for phone-state permission
 * when it is created, and it triggers a Neptune update when it is the first activity to start.
 */
package com.sylatec;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sylatec.reward.RewardActivityMonitor;
import com.sylatec.support.PermissionUtils;

import org.neptune.Neptune;

class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    final AppApplication app;
    /**
     * Number of activities started and not yet stopped. It goes up in onActivityStarted and down
     * in onActivityStopped, so a value of 1 means the app has just come to the foreground.
     */
    private int startedCount;

    ActivityTracker(AppApplication appApplication) {
        app = appApplication;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        RewardActivityMonitor.getInstance().onCreated(activity);

        String name = activity.getLocalClassName();
        Bundle eventParams = new Bundle();
        eventParams.putString("name_s", name);
        eventParams.putString("type_s", "onCreate");
        AnalyticsUtil.logEventBeforeAgree(67240565, eventParams);

        String className = activity.getComponentName().getClassName();
        // The full component class name is compared, so only an activity named UnityPlayerActivity
        // directly under the app's package matches.
        if (className.equals(app.getPackageName() + ".UnityPlayerActivity")) {
            PermissionUtils.requestPhoneStatePermission(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount += 1;
        String className = activity.getLocalClassName();
        // Neptune.update runs only when the Unity activity is the first one to start; if another
        // activity starts first, the count is already past 1 and nothing happens.
        if (startedCount == 1) {
            if ("UnityPlayerActivity".equals(className)) {
                Neptune.update();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        RewardActivityMonitor.getInstance().onResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount -= 1;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        RewardActivityMonitor.getInstance().onDestroyed(activity);
    }

}
