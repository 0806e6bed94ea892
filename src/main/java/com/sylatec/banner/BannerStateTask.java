/*
 * Recomputes manager.isShowAd from the container. It is true only when the container exists, is
 * attached to a parent and is visible, so a detached or hidden banner reads as not shown.
 */
package com.sylatec.banner;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Reads the banner state back from the container on the UI thread posted by isBannerAdShow.
 */
class BannerStateTask implements Runnable {
    final BannerAdManager manager;

    BannerStateTask(BannerAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        FrameLayout banner = manager.frameLayoutBanner;
        manager.isShowAd = banner != null && banner.getParent() != null
                && banner.getVisibility() == View.VISIBLE;
    }
}
