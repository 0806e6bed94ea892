/*
 * Drives SceneManager as the application does and reads the static SceneLoader.scenes map to see
 * which scenes are running. writeProp writes a config copy and can report it through
 * onPropFileChanged. restartScenes uses writeProp to bring every config and scene back to a known
 * state, because those statics outlive each Robolectric application; other scene tests use both
 * helpers too. The timing scene is also watched through the number of receivers registered for
 * "scene.tool.POPUP_DELAYED".
 */
package org.selrera.popup.module.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.selrera.popup.module.loader.SceneLoader;
import org.selrera.popup.module.scene.lokcer.SceneUnlock;
import org.selrera.popup.module.scene.lokcer.config.UnlockAdConfig;
import org.selrera.popup.module.scene.popup.config.PopupAdsConfig;
import org.selrera.popup.module.scene.popup.prefs.PopupPrefs;

/**
 * Scene start (AppApplication calls init and reload): enabled scenes start once, disabled ones
 * stay out, releaseDisabled destroys scenes that turned off, onPropFileChanged reloads one config.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneManagerTest {

    /**
     * The keys of SceneLoader.scenes are these fully qualified class names.
     */
    static final String UNLOCK = "org.selrera.popup.module.scene.lokcer.SceneUnlock";
    static final String TIMING = "org.selrera.popup.module.scene.popup.SceneTiming";
    static final String APP_CHANGE = "org.selrera.popup.module.scene.popup.SceneAppChange";

    private Application app;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test, so scenes started in an earlier test's application are replaced.
        restartScenes(app);
    }

    /** Writes a downloaded copy of a config file; notify tells SceneManager it changed. */
    public static void writeProp(Context app, String file, String text, boolean notify) throws IOException {
        // Replaces the whole file, so an empty text drops every key the previous copy set.
        FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), file));
        out.write(text.getBytes("UTF-8"));
        out.close();
        if (notify) {
            // Without notify the new copy only sits on disk, and the config keeps its old values
            // until this file name is reported.
            SceneManager.onPropFileChanged(app, file);
        }
    }

    /**
     * SceneLoader and the configs are static and outlive a test's application: the configs are
     * reset to their defaults, the scenes are switched off by config, released, and started again
     * in this application, all through SceneManager.
     */
    public static void restartScenes(Context app) throws IOException {
        // The ad configs are emptied first, then both scene switches are set off, so
        // releaseDisabled sees both scenes as disabled and destroys them.
        writeProp(app, "t_p_p_a.prop", "", true);
        writeProp(app, "scene_unlock_ad.prop", "", true);
        writeProp(app, "t_p_p_c.prop", "popup.enable=0", true);
        writeProp(app, "scene_unlock_param.prop", "unlock.scene.enable=0", true);
        SceneManager.releaseDisabled();
        // Proves that no scene survives, including scenes that were started in another
        // application.
        assertTrue(SceneLoader.scenes.isEmpty());
        // Emptying the switch files brings back their default of on, so reload starts every scene
        // in this application.
        writeProp(app, "t_p_p_c.prop", "", true);
        writeProp(app, "scene_unlock_param.prop", "", true);
        SceneManager.reload();
        // Lets start-up work that the scenes posted to the main looper finish before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int timingReceivers() {
        // While the timing scene runs it has a receiver registered for this action, so 1 means it
        // was started once and 0 means it is gone.
        return shadowOf(app).getReceiversForIntent(new Intent("scene.tool.POPUP_DELAYED")).size();
    }

    @Test
    public void reloadStartsEnabledScenesOnceAndReleaseDisabledDestroysTheOffOnes() {
        // init (at the app's start) saved the install time once; a second init keeps it.
        long installed = PopupPrefs.getFirstInstallTime(app);
        assertTrue(installed > 0 && installed < System.currentTimeMillis());
        SceneManager.init(app, SceneManager.getCallback());
        assertEquals(installed, PopupPrefs.getFirstInstallTime(app));

        assertEquals(new HashSet<>(Arrays.asList(UNLOCK, TIMING, APP_CHANGE)), SceneLoader.scenes.keySet());
        // A second reload does not start the timing scene again: there is still exactly one
        // receiver.
        SceneManager.reload();
        assertEquals(1, timingReceivers());

        // The stored switch beats the config default (on).
        SceneManager.setPopupAdsEnabled(false);
        assertFalse(SceneManager.isPopupAdsEnabled());
        // releaseDisabled drops both popup scenes and keeps the unlock scene, whose own switch was
        // not touched.
        SceneManager.releaseDisabled();
        assertEquals(Collections.singleton(UNLOCK), SceneLoader.scenes.keySet());
        // Releasing the timing scene also unregisters its receiver.
        assertEquals(0, timingReceivers());
        // reload does not start scenes whose switch is off.
        SceneManager.reload();
        assertEquals(Collections.singleton(UNLOCK), SceneLoader.scenes.keySet());

        SceneManager.setPopupAdsEnabled(true);
        SceneManager.reload();
        // With the switch back on, reload starts both popup scenes again, and there is again
        // exactly one receiver.
        assertEquals(3, SceneLoader.scenes.size());
        assertEquals(1, timingReceivers());
    }

    @Test
    public void onPropFileChangedReloadsOnlyTheConfigOfThatFile() throws IOException {
        // notify is false, so all four copies stay on disk until their file names are reported
        // below.
        writeProp(app, "t_p_p_c.prop", "popup.install.interval.second=0", false);
        writeProp(app, "t_p_p_a.prop", "popup.ad.unit.id=U-2", false);
        writeProp(app, "scene_unlock_param.prop", "unlock.scene.enable=0", false);
        writeProp(app, "scene_unlock_ad.prop", "unlock.ad.enable=0", false);

        // A name that matches no config reloads none of them, and all four still show their
        // earlier values.
        SceneManager.onPropFileChanged(app, "other.prop");
        assertFalse(PopupPrefs.isInstallIntervalReached(app));
        assertEquals("M-ScenePopup-Native-0001", PopupAdsConfig.getInstance(app).getUnitId());
        assertTrue(SceneUnlock.isUnlockSceneEnable(app));
        assertTrue(UnlockAdConfig.getInstance(app).isEnabled());

        // Reporting the popup config file reloads only that config: the install interval of 0 now
        // counts as reached, while the unit id waits for its own file.
        SceneManager.onPropFileChanged(app, "t_p_p_c.prop");
        assertTrue(PopupPrefs.isInstallIntervalReached(app));
        assertEquals("M-ScenePopup-Native-0001", PopupAdsConfig.getInstance(app).getUnitId());
        SceneManager.onPropFileChanged(app, "t_p_p_a.prop");
        assertEquals("U-2", PopupAdsConfig.getInstance(app).getUnitId());
        assertTrue(SceneUnlock.isUnlockSceneEnable(app));
        SceneManager.onPropFileChanged(app, "scene_unlock_param.prop");
        assertFalse(SceneUnlock.isUnlockSceneEnable(app));
        assertTrue(UnlockAdConfig.getInstance(app).isEnabled());
        SceneManager.onPropFileChanged(app, "scene_unlock_ad.prop");
        assertFalse(UnlockAdConfig.getInstance(app).isEnabled());
    }
}
