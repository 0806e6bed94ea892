/*
 * Preloads native ads into a list that holds at most one entry, for later display. prepareAd
 * promotes the list's first ad to nativeAd. It then starts a load only when the config enables it,
 * the current ad is no longer usable, the request interval has passed and no loader is busy.
 * loadAd tears down the previous loader and current ad, builds a new loader from config entry 1
 * and records the request time. A successful load destroys every older listed ad and adds the new
 * one. getCachedAd returns the listed ad with a click listener attached if it is still showable,
 * and release destroys the current ad only once it is used or stale.
 */
package app.promo2;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.nativeads.CustomEventType;
import org.galvalor.stark.nativeads.Listener.NativeAdListener;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.NativeAdOptions;
import org.galvalor.stark.nativeads.NativeErrorCode;

import app.config.BoosterNativeConfig;
import app.storage.PrefsStore;

public class BoosterNativeCache {

    private static BoosterNativeCache instance;
    private String placementId = "M-SmartLockerFiv-AccelerResNative-0003";

    public interface ClickListener {
        void onClick();
    }

    private Context app;
    private NativeAd nativeAd;
    private NativeAdLoader nativeLoader;
    private ClickListener clickListener;
    /**
     * Holds at most one ad, because each successful load destroys and clears the older entries
     * before adding the new one.
     */
    private List<NativeAd> adList = new ArrayList<>();

    private BoosterNativeCache(Context context) {
        this.app = context.getApplicationContext();
    }

    public static BoosterNativeCache getInstance(Context context) {
        if (instance == null) {
            synchronized (BoosterNativeCache.class) {
                if (instance == null) {
                    instance = new BoosterNativeCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Also true when the clock is before the last request time.
     */
    public boolean isExpired() {
        boolean expired;
        long currentTime = System.currentTimeMillis();
        long previousTime = PrefsStore.getLong(app, "key_ad_booster_native", 0L);
        long minimumRequestTime = BoosterNativeConfig.getInstance(app).getRequestInterval(1);

        expired = currentTime <= previousTime || currentTime - previousTime > minimumRequestTime;

        return expired;
    }

    public void prepareAd() {
        // Recreates the list if it has been set to null.
        if (adList == null) {
            adList = new ArrayList<>();
        }

        // Promotion happens before the config check, so nativeAd follows the list even when
        // loading is disabled.
        if (adList.size() > 0) {
            nativeAd = adList.get(0);
        }

        if (!BoosterNativeConfig.getInstance(app).isEnabled(1)) {
            return;
        }

        // An ad counts as usable unless it is destroyed, expired or has recorded an impression; a
        // click alone does not invalidate it here.
        if (nativeAd != null && hasValidAd()) {
            return;
        }

        // Example: with an interval of 60000, a call 20000 ms after the last load returns here and
        // one 90000 ms after goes on.
        if (!isExpired()) {
            return;
        }

        if (nativeLoader != null && nativeLoader.isLoading()) {
            return;
        }

        loadAd();
    }

    private boolean hasValidAd() {
        return nativeAd != null && !nativeAd.isDestroyed() && !nativeAd.isExpired() && !nativeAd.isRecordedImpression();
    }

    /**
     * @return the cached ad if it can still be shown, otherwise null
     */
    public NativeAd getCachedAd() {
        // Each call registers a fresh event listener on the returned ad, replacing any earlier
        // one.
        if (BoosterNativeConfig.getInstance(app).isEnabled(1) && adList != null && adList.size() > 0) {

            nativeAd = adList.get(0);

            if (nativeAd != null && !nativeAd.isExpired() && !nativeAd.isRecordedImpression() && !nativeAd.isDestroyed()) {
                registerEventListener(nativeAd);
                return nativeAd;
            }

        }

        return null;
    }

    private void destroyAd(NativeAd nativeAd) {
        // Used to tear down ads as they leave the list: content is cleared and the listener
        // detached before destroy.
        nativeAd.clear(null);
        nativeAd.setNativeEventListener(null);
        nativeAd.destroy();
    }

    public void loadAd() {
        String sources = BoosterNativeConfig.getInstance(app).getSources(1);
        long timeout = BoosterNativeConfig.getInstance(app).getTimeout(1);
        long bestTime = BoosterNativeConfig.getInstance(app).getBestWaitingTime(1);
        boolean parallel = BoosterNativeConfig.getInstance(app).isParallel(1);
        String adSourceExpireTimeStrategy = BoosterNativeConfig.getInstance(app).getExpireStrategy(1);

        // The previous loader has its listener removed before being destroyed, so its result can
        // no longer enter the list.
        if (nativeLoader != null) {
            nativeLoader.setNativeAdListener(null);
            nativeLoader.destroy();
        }

        if (this.nativeAd != null) {
            this.nativeAd.setNativeEventListener(null);
            this.nativeAd.destroy();
        }

        nativeLoader = new NativeAdLoader.Builder(app, placementId)
                .forNativeAdSourcesByStrategy(sources, timeout)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setParallelRequest(parallel)
                        .setBestWaitingTime(bestTime)
                        .setAdSourceExpireTimeStrategy(adSourceExpireTimeStrategy)
                        .build())
                .build();

        // The request time stored after loadAd is written when the load starts, so the interval
        // also runs after a failure.
        nativeLoader.setNativeAdListener(new NativeAdListener() {

            @Override
            public void onNativeLoad(NativeAd nativeAd) {
                if (nativeAd == null) {
                    // A null ad is routed to onNativeFail, which ignores it.
                    onNativeFail(null);
                } else {
                    if (adList == null) {
                        adList = new ArrayList<>();
                    }

                    // keep only the newest ad
                    if (adList.size() > 0) {
                        // The count is taken once, so the loop covers the list as it stood before
                        // the new ad is added.
                        int count = adList.size();
                        for (int i = 0; i < count; i++) {
                            destroyAd(adList.get(i));
                        }

                        adList.clear();
                    }

                    adList.add(nativeAd);
                }

            }

            @Override
            public void onNativeFail(NativeErrorCode nativeErrorCode) {
            }
        });
        nativeLoader.loadAd();

        // remember the request time for the request interval check
        PrefsStore.putLong(app, "key_ad_booster_native", System.currentTimeMillis());
    }

    private void registerEventListener(NativeAd ad) {
        ad.setNativeEventListener(new NativeAd.NativeEventListener() {
            @Override
            public void onImpression(View view) {
                if (ad != null) {
                    CustomEventType customEventType = ad.getCustomEventType();
                    // Every event type takes the default branch, so an impression does nothing
                    // more.
                    switch (customEventType) {
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onClick(View view) {
                if (ad != null) {
                    CustomEventType customEventType = ad.getCustomEventType();
                    switch (customEventType) {
                        default:
                            // Clicks of every type are passed to clickListener when one is set.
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

            // An untouched, unexpired ad survives release in nativeAd for later use; a clicked,
            // impressed, expired or destroyed ad is destroyed and dropped.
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
