/*
 * Tests PopupPrefs together with the timing scene. popup sends the scene's trigger broadcast,
 * idles the looper and tells whether ScenePopupActivity was started. Config changes go through
 * SceneManagerTest.writeProp, so the scene sees them at once. The second test writes stored times
 * straight into SharedPref to stand for a clock that was set back.
 */
package org.selrera.popup.module.scene.popup.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.homeplanet.sharedpref.SharedPref;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.selrera.popup.module.manager.SceneManagerTest;
import org.selrera.popup.module.scene.popup.ui.ScenePopupActivity;

/**
 * Template rotation and the install and request intervals that the timing scene checks before a
 * popup, then the rules: the template index wraps to 1, a clock set back counts as reached.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupPrefsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SceneManagerTest.restartScenes(app);
    }

    /** Sends the timing scene's trigger and tells whether the popup was started. */
    private boolean popup() {
        app.sendBroadcast(new Intent("scene.tool.POPUP_DELAYED"));
        shadowOf(Looper.getMainLooper()).idle();
        boolean started = false;
        Intent intent;
        // Drains every started activity, so a popup started by this call is not counted by the
        // next one.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            started |= ScenePopupActivity.class.getName().equals(intent.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void popupsWaitForTheIntervalsAndRotateTheTemplates() throws Exception {
        // Installed just now: the 2 h install interval holds the popup off.
        assertFalse(popup());
        SceneManagerTest.writeProp(app, "t_p_p_c.prop", "popup.install.interval.second=0", true);
        assertTrue(popup());
        // The first popup leaves index 0, and the loop below shows later ones going 1, 2, 3 and
        // then back to 1.
        assertEquals(0, PopupPrefs.getCycleTemplateIndex(app));
        // Requested just now: the 30 min request interval holds the next one off.
        assertFalse(popup());

        SceneManagerTest.writeProp(app, "t_p_p_c.prop",
                "popup.install.interval.second=0\npopup.request.interval.second=0", true);
        // With both intervals at 0, every trigger shows a popup and moves the template index on by
        // one.
        int[] templates = {1, 2, 3, 1, 2};
        for (int template : templates) {
            assertTrue(popup());
            assertEquals(template, PopupPrefs.getCycleTemplateIndex(app));
        }
    }

    @Test
    public void aClockSetBackCountsAsReachedAndIndexesStayInRange() {
        assertFalse(PopupPrefs.isInstallIntervalReached(app));
        // The stored install and request times lie after "now" when the clock was set back.
        long later = System.currentTimeMillis() + 60 * 60 * 1000L;
        // Writes to the same store and keys that PopupPrefs reads, as the two asserts that follow
        // show.
        SharedPref.putLong(app, "t_p_p_f", "p_p_f_i_t", later);
        SharedPref.putLong(app, "t_p_p_f", "p_p_l_r_a_t", later);
        assertTrue(PopupPrefs.isInstallIntervalReached(app));
        assertTrue(PopupPrefs.isRequestIntervalReached(app));
        // Both stored times lie an hour ahead, yet the popup shows, so a negative elapsed time
        // counts as reached.
        assertTrue(popup());

        PopupPrefs.setCacheTemplateIndex(app, 3);
        // The template count itself and -1 are both ignored, so the earlier value 3 stays.
        PopupPrefs.setCacheTemplateIndex(app, PopupPrefs.getTemplateCount());
        PopupPrefs.setCacheTemplateIndex(app, -1);
        assertEquals(3, PopupPrefs.getCacheTemplateIndex(app));
        // The popup above left the cycle index at 0, and moving on makes it 1.
        PopupPrefs.moveToNextTemplate(app);
        assertEquals(1, PopupPrefs.getCycleTemplateIndex(app));
    }
}
