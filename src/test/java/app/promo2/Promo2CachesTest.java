/*
 * Robolectric tests of four ad caches driven through their request, prepare and release calls. Ad
 * loading is faked and controlled by static noFill switches. Callbacks that are posted to the main
 * looper arrive only after idle(), while a cached ad is handed over at once. Request intervals and
 * slot switches come from prop files written to the files dir, which the config then rereads with
 * reload().
 */
package app.promo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.galvalor.stark.interstitial.InterstitialAdLoader;
import org.galvalor.stark.interstitial.comb.CachedAd;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.ViewBinder;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.selrera.popup.module.scene.lokcer.UnlockAdCallback;

import app.config.AnimEndInterstitialConfig;
import app.config.BoosterNativeConfig;
import app.config.ResultInterstitialConfig;
import app.listener.NativeAdCallback;

/**
 * The caches are process-wide singletons: each is used by one test only, and the prop files are
 * written before a config is first read (a downloaded copy in the files dir wins over the asset).
 */
@RunWith(RobolectricTestRunner.class)
public class Promo2CachesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Records every callback a cache makes, so a test can check how many ads were delivered, how
     * many failures and how many closes.
     */
    static class Calls implements UnlockAdCallback {
        final List<CachedAd> loaded = new ArrayList<>();
        int failed;
        int closed;

        @Override
        public void onAdLoaded(CachedAd ad) {
            loaded.add(ad);
        }

        @Override
        public void onAdFailed() {
            failed++;
        }

        @Override
        public void onAdClosed() {
            closed++;
        }
    }

    /**
     * Records only delivered native ads; failures are ignored.
     */
    static class NativeCalls implements NativeAdCallback {
        final List<NativeAd> loaded = new ArrayList<>();

        @Override
        public void onAdLoaded(NativeAd nativeAd) {
            loaded.add(nativeAd);
        }

        @Override
        public void onAdFailed(Object error) {
        }
    }

    /**
     * The noFill switches are static, so they are turned off after each test; otherwise later
     * loads would fail.
     */
    @After
    public void resetSwitches() {
        NativeAdLoader.noFill = false;
        InterstitialAdLoader.noFill = false;
    }

    /**
     * Runs the tasks queued on the main looper, which is where load and close callbacks are
     * delivered.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void writeProp(String fileName, String text) throws Exception {
        // Overwrites any earlier copy of the file; the text is stored as UTF-8.
        Files.write(new File(app.getFilesDir(), fileName).toPath(), text.getBytes("UTF-8"));
    }

    /** Shows the ad on a screen, so that it records its impression. */
    private static void showOnScreen(NativeAd ad) {
        // A fresh activity gives the ad a real view tree to bind to, and the idle lets the
        // impression be recorded before the check.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(screen);
        screen.setContentView(root);
        ad.prepare(new ViewBinder.Builder(root).build());
        idle();
        assertTrue(ad.isRecordedImpression());
    }

    @Test
    public void resultInterstitialsFollowTheirSlotAndOfferTheLoadedAdUntilItIsShown() throws Exception {
        // Only slot 2 is switched off; the reload makes the singleton config reread the file.
        writeProp("locker_loading_result_Interstitial.prop", "ad.enable.2=0\n");
        ResultInterstitialConfig.getInstance(app).reload();
        Calls battery = new Calls();
        BatteryResultInterstitialCache.getInstance(app).requestAd(battery);
        BoosterResultInterstitialCache booster = BoosterResultInterstitialCache.getInstance(app);
        Calls first = new Calls();
        booster.requestAd(first);
        idle();

        // slot 2 (battery) is off, slot 1 (booster) loads
        assertTrue(battery.loaded.isEmpty());
        assertEquals(1, first.loaded.size());
        CachedAd ad = first.loaded.get(0);

        // release keeps the unused ad, and the next request gets it at once
        booster.release();
        Calls second = new Calls();
        booster.requestAd(second);
        // The kept ad is delivered synchronously, before any idle.
        assertEquals(Collections.singletonList(ad), second.loaded);
        ad.show();
        idle();
        // Showing the ad reports its close to the callback of the request that received it.
        assertEquals(1, second.closed);

        // the shown ad is dropped, and no load starts within the interval of the last one (a
        // request stamped in the same millisecond counts as past it)
        Thread.sleep(2);
        Calls third = new Calls();
        booster.requestAd(third);
        idle();
        assertTrue(third.loaded.isEmpty());
        assertEquals(0, third.failed);
        // No ad was delivered and no failure was reported, and the cache does not count as
        // expired.
        assertFalse(booster.isExpired());
    }

    @Test
    public void animEndInterstitialStartsNoSecondLoadWhileOneRunsAndReportsNoFill() throws Exception {
        // interval 0: only the loading check can hold the second request back
        writeProp("locker_loading_anim_end_Interstitial.prop", "ad.request.interval.second.1=0\n");
        AnimEndInterstitialConfig.getInstance(app).reload();
        AnimEndInterstitialCache cache = AnimEndInterstitialCache.getInstance(app);
        Calls first = new Calls();
        Calls second = new Calls();
        cache.requestAd(first);
        // Both requests are made before idle, so the second one finds the first load still
        // running.
        cache.requestAd(second);
        idle();
        assertEquals(1, first.loaded.size());
        assertTrue(second.loaded.isEmpty());

        first.loaded.get(0).show();
        idle();
        // With both loaders set to no fill, the next load fails and reports exactly one failure.
        InterstitialAdLoader.noFill = true;
        NativeAdLoader.noFill = true;
        Calls third = new Calls();
        cache.requestAd(third);
        idle();
        assertEquals(1, third.failed);
    }

    @Test
    public void lockerNativeKeepsAnUnusedAdAcrossReleaseAndDropsAShownOne() {
        // No prop file is written here, so the cache runs on its defaults.
        LockerNativeCache cache = LockerNativeCache.getInstance(app);
        NativeCalls first = new NativeCalls();
        // loadAd starts a load; the requestAd calls below are served from the cached ad.
        cache.loadAd(first);
        idle();
        NativeAd ad = first.loaded.get(0);

        cache.release();
        // Release keeps an ad that has not been shown.
        assertFalse(ad.isDestroyed());
        NativeCalls second = new NativeCalls();
        cache.requestAd(second);
        assertEquals(Collections.singletonList(ad), second.loaded);

        showOnScreen(ad);
        cache.release();
        // Once the ad has recorded an impression, release destroys it, and a later request gets
        // nothing.
        assertTrue(ad.isDestroyed());
        NativeCalls third = new NativeCalls();
        cache.requestAd(third);
        idle();
        assertTrue(third.loaded.isEmpty());
        // The cache does not count as expired for 1.
        assertFalse(cache.isExpiredFor(1));
    }

    @Test
    public void boosterNativeLoadsNoNewAdWhileItsAdIsValidAndKeepsOnlyTheNewest() throws Exception {
        // interval 0: only the valid-ad check can hold a new load back
        writeProp("locker_loading_booster.prop", "ad.request.interval.second.1=0\n");
        BoosterNativeConfig.getInstance(app).reload();
        BoosterNativeCache cache = BoosterNativeCache.getInstance(app);
        cache.prepareAd();
        idle();
        NativeAd ad = cache.getCachedAd();
        assertNotNull(ad);

        // A second prepare while the ad is still unshown keeps the same instance.
        cache.prepareAd();
        idle();
        assertSame(ad, cache.getCachedAd());

        // After the impression, prepare loads a newer ad and destroys the old one, so only the
        // newest is kept.
        showOnScreen(ad);
        cache.prepareAd();
        idle();
        NativeAd newer = cache.getCachedAd();
        assertNotNull(newer);
        assertNotSame(ad, newer);
        assertTrue(ad.isDestroyed());
    }
}
