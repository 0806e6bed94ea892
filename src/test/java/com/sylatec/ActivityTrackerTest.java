/*
 * Runs real activity lifecycles under Robolectric and checks what the app's callbacks do. The
 * tracker keeps the activity that was created last, and consent decides which events are logged.
 * The game activity starts a phone-state permission request unless the permission is already
 * granted. Log output is read through AppApplicationTest.logged, and the common analytics params
 * are cleared in finally so they don't reach other tests.
 */
package com.sylatec;

import static android.Manifest.permission.READ_PHONE_STATE;
import static com.sylatec.AppApplicationTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.hercules.prm.PermissionRequestActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.obvabex.common.utils.FantasyUtils;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The app's activity callbacks, through real activity lifecycles. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static Activity current() {
        // The activity the tracker currently holds, or null once none is left.
        return com.sylatec.reward.ActivityTracker.getInstance().getCurrentActivity();
    }

    @Test
    public void trackerKeepsTheCurrentActivityAndLogsCreationsBeforeConsent() {
        FantasyUtils.setFantasyAgree(app, false);
        ActivityController<UnityPlayerActivity> game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        assertSame(game.get(), current());
        // Creating the game activity also starts the permission request activity.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), request.getComponent().getClassName());

        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        assertSame(other.get(), current());
        // A plain activity starts no request.
        assertNull(shadowOf(app).getNextStartedActivity());
        game.pause().stop().destroy();
        // Destroying the game activity leaves the later one as current.
        assertSame(other.get(), current());
        other.pause().stop().destroy();
        assertNull(current());

        // Both creations are logged even with consent off; only the dialog-show event is held
        // back.
        String log = logged(app.getPackageName());
        assertTrue(log.contains("event 67240565"));
        assertTrue(log.contains("name_s=UnityPlayerActivity"));
        assertTrue(log.contains("name_s=android.app.Activity"));
        // the dialog-show event waits for consent
        assertFalse(log.contains("game_permission_dialogpop"));
    }

    @Test
    public void phoneStateRequestLogsItsShowAndOutcomeAndTheGrantReachesCommonParams() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        Intent request = shadowOf(app).getNextStartedActivity();
        // The permission activity is built from the intent the game actually started, and is then
        // given a denial.
        PermissionRequestActivity dialog = Robolectric.buildActivity(PermissionRequestActivity.class, request).setup().get();
        dialog.onRequestPermissionsResult(1, new String[]{READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        String log = logged(app.getPackageName());
        assertTrue(log.contains("name_s=game_permission_dialogpop_show"));
        // The show, the click and the outcome are logged as separate events, each with its own
        // fields.
        assertTrue(log.contains("style_s=2"));
        assertTrue(log.contains("name_s=game_permission_dialogpop_click"));
        assertTrue(log.contains("flag_s=3"));
        assertTrue(log.contains("game_permission_agree_s=4"));
        assertTrue(log.contains("jv_s=201808252126"));

        // The log and the started activities are cleared first, so the checks below see only the
        // second start.
        ShadowLog.clear();
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        AnalyticsUtil.commonParams.putString("jv_s", "common");
        // Both keys are put into the common params, but the events already set their own jv_s.
        AnalyticsUtil.commonParams.putString("cp_s", "common");
        try {
            Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        } finally {
            AnalyticsUtil.commonParams.clear();
        }
        // With the permission already granted, no request activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
        log = logged(app.getPackageName());
        assertTrue(log.contains("flag_s=1"));
        assertTrue(log.contains("game_permission_agree_s=3"));
        assertTrue(log.contains("cp_s=common"));
        // A common param fills a key the event doesn't set (cp_s), but it doesn't replace one the
        // event sets (jv_s).
        assertFalse(log.contains("jv_s=common"));
    }
}
