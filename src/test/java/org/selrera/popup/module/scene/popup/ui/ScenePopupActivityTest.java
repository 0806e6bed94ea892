/*
 * Robolectric runs the popup flow with no device. setUp resets the scene state, popup() fires the
 * trigger and builds the activity from the recorded intent, and templateOf reads which layout that
 * activity inflated. The one test opens three popups in a row and expects templates 0, 1 and 2.
 * popup() also checks each template against PopupPrefs' cycle index, so each shown popup must
 * leave the next index ready.
 */
package org.selrera.popup.module.scene.popup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.selrera.popup.module.R;
import org.selrera.popup.module.manager.SceneManagerTest;
import org.selrera.popup.module.scene.popup.prefs.PopupPrefs;

/**
 * "scene.tool.POPUP_DELAYED" leads, through SceneTiming and SceneAdManager, to ScenePopupActivity
 * showing the ad in the current template's layout; it closes on the close button, on an ad click
 * and on "scene.tool.POPUP_UI_DESTROY".
 */
@RunWith(RobolectricTestRunner.class)
public class ScenePopupActivityTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SceneManagerTest.restartScenes(app);
        // Both intervals are 0 seconds, so the three triggers the test sends one after another are
        // not held back by a waiting period.
        SceneManagerTest.writeProp(app, "t_p_p_c.prop",
                "popup.install.interval.second=0\npopup.request.interval.second=0", true);
    }

    /**
     * Broadcasts the trigger, lets the ad load and creates the activity that was started. Each
     * animation frame moves Robolectric's clock on, so idling runs a countdown to its end.
     */
    private ActivityController<ScenePopupActivity> popup() {
        // Robolectric queues the broadcast on the paused main looper, and nothing is delivered
        // until the idle below, which also runs the ad load's posted callbacks.
        app.sendBroadcast(new Intent("scene.tool.POPUP_DELAYED"));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started activities instead of launching them; if no popup was
        // started, this is null and the next line throws.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ScenePopupActivity.class.getName(), started.getComponent().getClassName());
        // The start comes from the application, not from an activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Only create() runs here, so each caller decides how far to move the lifecycle; the test
        // checks the views before start.
        ActivityController<ScenePopupActivity> controller =
                Robolectric.buildActivity(ScenePopupActivity.class, started).create();
        assertEquals(PopupPrefs.getCycleTemplateIndex(app), templateOf(controller.get()));
        assertFalse(controller.get().isFinishing());
        return controller;
    }

    /** Which of the four layouts is shown, told apart by view order and the optional views. */
    private static int templateOf(ScenePopupActivity activity) {
        // layout_main must hold at least two children, since getChildAt(1) otherwise returns null
        // and getId throws. For example, a banner as the second child with no gp_layout gives 2.
        ViewGroup main = activity.findViewById(R.id.layout_main);
        if (main.getChildAt(1).getId() == R.id.mediaView_banner) {
            return activity.findViewById(R.id.gp_layout) != null ? 0 : 2;
        }
        return activity.findViewById(R.id.text_summary) == null ? 1 : 3;
    }

    @Test
    public void popupShowsTheAdWithCountdownAndCloses() {
        ActivityController<ScenePopupActivity> controller = popup();
        ScenePopupActivity first = controller.get();
        assertEquals(0, templateOf(first));
        assertEquals("Sample ad", ((TextView) first.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Install", ((TextView) first.findViewById(R.id.btn_cta)).getText().toString());
        View countdown = first.findViewById(R.id.countdown);
        View close = first.findViewById(R.id.btn_close);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals(View.GONE, close.getVisibility());
        // Taken before resume, so the elapsed check below covers the whole countdown.
        long start = SystemClock.uptimeMillis();
        controller.start().resume().visible();
        // the countdown's disc fills the view from its first measure on
        Canvas canvas = new Canvas();
        // Robolectric's shadow canvas records draw calls, so circle 0 is the first circle the view
        // drew.
        countdown.draw(canvas);
        assertEquals(countdown.getWidth() / 2f, shadowOf(canvas).getDrawnCircle(0).radius, 0f);
        // After this idle every countdown frame has run, so the uptime difference is at least the
        // 4000 ms asserted next.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SystemClock.uptimeMillis() - start >= 4000);
        assertEquals(View.GONE, countdown.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(first.isFinishing());

        // The first popup has finished, so the new trigger starts a fresh activity with the next
        // template.
        ScenePopupActivity second = popup().start().resume().visible().get();
        assertEquals(1, templateOf(second));
        second.findViewById(R.id.btn_cta).performClick();
        assertTrue(second.isFinishing());

        ScenePopupActivity third = popup().start().resume().visible().get();
        assertEquals(2, templateOf(third));
        app.sendBroadcast(new Intent("scene.tool.POPUP_UI_DESTROY"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(third.isFinishing());
    }
}
