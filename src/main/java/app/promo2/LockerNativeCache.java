/*
 * Loads one native ad for the locker screen and hands it to a NativeAdCallback. requestAd reuses
 * the current ad if it is not destroyed, expired, clicked or impressed. Otherwise it loads a new
 * one, but only after the request interval since the shared timestamp and only when no loader is
 * busy. loadAd destroys the previous loader and ad, builds a new loader from config entry 1,
 * records the request time, and on success stores the ad, reports it and attaches an event
 * listener that counts clicks. release tears down the loader and destroys the ad only once it is
 * used or stale.
 */
package app.promo2;

import android.content.Context;
import android.view.View;

import org.galvalor.stark.nativeads.CustomEventType;
import org.galvalor.stark.nativeads.Listener.NativeAdListener;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.NativeAdOptions;
import org.galvalor.stark.nativeads.NativeErrorCode;

import app.config.LockerNativeConfig;
import app.listener.NativeAdCallback;
import app.storage.PrefsStore;
import app.stats.AdClickStats;

public class LockerNativeCache {

    public interface ClickListener {
        void onClick();
    }

    private static LockerNativeCache instance;

    private Context appContext;
    /**
     * Set only in the load callback when a listener exists; release keeps an unused ad here for
     * the next requestAd.
     */
    private NativeAd nativeAd;
    private NativeAdLoader nativeLoader;
    /**
     * Receives click events from registerEventListener when set.
     */
    private ClickListener clickListener;

    private LockerNativeCache(Context context) {
        appContext = context.getApplicationContext();
    }

