/*
 * Smoke test for app start under Robolectric. It asserts only the application type; the rest
 * passes as long as activity setup and the queued startup work throw nothing. The printed lines
 * are left for a reader to inspect.
 */
package com.sylatec;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric creates the manifest's AppApplication, launches and resumes the launcher
 * activity and idles the main looper; what the app logged is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndLaunchesTheGameActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowLog.getLogs returns everything logged so far in this test's process, across all
        // tags, including lines from the application's own onCreate.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
