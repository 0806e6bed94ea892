package app.promo2;

import android.content.Context;
import android.view.View;

import org.galvalor.stark.interstitial.comb.b_2;
import org.galvalor.stark.interstitial.comb.c_2;
import org.galvalor.stark.interstitial.comb.d_2;
import org.galvalor.stark.interstitial.comb.e_2;

import app.config.SlideUnlockInterstitialConfig;
import app.listener.InterstitialAdListener;
import app.prefs.SharedPrefs;

/**
 * Interstitial cache whose config takes no slot index. Its request time has its own preferences
 * key.
 */
public class SlideUnlockInterstitialCache {

    private static SlideUnlockInterstitialCache instance;
    private Context appContext;

    private org.galvalor.stark.interstitial.comb.b_2 requestOptions;
    private org.galvalor.stark.interstitial.comb.c_2 loaderOptions;

    private e_2 loader;
    private d_2 interstitialAd;
    private InterstitialAdListener listener;

    private SlideUnlockInterstitialCache(Context context) {
        // The context is stored as given; getInstance passes only the application context.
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

    public void requestAd(InterstitialAdListener listenerForActivity) {
        boolean isSDKRequestEnabled = SlideUnlockInterstitialConfig.getInstance(appContext).isEnabled();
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

        // The interval counts from the last loadAd call, successful or not.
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
        // Callbacks read this field when they fire, so only the latest caller is told, and nobody
        // is told after release().
        SlideUnlockInterstitialCache.this.listener = listenerForActivity;

        long timeoutPerRequest = SlideUnlockInterstitialConfig.getInstance(appContext).getBestWaitingTime();
        long timeoutAll = SlideUnlockInterstitialConfig.getInstance(appContext).getTimeout();
        boolean isParallel = SlideUnlockInterstitialConfig.getInstance(appContext).isParallel();
        String strategy = SlideUnlockInterstitialConfig.getInstance(appContext).getExpireStrategy();
        String sourcesStr = SlideUnlockInterstitialConfig.getInstance(appContext).getSources();

        requestOptions = new b_2.a_2()
                .a(timeoutPerRequest)
                .a(isParallel)
                .a();

        loaderOptions = new c_2.a_2()
                .a(sourcesStr, timeoutAll)
                .a(strategy)
                .a(requestOptions)
                .a();

        loader = new e_2(appContext, loaderOptions, "M-SmartLockerSlideUnlocker-Inter-0011");
        loader.b(new e_2.a_2() {
            @Override
            public void a(d_2 ad) {
                interstitialAd = ad;

                if (SlideUnlockInterstitialCache.this.listener != null && interstitialAd != null) {

                    SlideUnlockInterstitialCache.this.listener.onAdLoaded(interstitialAd);

                    showAd(SlideUnlockInterstitialCache.this.listener);
                }
            }

            @Override
            public void a(String error) {
                if (SlideUnlockInterstitialCache.this.listener != null) {
                    SlideUnlockInterstitialCache.this.listener.onAdFailed();
                }
            }
        });

        // remember the request time for the request interval check
        SharedPrefs.putLong(appContext, "key_ad_slide_unlock_inters", System.currentTimeMillis());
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
        // interstitialAd stays set after release, so requestAd can still offer it to the next
        // listener.
        if (interstitialAd != null) {
            interstitialAd.a((d_2.b_2) null);
            interstitialAd.a((View) null);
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
        long previousTime = SharedPrefs.getLong(appContext, "key_ad_slide_unlock_inters", 0L);
        long minimumRequestTime = SlideUnlockInterstitialConfig.getInstance(appContext).getRequestInterval();

        // Example with an interval of 10000 ms and the last request at 300000: at 305000 it is not
        // expired, and at 310001 it is. A stored time equal to or later than now also counts as
        // expired.
        expired = currentTime <= previousTime || currentTime - previousTime > minimumRequestTime;

        return expired;
    }
}
