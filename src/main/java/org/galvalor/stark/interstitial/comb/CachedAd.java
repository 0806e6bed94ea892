/*
 * Wraps one loaded SDK ad together with the state used to decide whether it can still be shown.
 * Expiry counts from construction, the ready flag is set by markReady, and isInvalid checks the
 * SDK object. Neither constructor sets the public nativeAd or interstitialAd; they are assigned
 * afterwards, and only the one matching adType is consulted by isInvalid. The interstitial display
 * callback and destroy both remove this object from AdCache, so a shown or destroyed ad is not
 * handed out again.
 */
package org.galvalor.stark.interstitial.comb;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.galvalor.stark.interstitial.InterstitialAd;
import org.galvalor.stark.interstitial.comb.activity.NativeAdActivity;
import org.galvalor.stark.interstitial.comb.cache.AdCache;
import org.galvalor.stark.nativeads.NativeAd;

/**
 * A loaded ad of one unit, native (ad type 1, shown by NativeAdActivity) or interstitial (ad type
 * 2), as StrategyAdLoader delivers and AdCache keeps it.
 */
public class CachedAd {

    public interface EventListener {
        void onImpression();

        void onClick();

        void onDestroy();
    }

    public NativeAd nativeAd;
    public InterstitialAd interstitialAd;

    private Context context;
    private int adType;
    private String unitId;
    private long expireTime;
    private int viewMode;
    private String strategy;
    /**
     * Stamped when the object is built, so isExpired measures age since load, not since markReady.
     */
    private long createTime = System.currentTimeMillis();
    private EventListener eventListener;
    private boolean ready;
    private boolean destroyed;

    /**
     * When the shorter constructor is used, viewMode stays 0 and strategy stays null.
     */
    public CachedAd(Context context, int adType, String unitId, long expireTime, int viewMode,
                    String clickStrategy, boolean checkFbApp) {
        this(context, adType, unitId, expireTime, checkFbApp);
        this.viewMode = viewMode;
        this.strategy = clickStrategy;
    }

    public CachedAd(Context context, int adType, String unitId, long expireTime, boolean checkFbApp) {
        this.context = context.getApplicationContext();
        this.adType = adType;
        this.unitId = unitId;
        this.expireTime = expireTime;
    }

    public int getAdType() {
        return adType;
    }

    public int getViewMode() {
        return viewMode;
    }

    /** The sources whose clicks follow the view mode, e.g. "an,ab,". */
    public String getStrategy() {
        return strategy;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void markReady() {
        ready = true;
    }

    /** True once markReady announced the ad for showing. */
    public boolean isReady() {
        return ready;
    }

    /** True once expireTime has passed since the ad was loaded. */
    public boolean isExpired() {
        // The check is strictly greater-than. With an expireTime of 1800000, the ad becomes
        // expired 1800001 ms after construction.
        return System.currentTimeMillis() - createTime > expireTime;
    }

    /** True when the SDK ad is missing, destroyed, or was already shown. */
    public boolean isInvalid() {
        // Ad type 1 checks the native ad, and every other type is treated as interstitial. An ad
        // that already recorded an impression or was shown counts as invalid.
        if (adType == 1) {
            return nativeAd == null || nativeAd.isDestroyed() || nativeAd.isRecordedImpression();
        }
        return interstitialAd == null || interstitialAd.isDestroyed() || interstitialAd.isShown();
    }

    /**
     * A native ad opens NativeAdActivity, which reads this unit's ad from AdCache; an interstitial
     * shows itself, and its close is reported as onDestroy.
     */
    public void show() {
        if (adType == 1) {
            Intent intent = new Intent(context, NativeAdActivity.class);
            // This flag is needed because context is the application context, not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The activity finds the ad in AdCache by this id, so the ad must still be cached when
            // the activity starts.
            intent.putExtra("unitId", unitId);
            context.startActivity(intent);
        } else if (interstitialAd != null) {
            interstitialAd.setDisplayListener(new InterstitialAd.DisplayListener() {
                @Override
                public void onDisplayed() {
                    // The ad is dropped from the cache as soon as it is on screen, so this unit
                    // will not hand it out again.
                    AdCache.getInstance().removeAd(unitId, CachedAd.this);
                    if (eventListener != null) {
                        eventListener.onImpression();
                    }
                }

                @Override
                public void onClosed() {
                    if (eventListener != null) {
                        eventListener.onDestroy();
                    }
                }
            });
            interstitialAd.show();
        }
    }

    /** Unbinds a native ad from its views; the view may be null. */
    public void clear(View view) {
        if (nativeAd != null) {
            nativeAd.clear(view);
        }
    }

    /** Releases the SDK ad and drops it from AdCache; repeated calls do nothing. */
    public void destroy() {
        // The flag makes destroy idempotent. On the first call, removeAd runs even when both SDK
        // ads are null.
        if (destroyed) {
            return;
        }
        destroyed = true;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        AdCache.getInstance().removeAd(unitId, this);
    }
}
