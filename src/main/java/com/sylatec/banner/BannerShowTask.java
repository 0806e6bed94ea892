/*
 * Sets the container's visibility and records the new state in manager.isShowAd. The flag is
 * updated even when the container is null.
 */
package com.sylatec.banner;

import android.view.View;

/**
 * Shows or hides the banner container on the UI thread posted by setBannerAdShow.
 */
class BannerShowTask implements Runnable {
    final BannerAdManager manager;
    final boolean show;

    BannerShowTask(BannerAdManager manager, boolean show) {
        this.manager = manager;
        this.show = show;
    }

    @Override
    public void run() {
        if (manager.frameLayoutBanner != null) {
            manager.frameLayoutBanner.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        manager.isShowAd = show;
    }
}
