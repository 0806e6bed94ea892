/*
 * Keeps one interstitial ad for reuse and hands it to an UnlockAdCallback when the config enables
 * it. requestAd first offers a cached ad that is neither expired nor invalid. Otherwise it starts
 * a new load, but only once the request interval since the stored timestamp has passed and no load
 * is running. loadAd builds loader options from the config, stores the request time in PrefsStore
 * and, on success, keeps the ad and gives it to whichever listener is current when the callback
 * fires. showAd turns the ad's destroy event into onAdClosed, and release detaches listeners but
 * keeps the ad reference.
 */
package app.promo2;

import android.content.Context;

import org.galvalor.stark.interstitial.comb.AdStrategy;
import org.galvalor.stark.interstitial.comb.CachedAd;
import org.galvalor.stark.interstitial.comb.StrategyAdLoader;
import org.galvalor.stark.interstitial.comb.StrategyConfig;

import app.config.AnimEndInterstitialConfig;
import org.selrera.popup.module.scene.lokcer.UnlockAdCallback;
import app.storage.PrefsStore;

public class AnimEndInterstitialCache {

    /**
     * Created once by getInstance and then shared, so the cached ad and listener stay in place
     * between callers.
     */
    private static AnimEndInterstitialCache instance;
    private Context app;

    private StrategyConfig requestOptions;
    private AdStrategy loaderOptions;

    private StrategyAdLoader loader;
    /**
     * Last ad delivered by the loader; release does not null it, so a later requestAd can still
     * offer it through showCachedAd.
     */
    private CachedAd interstitialAd;
    /**
     * Listener from the latest loadAd; the load callbacks read this field when they fire, so a
     * newer loadAd or release redirects or silences an earlier load.
     */
    private UnlockAdCallback listener;

    private AnimEndInterstitialCache(Context app) {
        this.app = app;
    }

    /**
     * The instance is created under the class lock, holding the application context rather than
     * the caller's context.
     */
    public static AnimEndInterstitialCache getInstance(Context context) {
        if (instance == null) {
            synchronized (AnimEndInterstitialCache.class) {
                if (instance == null) {
                    instance = new AnimEndInterstitialCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void requestAd(UnlockAdCallback listenerForActivity) {
        if (!AnimEndInterstitialConfig.getInstance(app).isEnabled(1)) {
            return;
        }

        // With a null listener, showCachedAd destroys the ad and returns false, so the flow goes
        // on and may start a load whose result is stored but reported to nobody.
        if (interstitialAd != null) {
            if (showCachedAd(listenerForActivity)) {
                return;
            }
        }

        boolean isAdExpired = isExpired();
        if (!isAdExpired) {
            return;
        }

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
            // The destroyed ad stays in interstitialAd, so the next requestAd goes through this
            // check again.
            interstitialAd.destroy();
        }

        return false;
    }

    public void loadAd(UnlockAdCallback listenerForActivity) {
        listener = listenerForActivity;

        // Every config lookup here uses the same argument, 1, so timing, sources and strategy come
        // from one config entry.
        long timeoutPerRequest = AnimEndInterstitialConfig.getInstance(app).getBestWaitingTime(1);
        long timeoutAll = AnimEndInterstitialConfig.getInstance(app).getTimeout(1);
        boolean isParallel = AnimEndInterstitialConfig.getInstance(app).isParallel(1);
        String strategy = AnimEndInterstitialConfig.getInstance(app).getExpireStrategy(1);
        String sourcesStr = AnimEndInterstitialConfig.getInstance(app).getSources(1);

        requestOptions = new StrategyConfig.Builder()
                .setBestWaitingTime(timeoutPerRequest)
                .setParallelRequest(isParallel)
                .build();

        loaderOptions = new AdStrategy.Builder()
                .setStrategy(sourcesStr, timeoutAll)
                .setAdSourceExpireTimeStrategy(strategy)
                .setConfig(requestOptions)
                .build();

        loader = new StrategyAdLoader(app, loaderOptions, "M-SmartLockerFiv-AccelerResInter-0004");
        // The timestamp below is written as soon as the load starts, so a failed load also holds
        // off new loads until the interval passes.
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
                // The error text is dropped; the listener learns only that loading failed.
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        });

        // remember the request time for the request interval check
        PrefsStore.putLong(app, "key_ad_booster_anim_end_inters", System.currentTimeMillis());
    }

    public void release() {
        if (interstitialAd != null) {
            // The event listener is removed first, so a later destroy no longer sends onAdClosed
            // to the old caller.
            interstitialAd.setEventListener(null);
            interstitialAd.clear(null);
        }

        if (loader != null) {
            loader.setListener(null);
        }

        if (listener != null) {
            listener = null;
        }
    }

    private void showAd(final UnlockAdCallback originListener) {
        // With no ad, nothing is registered and the caller never receives onAdClosed.
        if (interstitialAd != null) {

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


    }

    /**
     * Also true when the clock is before the last request time.
     *
     * @return true if ad is expired
     */
    public boolean isExpired() {
        boolean expired;
        long currentTime = System.currentTimeMillis();
        long previousTime = PrefsStore.getLong(app, "key_ad_booster_anim_end_inters", 0L);
        long minimumRequestTime = AnimEndInterstitialConfig.getInstance(app).getRequestInterval(1);

        // Worked example with an interval of 60000: previous 1000000 and now 1030000 gives 30000,
        // not expired; now 1070000 gives 70000, expired; with no stored time previous is 0, so any
        // current time above the interval counts as expired.
        expired = currentTime <= previousTime || currentTime - previousTime > minimumRequestTime;

        return expired;
    }

}
