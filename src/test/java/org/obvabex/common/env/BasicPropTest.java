/*
 * Tests the prop singletons RewardAdProp, InterstitialAdProp and BannerAdProp, and LockerConfig,
 * through the same files and callbacks the app uses. write puts a downloaded copy straight into
 * the files dir. cloudUpdate wraps text in a RemoteConfigUpdateBean for the module
 * "g_trade_game_app_v1" and hands it to a RemoteConfigListener. The first test reads the props
 * after a file write and again after a cloud update. The second reports file updates through
 * onFileUpdate and then polls, because the reload runs off the test thread.
 */
package org.obvabex.common.env;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.sylatec.BannerAdProp;
import com.sylatec.InterstitialAdProp;
import com.sylatec.RemoteConfigListener;
import com.sylatec.RewardAdProp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import app.config.LockerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.neptune.bean.RemoteConfigUpdateBean;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Prop files: a downloaded copy in the files dir beats the defaults, a cloud value
 * beats both, and a file update reported to the app reloads the locker's prop.
 */
@RunWith(RobolectricTestRunner.class)
public class BasicPropTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Replaces any earlier copy with the same name; the text is written as UTF-8.
     */
    private static File write(Context context, String name, String text) throws Exception {
        File file = new File(context.getFilesDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    /** What the remote-config client hands the app's listener for one module entry. */
    private void cloudUpdate(String text) {
        RemoteConfigUpdateBean.ConfigUpdateBean entry = new RemoteConfigUpdateBean.ConfigUpdateBean();
        entry.a = text;
        RemoteConfigUpdateBean.ModuleBean module = new RemoteConfigUpdateBean.ModuleBean();
        module.a = "g_trade_game_app_v1";
        module.d = Collections.singletonList(entry);
        RemoteConfigUpdateBean bean = new RemoteConfigUpdateBean();
        bean.c = Collections.singletonList(module);
        // A new listener is built per update, yet the asserts show the change reaching the
        // instances the test already holds.
        new RemoteConfigListener(app).onRemoteConfigUpdate(bean);
    }

    // Nothing else creates these two singletons, so this test's files dir is the one they read.
    @Test
    public void gameAdsFileBeatsDefaultsAndCloudBeatsBoth() throws Exception {
        // Bad values fall back: -5 s gives a 30000 ms timeout, a fail count of 0 reads as 1, and
        // play time "x" reads as 2, while the valid expire time 600 is kept.
        write(app, "game_ads.prop", "enable=1\ngame.ad.load.timeout.second=-5\ngame.ad.expire.time.second=600\n"
                + "game.breakthrough.fail.show.ad.count=0\ninter.enable=1\ngame.inter.play.time.min=x\n");
        RewardAdProp reward = RewardAdProp.getInstance(app);
        InterstitialAdProp inter = InterstitialAdProp.getInstance(app);
        assertTrue(reward.isAdEnabled());
        assertEquals(30000, reward.getLoadTimeoutMillis());
        assertEquals("600", reward.getExpireTime());
        assertEquals(1, reward.getBreakthroughFailShowCount());
        // A strategy missing from the file reads as an empty string, not null.
        assertEquals("", reward.getDeadResultSourceStrategy());
        assertTrue(inter.isInterEnabled());
        assertEquals(4, inter.getStartCount());
        assertEquals(2, inter.getPlayTimeMin());

        // The cloud text overrides the file: afterwards reward ads are off, the timeout is 7000 ms
        // and the start count is 1.
        cloudUpdate("4aXgXDv=0\n28mcEf=7\nPa43POI=-3\nbaKqw16=1\n1GdTXQC=s1\n");
        assertFalse(reward.isAdEnabled());
        assertEquals(7000, reward.getLoadTimeoutMillis());
        assertEquals(1, inter.getStartCount());
        // BannerAdProp is first created only after the update and still sees the cloud values,
        // though no banner file was written.
        BannerAdProp banner = BannerAdProp.getInstance(app);
        assertTrue(banner.isBannerEnabled());
        assertEquals("s1", banner.getSourceStrategy());
    }

    // A file update reported to the app reloads the locker's prop in the background, dropping
    // keys the new copy lacks. The config reads the files dir of the application it was made with.
    @Test
    public void reportedFileUpdateReloadsTheLockerProp() throws Exception {
        LockerConfig config = LockerConfig.getInstance(app);
        RemoteConfigListener listener = new RemoteConfigListener(app);
        // The file goes into the config's own context, which is the one its reload reads.
        File file = write(config.mContext, "locker_param.prop", "locker.exclude.packages=cam\n");
        listener.onFileUpdate("locker_param.prop", file.getPath());
        // Polls because onFileUpdate returns before the background reload has finished.
        awaitExcludedPackages(config, "cam");

        // The new copy lacks the key, and the reload clears the value to an empty string instead
        // of keeping "cam".
        write(config.mContext, "locker_param.prop", "other=2\n");
        listener.onFileUpdate("locker_param.prop", file.getPath());
        awaitExcludedPackages(config, "");
        file.delete();
    }

    /** Waits, at most 10 s, until the config's excluded packages are these. */
    private static void awaitExcludedPackages(LockerConfig config, String packages) {
        // Wall-clock deadline, since the reload runs on another thread and not on the looper.
        long deadline = System.currentTimeMillis() + 10000;
        while (!packages.equals(config.getExcludedPackages())) {
            assertTrue("no reload", System.currentTimeMillis() < deadline);
            // Yields instead of sleeping, so the check repeats as soon as the reload thread has
            // had time.
            Thread.yield();
        }
    }
}
