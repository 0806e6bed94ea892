/*
 * Runs on the activity's UI thread to start one native banner load for a fixed placement id. It
 * reads the source strategy, expiry strategy and timeout from BannerAdProp and builds a
 * NativeAdLoader that prepares icon and banner with sound on. Results go to a BannerAdListener,
 * which reads manager and activity back from this task.
 */
package com.sylatec.banner;

import android.app.Activity;

import com.sylatec.BannerAdProp;

import org.galvalor.stark.nativeads.NativeAdLoader;
import org.galvalor.stark.nativeads.NativeAdOptions;

class BannerLoadTask implements Runnable {
    final BannerAdManager manager;
    final Activity activity;

    BannerLoadTask(BannerAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        String sourceStrategy = BannerAdProp.getInstance(activity).getSourceStrategy();
        String expireTimeStrategy = BannerAdProp.getInstance(activity).getExpireTime();
        long loadTimeoutMillis = BannerAdProp.getInstance(activity).getLoadTimeoutMillis();
        NativeAdLoader loader = new NativeAdLoader.Builder(activity.getApplicationContext(), "M-GameV1-GameBottom-Banner-0006")
                .forNativeAdSourcesByStrategy(sourceStrategy, loadTimeoutMillis)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setPrepareIcon(true)
                        .setPrepareBanner(true)
                        .setMuted(false)
                        .setAdSourceExpireTimeStrategy(expireTimeStrategy)
                        .build())
                .build();
        // The listener is attached before loadAd so that the load's result has a receiver.
        loader.setNativeAdListener(new BannerAdListener(this));
        loader.loadAd();
    }
}
