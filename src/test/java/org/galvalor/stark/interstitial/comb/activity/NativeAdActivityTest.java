/*
 * Tests NativeAdActivity, which shows the ad cached under the unit id given in its "unitId" intent
 * extra. loadNative fills AdCache through a real StrategyAdLoader run and attaches a listener that
 * records impression, click and destroy in order. start then runs the activity through its whole
 * setup. The tests check the bound views, that an impression takes the ad out of the cache, and
 * that a click or a stop finishes the activity. They also check how a view mode and a source
 * string limit which views take clicks.
 */
package org.galvalor.stark.interstitial.comb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.galvalor.stark.interstitial.comb.AdStrategy;
import org.galvalor.stark.interstitial.comb.CachedAd;
import org.galvalor.stark.interstitial.comb.R;
import org.galvalor.stark.interstitial.comb.StrategyAdLoader;
import org.galvalor.stark.interstitial.comb.cache.AdCache;
import org.galvalor.stark.nativeads.CustomEventType;
import org.galvalor.stark.nativeads.StaticNativeAd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NativeAdActivityTest {

    /**
     * Event names in the order the CachedAd reported them; the tests compare the whole list.
     */
    private final List<String> events = new ArrayList<>();

    private final CachedAd.EventListener recorder = new CachedAd.EventListener() {
        @Override
        public void onImpression() {
            events.add("impression");
        }

        @Override
        public void onClick() {
            events.add("click");
        }

        @Override
        public void onDestroy() {
            events.add("destroy");
        }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loads an AdMob native ad ("ab0:5") for the unit into AdCache, as the app's loader does. */
    private CachedAd loadNative(String unitId) {
        // A one-element array, so the anonymous listener can hand the ad back to this method.
        final CachedAd[] loaded = new CachedAd[1];
        AdStrategy strategy = new AdStrategy.Builder().setStrategy("ab0:5", 30000).build();
        new StrategyAdLoader(RuntimeEnvironment.getApplication(), strategy, unitId)
                .loadAd(new StrategyAdLoader.LoadListener() {
                    @Override
                    public void onAdLoaded(CachedAd ad) {
                        loaded[0] = ad;
                    }

                    @Override
                    public void onLoadFailed(String error) {
                    }
                });
        // The listener is called only once the looper runs; if the load failed, loaded[0] stays
        // null and the next line throws.
        idle();
        // The recorder is attached after loading, so only events caused by the activity are
        // recorded.
        loaded[0].setEventListener(recorder);
        return loaded[0];
    }

    private static ActivityController<NativeAdActivity> start(String unitId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeAdActivity.class)
                .putExtra("unitId", unitId);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // bound when it returns.
        return Robolectric.buildActivity(NativeAdActivity.class, intent).setup();
    }

    @Test
    public void showsTheCachedAdAndClosesOnClick() {
        StaticNativeAd texts = loadNative("unit-show").nativeAd.getStaticNativeAd();
        NativeAdActivity activity = start("unit-show").get();

        assertEquals(texts.getTitle(), ((TextView) activity.findViewById(R.id.textview_title)).getText().toString());
        assertEquals(texts.getText(), ((TextView) activity.findViewById(R.id.textview_summary)).getText().toString());
        assertEquals(texts.getCallToAction(), ((TextView) activity.findViewById(R.id.button_install)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.imageView_icon)).getDrawable());

        // Idling lets queued work run before the impression and the cache are checked.
        idle();
        // the impression takes the ad out of the cache
        assertEquals(Arrays.asList("impression"), events);
        assertNull(AdCache.getInstance().getAd("unit-show"));

        activity.findViewById(R.id.button_install).performClick();
        assertEquals(Arrays.asList("impression", "click"), events);
        // A click on the install button both reports the click and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesAtOnceWithoutACachedAdAndOnStop() {
        // With nothing cached for the unit, the activity finishes during setup itself.
        assertTrue(start("unit-none").get().isFinishing());

        loadNative("unit-stop");
        ActivityController<NativeAdActivity> controller = start("unit-stop");
        assertFalse(controller.get().isFinishing());
        // The activity is still open after setup and finishes only once it is paused and stopped.
        controller.pause().stop();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        // Destroying the activity reports onDestroy to the cached ad's listener.
        assertTrue(events.contains("destroy"));
    }

    @Test
    public void viewModeBindsClicksOnlyWhenTheSourceIsInTheStrategy() {
        CachedAd loaded = loadNative("unit-mode");
        // view mode 1 (media view only) for AdMob ("ab,")
        CachedAd mediaOnly = new CachedAd(RuntimeEnvironment.getApplication(), 1, "unit-mode", 60000, 1, "ab,", false);
        mediaOnly.nativeAd = loaded.nativeAd;
        mediaOnly.setEventListener(recorder);
        // This replaces the ad that loadNative cached, so the activity shows this one.
        AdCache.getInstance().putAd("unit-mode", mediaOnly);
        NativeAdActivity activity = start("unit-mode").get();

        activity.findViewById(R.id.textview_title).performClick();
        // In this mode a click on the title does not close the activity, but a click on the media
        // banner does.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.imageView_mediaview_banner).performClick();
        assertTrue(activity.isFinishing());

        // a source matches only when its code is followed by a comma
        assertTrue(activity.isSourceInStrategy("an,ab,", CustomEventType.FACEBOOK_NATIVE));
        assertFalse(activity.isSourceInStrategy("ab,an", CustomEventType.FACEBOOK_NATIVE));
        assertTrue(activity.isSourceInStrategy("un,", CustomEventType.FAMILY_APP_UNION));
        // UNKNOWN does not match even "unknow,", and an empty string matches no type.
        assertFalse(activity.isSourceInStrategy("unknow,", CustomEventType.UNKNOWN));
        assertFalse(activity.isSourceInStrategy("", CustomEventType.ADMOB_NATIVE));
    }
}
