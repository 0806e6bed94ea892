/*
 * Caches one interstitial ad and hands it to an UnlockAdCallback, driven by
 * SlideUnlockInterstitialConfig, whose getters take no argument. requestAd offers a cached ad that
 * is neither expired nor invalid. Otherwise it starts a load, but only when the interval since the
 * request time stored in PrefsStore has passed and the loader is idle. A successful load stores
 * the ad, passes it to the listener held at that moment and wires its destroy event to onAdClosed.
 * release clears the ad's listener and content and forgets the callback, but leaves the ad and
 * loader objects in place.
 */
package app.promo2;

import android.content.Context;

import org.galvalor.stark.interstitial.comb.AdStrategy;
import org.galvalor.stark.interstitial.comb.CachedAd;
import org.galvalor.stark.interstitial.comb.StrategyAdLoader;
import org.galvalor.stark.interstitial.comb.StrategyConfig;

import app.config.SlideUnlockInterstitialConfig;
import org.selrera.popup.module.scene.lokcer.UnlockAdCallback;
import app.storage.PrefsStore;

public class SlideUnlockInterstitialCache {

    /**
     * One shared instance, so the cached ad persists across callers.
     */
    private static SlideUnlockInterstitialCache instance;
    private Context appContext;

    private StrategyConfig requestOptions;
    private AdStrategy loaderOptions;

    private StrategyAdLoader loader;
    /**
     * Replaced by each successful load and kept after release, so requestAd can offer it again.
     */
    private CachedAd interstitialAd;
    /**
     * Read by the load callbacks only when they fire, so release or a newer loadAd changes who
     * hears about a pending load.
     */
    private UnlockAdCallback listener;

    private SlideUnlockInterstitialCache(Context context) {
        // The context is stored as given; getInstance passes the application context.
        appContext = context;
    }

    public static SlideUnlockInterstitialCache getInstance(Context context) {
        if (instance == null) {
            synchronized (SlideUnlockInterstitialCache.class) {
                if (instance == null) {
                    instance = new SlideUnlockInterstitialCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void requestAd(UnlockAdCallback listenerForActivity) {
        if (!SlideUnlockInterstitialConfig.getInstance(appContext).isEnabled()) {
            return;
        }

        if (interstitialAd != null) {
            // With a null listener, showCachedAd destroys the ad and returns false, so the code
            // may go on to load with no one to notify.
            if (showCachedAd(listenerForActivity)) {
                return;
            }
        }

        boolean isAdExpired = isExpired();
        // Example: with an interval of 20000, a request 5000 ms after the last one ends here; one
        // 25000 ms after continues.
        if (!isAdExpired) {
            return;
        }

        // A running load blocks a new one; it will report to the stored listener when it
        // completes.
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
            // The destroyed ad stays referenced, so later requests run this check again.
            interstitialAd.destroy();
        }

        return false;
    }

    public void loadAd(UnlockAdCallback listenerForActivity) {
        listener = listenerForActivity;

        long timeoutPerRequest = SlideUnlockInterstitialConfig.getInstance(appContext).getBestWaitingTime();
        long timeoutAll = SlideUnlockInterstitialConfig.getInstance(appContext).getTimeout();
        boolean isParallel = SlideUnlockInterstitialConfig.getInstance(appContext).isParallel();
        String strategy = SlideUnlockInterstitialConfig.getInstance(appContext).getExpireStrategy();
        String sourcesStr = SlideUnlockInterstitialConfig.getInstance(appContext).getSources();

        requestOptions = new StrategyConfig.Builder()
                .setBestWaitingTime(timeoutPerRequest)
                .setParallelRequest(isParallel)
                .build();

        loaderOptions = new AdStrategy.Builder()
                .setStrategy(sourcesStr, timeoutAll)
                .setAdSourceExpireTimeStrategy(strategy)
                .setConfig(requestOptions)
                .build();

        // The loader is replaced on each call, and the timestamp written after loadAd marks the
        // start, so failures also delay the next load.
        loader = new StrategyAdLoader(appContext, loaderOptions, "M-SmartLockerSlideUnlocker-Inter-0011");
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
                // The failure is reported without its error text.
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        });

        // remember the request time for the request interval check
        PrefsStore.putLong(appContext, "key_ad_slide_unlock_inters", System.currentTimeMillis());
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
            // Detaching the event listener stops a later destroy from reaching the old caller as
            // onAdClosed.
            interstitialAd.setEventListener(null);
            interstitialAd.clear(null);
        }

        // The loader's load listener is left set, so a pending load may still store its ad here
        // without notifying anyone.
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
        long previousTime = PrefsStore.getLong(appContext, "key_ad_slide_unlock_inters", 0L);
        long minimumRequestTime = SlideUnlockInterstitialConfig.getInstance(appContext).getRequestInterval();

        // Worked example with an interval of 60000: previous 800000 and now 850000 gives 50000,
        // not expired; now 870000 gives 70000, expired; a missing timestamp reads as 0, so any
        // current time above the interval counts as expired.
        expired = currentTime <= previousTime || currentTime - previousTime > minimumRequestTime;

        return expired;
    }
}
