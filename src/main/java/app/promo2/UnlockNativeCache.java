/*
 * Serves the unlock native ad through a callback and prefers a cached, still unused ad over a new
 * request. requestAd checks the style-2 switch, then the cache, then the request interval, then
 * whether a load is in flight, and only then builds a fresh loader. A loaded ad is kept in
 * nativeAd and gets a listener that counts clicks. One instance per process holds the loader and
 * the ad, so every caller shares them.
 */
package app.promo2;

import android.content.Context;
import android.view.View;

import org.galvalor.stark.nativeads.Listener.NativeAdListener;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.NativeAdOptions;
import org.galvalor.stark.nativeads.NativeErrorCode;

import app.config.LockerNativeConfig;
import app.listener.NativeAdCallback;
import app.stats.AdClickStats;
import app.storage.PrefsStore;

/**
 * Cache for the native placement shown on unlock, using style 2 of LockerNativeConfig. Like
 * LockerNativeCache it keeps a single nativeAd, and its request time has its own preferences key.
 */
public class UnlockNativeCache {

    private static UnlockNativeCache instance;

    private Context appContext;
    private NativeAd nativeAd;
    private NativeAdLoader nativeLoader;

    private UnlockNativeCache(Context context) {
        // Keeps the application context, so the shared instance never holds on to an activity.
        appContext = context.getApplicationContext();
    }

    public static UnlockNativeCache getInstance(Context context) {
        if (instance == null) {
            synchronized (UnlockNativeCache.class) {
                if (instance == null) {
                    instance = new UnlockNativeCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Also true when the clock is before the last request time.
     *
     * @return true if the request interval has passed
     */
    private boolean isExpired() {
        long currentTime = System.currentTimeMillis();
        long previousTime = PrefsStore.getLong(appContext, "key_ad_unlock_request_time", 0L);
        long minimumRequestTime = LockerNativeConfig.getInstance(appContext).getRequestInterval(2);
        // For example, with an interval of 60000, a last request at 1000 and now at 30000, the gap
        // of 29000 is not over 60000, so the interval has not passed; at 70000 it has. Equal times
        // also count as passed.
        return currentTime <= previousTime || currentTime - previousTime > minimumRequestTime;
    }

    public void requestAd(NativeAdCallback callback) {
        if (!LockerNativeConfig.getInstance(appContext).isEnabled(2)) {
            return;
        }

        // A cached ad is offered before the interval check, so it needs no fresh request.
        if (nativeAd != null && showCachedAd(callback)) {
            return;
        }

        if (!isExpired()) {
            return;
        }

        // A load in flight blocks a second one. Its result goes only to the callback given when it
        // started.
        if (nativeLoader != null && nativeLoader.isLoading()) {
            return;
        }

        loadAd(callback);
    }

    /** Hands a still unused cached ad to the callback; otherwise destroys the cached ad. */
    private boolean showCachedAd(NativeAdCallback callback) {
        // The ad is usable only if it is not destroyed or expired, was never clicked or recorded
        // as shown, and a callback is there to take it. A null callback therefore discards the
        // cached ad.
        if (!nativeAd.isDestroyed() && !nativeAd.isExpired() && !nativeAd.isClicked() && !nativeAd.isRecordedImpression() && callback != null) {
            callback.onAdLoaded(nativeAd);
            registerEventListener(nativeAd);
            return true;
        }

        // Detached from its views and its listener before being destroyed.
        nativeAd.clear(null);
        nativeAd.setNativeEventListener(null);
        nativeAd.destroy();
        return false;
    }

    private void loadAd(final NativeAdCallback callback) {
        LockerNativeConfig config = LockerNativeConfig.getInstance(appContext);

        // The old loader and ad lose their listeners before being destroyed, so later callbacks
        // from them no longer reach this instance.
        if (nativeLoader != null) {
            nativeLoader.setNativeAdListener(null);
            nativeLoader.destroy();
        }

        if (nativeAd != null) {
            nativeAd.setNativeEventListener(null);
            nativeAd.destroy();
        }

        // Every option comes from the style-2 entries of LockerNativeConfig. The placement id
        // string is passed as it stands.
        nativeLoader = new NativeAdLoader.Builder(appContext, "M-SmartLockerFiv-Unlock-0002")
                .forNativeAdSourcesByStrategy(config.getSources(2), config.getTimeout(2))
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setParallelRequest(config.isParallel(2))
                        .setBestWaitingTime(config.getBestWaitingTime(2))
                        .setNativeAdContainer(NativeAdOptions.NativeAdContainerType.WINDOW_FOR_CARD)
                        .setAdSourceExpireTimeStrategy(config.getExpireStrategy(2))
                        .build())
                .build();

        nativeLoader.setNativeAdListener(new NativeAdListener() {
            @Override
            public void onNativeLoad(NativeAd ad) {
                // A null ad counts as a failure with a null code, which the callback receives as
                // the text "null".
                if (ad == null) {
                    onNativeFail(null);
                } else if (callback != null) {
                    // The ad is cached only when a callback exists to receive it.
                    nativeAd = ad;
                    callback.onAdLoaded(nativeAd);
                    registerEventListener(nativeAd);
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                if (callback != null) {
                    callback.onAdFailed(String.valueOf(errorCode));
                }
            }
        });
        // The request time is stored as the load starts, not when it ends, so a failed load also
        // waits out the interval.
        nativeLoader.loadAd();

        // remember the request time for the request interval check
        PrefsStore.putLong(appContext, "key_ad_unlock_request_time", System.currentTimeMillis());
    }

    private void registerEventListener(NativeAd ad) {
        ad.setNativeEventListener(new NativeAd.NativeEventListener() {
            @Override
            public void onImpression(View view) {
            }

            @Override
            public void onClick(View view) {
                // Clicks are counted; impressions are not.
                AdClickStats.recordClick(appContext);
            }
        });
    }
}
