package app.promo2;

import android.content.Context;
import android.view.View;

import org.galvalor.stark.interstitial.comb.b_2;
import org.galvalor.stark.interstitial.comb.c_2;
import org.galvalor.stark.interstitial.comb.d_2;
import org.galvalor.stark.interstitial.comb.e_2;

import app.config.AnimEndInterstitialConfig;
import app.listener.AnimEndAdListener;
import app.prefs.SharedPrefs;

/**
 * Cache for one interstitial placement driven by slot 1 of AnimEndInterstitialConfig. Its request
 * time has its own preferences key.
 */
public class AnimEndInterstitialCache {

    private static AnimEndInterstitialCache instance;
    private Context app;

    private org.galvalor.stark.interstitial.comb.b_2 requestOptions;
    private org.galvalor.stark.interstitial.comb.c_2 loaderOptions;

    private e_2 loader;
    private d_2 interstitialAd;
    private AnimEndAdListener listener;

    private AnimEndInterstitialCache(Context app) {
        this.app = app;
    }

    public static AnimEndInterstitialCache getInstance(Context context) {
        if (instance == null) {
            synchronized (AnimEndInterstitialCache.class) {
                if (instance == null) {
                    // Only the application context is kept, so no Activity outlives its screen
                    // through this singleton.
                    instance = new AnimEndInterstitialCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void requestAd(AnimEndAdListener listenerForActivity) {
        boolean isSDKRequestEnabled = AnimEndInterstitialConfig.getInstance(app).isEnabled(1);
        if (!isSDKRequestEnabled) {
            return;
        }

        // A cached ad is offered before the interval check, so showing it never waits for the
        // interval.
        if (interstitialAd != null) {
            boolean isShown = showCachedAd(listenerForActivity);
            if (isShown) {
                return;
            }
        }

        // The interval counts from the last loadAd call, even if that load failed.
        boolean isAdExpired = isExpired();
        if (!isAdExpired) {
            return;
        }

        if (loader != null && loader.b()) {
            return;
        }

        loadAd(listenerForActivity);
    }

    /** Hands a still usable cached ad to the listener; otherwise drops the cached ad. */
    private boolean showCachedAd(AnimEndAdListener listenerForActivity) {
        // With a null listener the cached ad is never offered.
        if (interstitialAd != null && !interstitialAd.e() && !interstitialAd.f() && listenerForActivity != null) {
            listenerForActivity.onAdLoaded(interstitialAd);
            showAd(listenerForActivity);

            return true;
        }

        if (interstitialAd != null) {
            interstitialAd.h();
        }

        return false;
    }

    public void loadAd(AnimEndAdListener listenerForActivity) {
        // Each call replaces the field. Callbacks read it when they fire, so only the latest
        // caller is told, and nobody is told after release().
        AnimEndInterstitialCache.this.listener = listenerForActivity;

        long timeoutPerRequest = AnimEndInterstitialConfig.getInstance(app).getBestWaitingTime(1);
        long timeoutAll = AnimEndInterstitialConfig.getInstance(app).getTimeout(1);
        boolean isParallel = AnimEndInterstitialConfig.getInstance(app).isParallel(1);
        String strategy = AnimEndInterstitialConfig.getInstance(app).getExpireStrategy(1);
        String sourcesStr = AnimEndInterstitialConfig.getInstance(app).getSources(1);

        requestOptions = new b_2.a_2()
                .a(timeoutPerRequest)
                .a(isParallel)
                .a();

        loaderOptions = new c_2.a_2()
                .a(sourcesStr, timeoutAll)
                .a(strategy)
                .a(requestOptions)
                .a();

        loader = new e_2(app, loaderOptions, "M-SmartLockerFiv-AccelerResInter-0004");
        loader.b(new e_2.a_2() {
            @Override
            public void a(d_2 ad) {
                interstitialAd = ad;

                if (AnimEndInterstitialCache.this.listener != null && interstitialAd != null) {

                    AnimEndInterstitialCache.this.listener.onAdLoaded(interstitialAd);

                    showAd(AnimEndInterstitialCache.this.listener);
                }
            }

            @Override
            public void a(String error) {
                if (AnimEndInterstitialCache.this.listener != null) {
                    AnimEndInterstitialCache.this.listener.onAdFailed();
                }
            }
        });

        // remember the request time for the request interval check
        SharedPrefs.putLong(app, "key_ad_booster_anim_end_inters", System.currentTimeMillis());
    }

    public void release() {
        // interstitialAd stays set after release, so requestAd can offer it to the next listener.
        if (interstitialAd != null) {
            interstitialAd.a((d_2.b_2) null);
            interstitialAd.a((View) null);
        }

        if (loader != null) {
            loader.a(null);
        }

        if (listener != null) {
            listener = null;
        }
    }

    private void showAd(final AnimEndAdListener originListener) {
        // Does nothing when no ad has loaded yet.
        if (interstitialAd != null) {

            interstitialAd.a(new d_2.b_2() {
                @Override
                public void c() {
                    if (originListener != null) {
                        originListener.onAdClosed();
                    }
                }

                @Override
                public void a() {

                }

                @Override
                public void b() {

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
        long previousTime = SharedPrefs.getLong(app, "key_ad_booster_anim_end_inters", 0L);
        long minimumRequestTime = AnimEndInterstitialConfig.getInstance(app).getRequestInterval(1);

        // Example with an interval of 30000 ms and the last request at 500000: at 520000 it is not
        // expired, and at 530001 it is. A stored time equal to or later than now also counts as
        // expired.
        expired = currentTime <= previousTime || currentTime - previousTime > minimumRequestTime;

        return expired;
    }

}
