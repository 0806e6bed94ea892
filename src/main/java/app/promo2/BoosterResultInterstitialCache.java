package app.promo2;

import android.content.Context;
import android.view.View;

import org.galvalor.stark.interstitial.comb.b_2;
import org.galvalor.stark.interstitial.comb.c_2;
import org.galvalor.stark.interstitial.comb.d_2;
import org.galvalor.stark.interstitial.comb.e_2;

import app.config.ResultInterstitialConfig;
import app.listener.InterstitialAdListener;
import app.prefs.SharedPrefs;

/**
 * Cache using slot 1 of ResultInterstitialConfig. BatteryResultInterstitialCache reads slot 2 of
 * the same config but stores its time under a different key.
 */
public class BoosterResultInterstitialCache {

    private static BoosterResultInterstitialCache instance;
    private Context app;

    private org.galvalor.stark.interstitial.comb.b_2 requestOptions;
    private org.galvalor.stark.interstitial.comb.c_2 loaderOptions;

    private e_2 loader;
    private d_2 interstitialAd;
    private InterstitialAdListener listener;

    private BoosterResultInterstitialCache(Context app) {
        this.app = app;
    }

    public static BoosterResultInterstitialCache getInstance(Context context) {
        if (instance == null) {
            synchronized (BoosterResultInterstitialCache.class) {
                if (instance == null) {
                    // Only the application context is kept, so the singleton holds no Activity.
                    instance = new BoosterResultInterstitialCache(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void requestAd(InterstitialAdListener listenerForActivity) {
        boolean isSDKRequestEnabled = ResultInterstitialConfig.getInstance(app).isEnabled(1);
        if (!isSDKRequestEnabled) {
            return;
        }

        // A cached ad is offered before the interval check, so it can be shown while new requests
        // are still blocked.
        if (interstitialAd != null) {
            boolean isShown = showCachedAd(listenerForActivity);
            if (isShown) {
                return;
            }
        }

        // The interval counts from the last loadAd call, whether it succeeded or not.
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
    private boolean showCachedAd(InterstitialAdListener listenerForActivity) {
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

    public void loadAd(InterstitialAdListener listenerForActivity) {
        // Callbacks read this field when they fire, so a later loadAd or release() changes who is
        // told.
        BoosterResultInterstitialCache.this.listener = listenerForActivity;

        long timeoutPerRequest = ResultInterstitialConfig.getInstance(app).getBestWaitingTime(1);
        long timeoutAll = ResultInterstitialConfig.getInstance(app).getTimeout(1);
        boolean isParallel = ResultInterstitialConfig.getInstance(app).isParallel(1);
        String strategy = ResultInterstitialConfig.getInstance(app).getExpireStrategy(1);
        String sourcesStr = ResultInterstitialConfig.getInstance(app).getSources(1);

        requestOptions = new b_2.a_2()
                .a(timeoutPerRequest)
                .a(isParallel)
                .a();

        loaderOptions = new c_2.a_2()
                .a(strategy)
                .a(sourcesStr, timeoutAll)
                .a(requestOptions)
                .a();

        loader = new e_2(app, loaderOptions, "M-SmartLockerFiv-AccelerResBackInter-0005");
        loader.b(new e_2.a_2() {
            @Override
            public void a(d_2 ad) {
                interstitialAd = ad;

                if (BoosterResultInterstitialCache.this.listener != null && interstitialAd != null) {

                    BoosterResultInterstitialCache.this.listener.onAdLoaded(interstitialAd);

                    showAd(BoosterResultInterstitialCache.this.listener);
                }
            }

            @Override
            public void a(String error) {
                if (BoosterResultInterstitialCache.this.listener != null) {
                    BoosterResultInterstitialCache.this.listener.onAdFailed();
                }
            }
        });

        // remember the request time for the request interval check
        SharedPrefs.putLong(app, "key_ad_booster_result_inters", System.currentTimeMillis());
    }

    public void showAd(final InterstitialAdListener originListener) {
        // Precondition: interstitialAd is non-null. Only c() is forwarded, as onAdClosed.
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

    public void release() {
        // interstitialAd stays set after release, so a later requestAd can still offer it.
        if (interstitialAd != null) {
            interstitialAd.a((d_2.b_2) null);
            interstitialAd.a((View) null);
        }

        if (loader != null) {
            loader.a(null);
        }

        if (BoosterResultInterstitialCache.this.listener != null) {
            BoosterResultInterstitialCache.this.listener = null;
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
        long previousTime = SharedPrefs.getLong(app, "key_ad_booster_result_inters", 0L);
        long minimumRequestTime = ResultInterstitialConfig.getInstance(app).getRequestInterval(1);

        // Example with an interval of 60000 ms and the last request at 1000000: at 1040000 it is
        // not expired, and at 1060001 it is. A stored time equal to or later than now also counts
        // as expired.
        expired = currentTime <= previousTime || currentTime - previousTime > minimumRequestTime;

        return expired;
    }
}
