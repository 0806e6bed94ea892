/*
 * Tests the unlock scene end to end by counting "scene.tool.POPUP_DELAYED" broadcasts after unlock
 * broadcasts. Each test restarts the scenes through SceneManagerTest and then sets the ad request
 * interval to zero by config file. The third-party delay is crossed by moving the looper's clock
 * with idleFor. The request interval runs on the wall clock, so it is turned off by config
 * instead. Counts are cumulative, because getBroadcastIntents keeps every broadcast sent during
 * the test.
 */
package org.selrera.popup.module.scene.lokcer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.taldario.view.LockerManager;

import java.time.Duration;

import org.galvalor.stark.interstitial.comb.cache.AdCache;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.selrera.popup.module.manager.SceneManager;
import org.selrera.popup.module.manager.SceneManagerTest;
import org.selrera.popup.module.scene.lokcer.config.UnlockAdConfig;

/**
 * The unlock scene: a system unlock requests the unlock ad at once, a third-party unlock 30 s
 * later unless a system unlock comes first; each loaded ad is announced as
 * "scene.tool.POPUP_DELAYED", which the popup scene answers by showing it.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneUnlockTest {

    private Application app;
    private ShadowLooper looper;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        looper = shadowOf(Looper.getMainLooper());
        SceneManagerTest.restartScenes(app);
        allowAdRequestsAtOnce();
    }

    /** The unlock ad's own 60 s request interval runs on the wall clock; the file sets it to 0. */
    private void allowAdRequestsAtOnce() throws Exception {
        // Must follow every restartScenes, which empties scene_unlock_ad.prop and so brings the 60
        // s interval back.
        SceneManagerTest.writeProp(app, "scene_unlock_ad.prop", "unlock.ad.request.interval.second=0", true);
    }

    /** Sends the unlock broadcast, runs what is due, and counts the ads announced so far. */
    private int unlock(String action) {
        // With null, only work that is due runs, so a test can recount after moving the clock.
        if (action != null) {
            app.sendBroadcast(new Intent(action));
        }
        looper.idle();
        int announced = 0;
        // Counts over all broadcasts since the test began, so the result never goes down.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("scene.tool.POPUP_DELAYED".equals(intent.getAction())) {
                announced++;
            }
        }
        return announced;
    }

    @Test
    public void unlocksRequestTheUnlockAd() throws Exception {
        // With the smart locker on (its default) the scene does not listen.
        assertEquals(0, unlock(Intent.ACTION_USER_PRESENT));

        // With the battery locker off the scene listens, and the scenes are restarted so that it
        // registers for unlocks.
        LockerManager.setBatteryEnabled(app, false);
        SceneManagerTest.restartScenes(app);
        allowAdRequestsAtOnce();

        assertEquals(1, unlock(Intent.ACTION_USER_PRESENT));
        // the popup scene shows the announced ad, and the shown interstitial leaves the cache
        assertNull(AdCache.getInstance().getAd(UnlockAdConfig.getInstance(app).getUnitId()));

        // A third-party unlock announces nothing yet: the count is still 1.
        assertEquals(1, unlock(SceneUnlock.SCENE_THIRD_PARTY_UNLOCK));
        looper.idleFor(Duration.ofSeconds(29));
        // After 29 s the delayed request has not run; one more second makes it 30 s and it runs.
        assertEquals(1, unlock(null));
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(2, unlock(null));

        // A system unlock within the 30 s cancels the pending third-party request.
        unlock(SceneUnlock.SCENE_THIRD_PARTY_UNLOCK);
        looper.idleFor(Duration.ofSeconds(10));
        // The system unlock announces at once.
        assertEquals(3, unlock(Intent.ACTION_USER_PRESENT));
        looper.idleFor(Duration.ofSeconds(30));
        // Thirty more seconds bring no further announcement, so the pending third-party request
        // was dropped.
        assertEquals(3, unlock(null));
    }

    @Test
    public void theStoredSwitchBeatsTheConfigDefault() throws Exception {
        LockerManager.setBatteryEnabled(app, false);
        SceneManagerTest.restartScenes(app);
        allowAdRequestsAtOnce();
        SceneManagerTest.writeProp(app, "scene_unlock_param.prop", "unlock.scene.enable=0", true);
        // The stored switch being on wins over the file's off, so releaseDisabled keeps the scene
        // and the unlock announces.
        SceneUnlock.setUnlockSceneEnable(app, true);
        SceneManager.releaseDisabled();
        assertEquals(1, unlock(Intent.ACTION_USER_PRESENT));

        SceneManagerTest.writeProp(app, "scene_unlock_param.prop", "", true);
        SceneUnlock.setUnlockSceneEnable(app, false);
        SceneManager.releaseDisabled();
        // Now the stored off wins over the file's default, so the scene is released and the count
        // stays at 1.
        assertEquals(1, unlock(Intent.ACTION_USER_PRESENT));
    }
}