    public static LockerNativeCache getInstance(Context context) {
        if (instance == null) {
            synchronized (LockerNativeCache.class) {
                if (instance == null) {
                    // Only the application context is held by the singleton.
                    instance = new LockerNativeCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Also true when the clock is before the last request time.
     *
     * @return true if the request interval for the given style has passed
     */
    public boolean isExpiredFor(int adStyle) {
        boolean expired;
        long currentTime = System.currentTimeMillis();
        // One timestamp is shared by every ad style; only the interval depends on adStyle.
        long previousTime = PrefsStore.getLong(appContext, "key_ad_locker_request_time", 0L);
        long minimumRequestTime = LockerNativeConfig.getInstance(appContext).getRequestInterval(adStyle);

        // Worked example with an interval of 60000: previous 300000 and now 330000 gives 30000,
        // not expired; now 400000 gives 100000, expired; a missing timestamp reads as 0, so any
        // current time above the interval counts as expired.
        expired = currentTime <= previousTime || currentTime - previousTime > minimumRequestTime;

        return expired;
    }

    public void requestAd(NativeAdCallback callback) {
        if (!LockerNativeConfig.getInstance(appContext).isEnabled(1)) {
            return;
        }

        if (nativeAd != null) {
            // A null callback makes showCachedAd destroy the ad and return false, after which a
            // load may start whose result is then not stored.
            if (showCachedAd(callback)) {
                return;
            }
        }

        if (!isExpiredFor(1)) {
            return;
        }

        // Stops a second load while one is running; the running load reports to the callback it
        // was started with.
        if (nativeLoader != null && nativeLoader.isLoading()) {
            return;
        }

        loadAd(callback);
    }

    /**
     * Hands a still usable cached ad to the listener; otherwise destroys the cached ad.
     *
     * @param callback
     * @return true if cached ad is shown
     */
    private boolean showCachedAd(NativeAdCallback callback) {
        // Requires nativeAd to be non-null, which requestAd ensures; unlike the release rule, a
        // clicked ad is refused here too.
        if (!nativeAd.isDestroyed() && !nativeAd.isExpired() && !nativeAd.isClicked() && !nativeAd.isRecordedImpression() && callback != null) {
            callback.onAdLoaded(nativeAd);

            registerEventListener(nativeAd);

            return true;
        }

        if (nativeAd != null) {
            // The destroyed ad stays in nativeAd, so the next request repeats this check.
            destroyAd(nativeAd);
        }

        return false;
    }

    private void destroyAd(NativeAd nativeAd) {
        // Content is cleared and the listener detached before destroy.
        nativeAd.clear(null);
        nativeAd.setNativeEventListener(null);
        nativeAd.destroy();
    }

    public void loadAd(NativeAdCallback listener) {
        String sources = LockerNativeConfig.getInstance(appContext).getSources(1);
        long timeout = LockerNativeConfig.getInstance(appContext).getTimeout(1);
        long bestTime = LockerNativeConfig.getInstance(appContext).getBestWaitingTime(1);
        boolean parallel = LockerNativeConfig.getInstance(appContext).isParallel(1);
        String adSourceExpireTimeStrategy = LockerNativeConfig.getInstance(appContext).getExpireStrategy(1);

        // The old loader loses its listener first, so its late result cannot replace the new ad.
        if (nativeLoader != null) {
            nativeLoader.setNativeAdListener(null);
            nativeLoader.destroy();
        }

        if (this.nativeAd != null) {
            this.nativeAd.setNativeEventListener(null);
            this.nativeAd.destroy();
        }

        nativeLoader = new NativeAdLoader.Builder(appContext, "M-SmartLockerFiv-Main-0001")
                .forNativeAdSourcesByStrategy(sources, timeout)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setParallelRequest(parallel)
                        .setBestWaitingTime(bestTime)
                        .setNativeAdContainer(NativeAdOptions.NativeAdContainerType.WINDOW_FOR_CARD)
                        .setAdSourceExpireTimeStrategy(adSourceExpireTimeStrategy)
                        .build())
                .build();

        // The callback captures the listener passed to this call, not a field, and the request
        // time stored after loadAd is written at once.
        nativeLoader.setNativeAdListener(new NativeAdListener() {

            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                if (nativeAd == null) {
                    // A null ad is handled as a failure, so the callback gets onAdFailed with the
                    // text "null", which is what String.valueOf produces for a null code.
                    onNativeFail(null);
                } else {
                    // With no listener, the loaded ad is neither stored nor registered.
                    if (listener != null) {

                        LockerNativeCache.this.nativeAd = nativeAd;
                        listener.onAdLoaded(LockerNativeCache.this.nativeAd);

                        registerEventListener(LockerNativeCache.this.nativeAd);
                    }
                }
            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
                if (listener != null) {
                    listener.onAdFailed(String.valueOf(nativeErrorCode));
                }
            }
        });
        nativeLoader.loadAd();

        // remember the request time for the request interval check
        PrefsStore.putLong(appContext, "key_ad_locker_request_time", System.currentTimeMillis());
    }

    private void registerEventListener(NativeAd ad) {
        ad.setNativeEventListener(new NativeAd.NativeEventListener() {
            @Override
            public void onImpression(View view) {
                if (ad != null) {
                    CustomEventType customEventType = ad.getCustomEventType();
                    switch (customEventType) {
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onClick(View view) {
                // Every click is counted before the type check, whatever the event type.
                AdClickStats.recordClick(appContext);

                if (ad != null) {
                    CustomEventType customEventType = ad.getCustomEventType();
                    // All event types take the default branch and reach clickListener if it is
                    // set.
                    switch (customEventType) {
                        default:
                            if (clickListener != null) {
                                clickListener.onClick();
                            }
                            break;
                    }
                }
            }
        });
    }

    public void release() {
        if (nativeLoader != null) {
            nativeLoader.setNativeAdListener(null);
            nativeLoader.destroy();
        }

        if (nativeAd != null) {
            nativeAd.setNativeEventListener(null);

            nativeAd.clear(null);

            // An unused, unexpired ad stays cached after release; a clicked, impressed, expired or
            // destroyed one is destroyed and cleared.
            if ((nativeAd.isClicked() || nativeAd.isRecordedImpression() || nativeAd.isExpired() || nativeAd.isDestroyed())) {
                nativeAd.destroy();
                nativeAd = null;
            }
        }

        if (clickListener != null) {
            clickListener = null;
        }
    }


}
