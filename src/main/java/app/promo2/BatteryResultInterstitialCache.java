/*
 * Caches one interstitial ad and hands it to an UnlockAdCallback, using config entry 2 of
 * ResultInterstitialConfig for enablement, timing and sources. requestAd offers a still usable
 * cached ad first. Otherwise it loads a new one, but only when the interval since the request time
 * saved in PrefsStore has passed and the current loader is idle. A successful load stores the ad,
 * passes it to the listener held at that moment and wires its destroy event to onAdClosed. release
 * detaches the ad's listener and forgets the callback, leaving both the ad and the loader in
 * place.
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

public class BatteryResultInterstitialCache {

    /**
     * Single shared instance, so the cached ad outlives the callers that request it.
     */
    private static BatteryResultInterstitialCache instance;
    private Context app;

    private StrategyConfig requestOptions;
    private AdStrategy loaderOptions;

    private StrategyAdLoader loader;
    /**
     * Replaced by every successful load; kept after release, so requestAd may hand it out again.
     */
    private CachedAd interstitialAd;
    /**
     * Read by the load callbacks when they fire, not captured when the load starts.
     */
    private UnlockAdCallback listener;

    private BatteryResultInterstitialCache(Context app) {
        this.app = app;
    }

    public static BatteryResultInterstitialCache getInstance(Context context) {
        if (instance == null) {
            synchronized (BatteryResultInterstitialCache.class) {
                if (instance == null) {
                    // Only the application context is kept by the singleton.
                    instance = new BatteryResultInterstitialCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void requestAd(UnlockAdCallback listenerForActivity) {
        if (!ResultInterstitialConfig.getInstance(app).isEnabled(2)) {
            return;
        }

        // A null listener makes showCachedAd destroy the ad and return false, after which a new
        // load may start without anyone to notify.
        if (interstitialAd != null) {
            if (showCachedAd(listenerForActivity)) {
                return;
            }
        }

        boolean isAdExpired = isExpired();
        // Example: with an interval of 30000, a request 10000 ms after the last one stops here and
        // one 40000 ms after continues.
        if (!isAdExpired) {
            return;
        }

        // Avoids a parallel load; the running load reports to whatever listener is stored when it
        // completes.
        if (loader != null && loader.isLoading()) {
            return;
        }

        loadAd(listenerForActivity);
    }

    /**
     * Hands a still usable cached ad to the listener; otherwise drops the cached ad.
     *
     * @param listenerForActivity
     * @return true if cached ad is shown
     */
    private boolean showCachedAd(UnlockAdCallback listenerForActivity) {
        if (interstitialAd != null && !interstitialAd.isExpired() && !interstitialAd.isInvalid() && listenerForActivity != null) {
            listenerForActivity.onAdLoaded(interstitialAd);
            showAd(listenerForActivity);

            return true;
        }

        if (interstitialAd != null) {
            // The destroyed ad is not cleared from interstitialAd, so later calls run this check
            // again.
            interstitialAd.destroy();
        }

        return false;
    }

    public void loadAd(UnlockAdCallback listenerForActivity) {
        listener = listenerForActivity;

        // Argument 2 is passed to every config getter, so all settings come from the same entry.
        long timeoutPerRequest = ResultInterstitialConfig.getInstance(app).getBestWaitingTime(2);
        long timeoutAll = ResultInterstitialConfig.getInstance(app).getTimeout(2);
        boolean isParallel = ResultInterstitialConfig.getInstance(app).isParallel(2);
        String strategy = ResultInterstitialConfig.getInstance(app).getExpireStrategy(2);
        String sourcesStr = ResultInterstitialConfig.getInstance(app).getSources(2);

        requestOptions = new StrategyConfig.Builder()
                .setBestWaitingTime(timeoutPerRequest)
                .setParallelRequest(isParallel)
                .build();

        loaderOptions = new AdStrategy.Builder()
                .setStrategy(sourcesStr, timeoutAll)
                .setAdSourceExpireTimeStrategy(strategy)
                .setConfig(requestOptions)
                .build();

        // A new loader replaces the field on each call; the timestamp written after loadAd is set
        // whether or not the load later succeeds.
        loader = new StrategyAdLoader(app, loaderOptions, "M-SmartLockerFiv-BatteryResBackInter-0008");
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
                // The error string is not forwarded; only the failure itself is.
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        });

        // remember the request time for the request interval check
        PrefsStore.putLong(app, "key_ad_battery_result_inters", System.currentTimeMillis());
    }

    public void showAd(final UnlockAdCallback originListener) {
        // Precondition: interstitialAd is non-null. Only onDestroy() reaches the caller, as
        // onAdClosed, while onImpression() and onClick() are ignored.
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
        // The ad stays referenced after release; only its event listener and content are cleared.
        if (interstitialAd != null) {
            interstitialAd.setEventListener(null);
            interstitialAd.clear(null);
        }

        // The loader keeps its load listener, so a pending load can still store an ad here, but
        // with listener null nobody is told.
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
        long previousTime = PrefsStore.getLong(app, "key_ad_battery_result_inters", 0L);
        long minimumRequestTime = ResultInterstitialConfig.getInstance(app).getRequestInterval(2);

        // Worked example with an interval of 60000: previous 500000 and now 520000 gives 20000, so
        // false; now 570000 gives 70000, so true; a stored time of 0 means no request was
        // recorded, and any current time above the interval counts as expired.
        expired = currentTime <= previousTime || currentTime - previousTime > minimumRequestTime;

        return expired;
    }
}
