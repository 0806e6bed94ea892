/*
 * Caches one interstitial ad and delivers it to an UnlockAdCallback, using config entry 1 of
 * ResultInterstitialConfig. requestAd offers a still usable cached ad first. Otherwise it starts a
 * new load, but only after the interval since the timestamp stored in PrefsStore and only when the
 * current loader is idle. On success the ad is stored, passed to the listener held at that moment
 * and wired so that its destroy event becomes onAdClosed. release detaches the ad, loader and
 * callback listeners but keeps the ad object.
 */
package app.promo2;

import android.content.Context;

import org.galvalor.stark.interstitial.comb.AdStrategy;
import org.galvalor.stark.interstitial.comb.CachedAd;
import org.galvalor.stark.interstitial.comb.StrategyAdLoader;
import org.galvalor.stark.interstitial.comb.StrategyConfig;

import app.config.ResultInterstitialConfig;
import org.selrera.popup.module.scene.lokcer.UnlockAdCallback;
import app.storage.PrefsStore;

public class BoosterResultInterstitialCache {

    /**
     * Single process-wide instance shared by all callers.
     */
    private static BoosterResultInterstitialCache instance;
    private Context app;

    private StrategyConfig requestOptions;
    private AdStrategy loaderOptions;

    private StrategyAdLoader loader;
    /**
     * Overwritten on each successful load and not nulled by release, so requestAd can reuse it.
     */
    private CachedAd interstitialAd;
    /**
     * The load callbacks read this field when they run, so the latest loadAd or release decides
     * who hears about a pending load.
     */
    private UnlockAdCallback listener;

    private BoosterResultInterstitialCache(Context app) {
        this.app = app;
    }

    public static BoosterResultInterstitialCache getInstance(Context context) {
        if (instance == null) {
            synchronized (BoosterResultInterstitialCache.class) {
                if (instance == null) {
                    // The singleton keeps only the application context.
                    instance = new BoosterResultInterstitialCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void requestAd(UnlockAdCallback listenerForActivity) {
        if (!ResultInterstitialConfig.getInstance(app).isEnabled(1)) {
            return;
        }

        // If the listener is null, showCachedAd destroys the ad and returns false, so a new load
        // may start with no one to notify.
        if (interstitialAd != null) {
            if (showCachedAd(listenerForActivity)) {
                return;
            }
        }

        boolean isAdExpired = isExpired();
        // Example: with an interval of 45000, a request 15000 ms after the last one stops here;
        // one 50000 ms after continues.
        if (!isAdExpired) {
            return;
        }

        // Prevents overlapping loads; the running load will notify whoever is the stored listener
        // when it ends.
        if (loader != null && loader.isLoading()) {
            return;
        }

        loadAd(listenerForActivity);
    }

    /** Hands a still usable cached ad to the listener; otherwise drops the cached ad. */
    private boolean showCachedAd(UnlockAdCallback listenerForActivity) {
        if (interstitialAd != null && !interstitialAd.isExpired() && !interstitialAd.isInvalid() && listenerForActivity != null) {
            listenerForActivity.onAdLoaded(interstitialAd);
            showAd(listenerForActivity);

            return true;
        }

        if (interstitialAd != null) {
            // The destroyed ad remains referenced, so the next requestAd checks it again.
            interstitialAd.destroy();
        }

        return false;
    }

    public void loadAd(UnlockAdCallback listenerForActivity) {
        listener = listenerForActivity;

        // All config getters use argument 1, so settings come from a single entry.
        long timeoutPerRequest = ResultInterstitialConfig.getInstance(app).getBestWaitingTime(1);
        long timeoutAll = ResultInterstitialConfig.getInstance(app).getTimeout(1);
        boolean isParallel = ResultInterstitialConfig.getInstance(app).isParallel(1);
        String strategy = ResultInterstitialConfig.getInstance(app).getExpireStrategy(1);
        String sourcesStr = ResultInterstitialConfig.getInstance(app).getSources(1);

        requestOptions = new StrategyConfig.Builder()
                .setBestWaitingTime(timeoutPerRequest)
                .setParallelRequest(isParallel)
                .build();

        // The expire strategy is set before the strategy here; each setter receives its own value.
        loaderOptions = new AdStrategy.Builder()
                .setAdSourceExpireTimeStrategy(strategy)
                .setStrategy(sourcesStr, timeoutAll)
                .setConfig(requestOptions)
                .build();

        loader = new StrategyAdLoader(app, loaderOptions, "M-SmartLockerFiv-AccelerResBackInter-0005");
        // The timestamp after this call is written right away, so a failed load also starts the
        // interval.
        loader.loadAd(new StrategyAdLoader.LoadListener() {
            @Override
            public void onAdLoaded(CachedAd ad) {
                interstitialAd = ad;

                if (listener != null && interstitialAd != null) {

                    listener.onAdLoaded(interstitialAd);

                    showAd(listener);
                }
            }

            @Override
            public void onLoadFailed(String error) {
                // Only the failure is reported; the error text is not passed on.
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        });

        // remember the request time for the request interval check
        PrefsStore.putLong(app, "key_ad_booster_result_inters", System.currentTimeMillis());
    }

    public void showAd(final UnlockAdCallback originListener) {
        // Precondition: interstitialAd is non-null. Only onDestroy() is forwarded, as onAdClosed.
        interstitialAd.setEventListener(new CachedAd.EventListener() {

            @Override
            public void onDestroy() {
                if (originListener != null) {
                    originListener.onAdClosed();
                }
            }

            @Override
            public void onImpression() {

            }

            @Override
            public void onClick() {
            }
        });
    }

    public void release() {
        if (interstitialAd != null) {
            // Removing the event listener stops a later destroy from sending onAdClosed to the
            // released caller.
            interstitialAd.setEventListener(null);
            interstitialAd.clear(null);
        }

        if (loader != null) {
            // With the loader's listener removed, a pending load no longer updates interstitialAd
            // or the callback.
            loader.setListener(null);
        }

        if (listener != null) {
            listener = null;
        }
    }

    /**
     * Also true when the clock is before the last request time.
     *
     * @return true if ad is expired
     */
    public boolean isExpired() {
        boolean expired;
        long currentTime = System.currentTimeMillis();
        long previousTime = PrefsStore.getLong(app, "key_ad_booster_result_inters", 0L);
        long minimumRequestTime = ResultInterstitialConfig.getInstance(app).getRequestInterval(1);

        // Worked example with an interval of 60000: previous 2000000 and now 2010000 gives 10000,
        // not expired; now 2070000 gives 70000, expired; a missing timestamp reads as 0, so any
        // current time above the interval counts as expired.
        expired = currentTime <= previousTime || currentTime - previousTime > minimumRequestTime;

        return expired;
    }
}
