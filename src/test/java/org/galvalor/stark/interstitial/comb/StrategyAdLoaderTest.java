/*
 * Drives StrategyAdLoader through its strategy string under Robolectric and checks what reaches a
 * LoadListener and what lands in AdCache. Every loader comes from one helper, so tests differ only
 * in the strategy string and the unit id. The main looper is idled before results are read,
 * because loads finish there. The static noFill switches on NativeAdLoader and
 * InterstitialAdLoader force sources to fail and are reset after each test. Each test uses its own
 * unit id because AdCache is a singleton shared by all tests.
 */
package org.galvalor.stark.interstitial.comb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.galvalor.stark.interstitial.InterstitialAdLoader;
import org.galvalor.stark.interstitial.comb.cache.AdCache;
import org.galvalor.stark.nativeads.CustomEventType;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StrategyAdLoaderTest {

    /** Each delivered CachedAd, or the failure message. */
    private final List<Object> results = new ArrayList<>();

    /**
     * Both outcomes go into one list, so a test can assert their order and their count together.
     */
    private final StrategyAdLoader.LoadListener recorder = new StrategyAdLoader.LoadListener() {
        @Override
        public void onAdLoaded(CachedAd ad) {
            results.add(ad);
        }

        @Override
        public void onLoadFailed(String error) {
            results.add(error);
        }
    };

    /**
     * The switches are static: without this reset, a no-fill test would make later tests fail to
     * load.
     */
    @After
    public void resetSwitches() {
        NativeAdLoader.noFill = false;
        InterstitialAdLoader.noFill = false;
    }

    /**
     * Builds a fresh loader for one unit with the same timing and config every time, a 30000
     * setting and a 3000 best waiting time.
     */
    private static StrategyAdLoader loader(String strategy, String unitId) {
        AdStrategy adStrategy = new AdStrategy.Builder()
                .setStrategy(strategy, 30000)
                .setConfig(new StrategyConfig.Builder().setBestWaitingTime(3000).build())
                .build();
        return new StrategyAdLoader(RuntimeEnvironment.getApplication(), adStrategy, unitId);
    }

    /**
     * Runs every task queued on the main looper; results stay empty until this has run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void triesTheEntriesInOrderAndCachesTheFirstAdOfTheUnit() {
        InterstitialAdLoader.noFill = true;
        StrategyAdLoader first = loader("an1:7,ab0:5", "unit-order");
        first.loadAd(recorder);
        // Right after loadAd the loader is still busy, and the listener has not been called yet.
        assertTrue(first.isLoading());
        idle();

        assertFalse(first.isLoading());
        assertEquals(1, results.size());
        CachedAd ad = (CachedAd) results.get(0);
        // the interstitial "an:7" had no fill, so the native "ab:5" was tried next
        assertEquals(1, ad.getAdType());
        assertEquals(CustomEventType.ADMOB_NATIVE, ad.nativeAd.getCustomEventType());
        // The delivered ad is stored under the unit id, and getAd returns the very same instance.
        assertSame(ad, AdCache.getInstance().getAd("unit-order"));

        // another loader of the unit gets the cached ad at once
        loader("an1:7", "unit-order").loadAd(recorder);
        // No idle ran before this read, so the cached ad was handed over inside loadAd itself.
        assertSame(ad, results.get(1));
    }

    @Test
    public void failsWithTheMessagesOfAnEmptyStrategyAndOfAllSourcesFailing() {
        // An empty strategy fails at once, before the switches are set, so its message comes first
        // in results.
        loader("", "unit-empty").loadAd(recorder);
        NativeAdLoader.noFill = true;
        InterstitialAdLoader.noFill = true;
        StrategyAdLoader failing = loader("an1:7,ab0:5", "unit-nofill");
        failing.loadAd(recorder);
        idle();

        // The failing loader reports one message after both of its entries fail, not one message
        // per entry.
        assertEquals(Arrays.<Object>asList("invalid ad strategy", "All source No Fill"), results);
        assertFalse(failing.isLoading());
        // Nothing is cached after every source has failed.
        assertNull(AdCache.getInstance().getAd("unit-nofill"));
    }

    @Test
    public void readsTheTypeFromTheLastCharacterOfTheFirstSegment() {
        // "bad" has no colon and is skipped; "an1:7" is an interstitial of "an:7"
        loader("bad,an1:7", "unit-inter").loadAd(recorder);
        // "ab2:5" ends in neither 0 nor 1: a native ad of the untrimmed entry
        loader("ab2:5", "unit-other").loadAd(recorder);
        // One idle finishes both loads, and the indexes below expect the results in the order the
        // loaders were started.
        idle();

        CachedAd interstitial = (CachedAd) results.get(0);
        assertEquals(2, interstitial.getAdType());
        // The "an1:7" entry gives type 2 with an interstitial event type, while the native entries
        // below give type 1.
        assertEquals(org.galvalor.stark.interstitial.CustomEventType.FACEBOOK_INTERSTITIAL,
                interstitial.interstitialAd.getCustomEventType());
        CachedAd other = (CachedAd) results.get(1);
        assertEquals(1, other.getAdType());
        assertEquals(CustomEventType.UNKNOWN, other.nativeAd.getCustomEventType());
    }

    @Test
    public void cacheDropsExpiredAds() {
        loader("an1:7", "unit-expiry").loadAd(recorder);
        idle();
        CachedAd loaded = (CachedAd) results.get(0);
        assertFalse(loaded.isExpired());

        // This ad reports isExpired as true at once; it reuses the loaded interstitial so that
        // only expiry differs from the cached ad.
        CachedAd expired = new CachedAd(RuntimeEnvironment.getApplication(), 2, "unit-expiry", -1, false);
        expired.interstitialAd = loaded.interstitialAd;
        AdCache.getInstance().putAd("unit-expiry", expired);
        assertTrue(expired.isExpired());
        // Even right after putAd, getAd returns null for an ad that is expired.
        assertNull(AdCache.getInstance().getAd("unit-expiry"));
    }
}
