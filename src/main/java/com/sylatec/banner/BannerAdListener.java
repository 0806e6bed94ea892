/*
 * Gets the result of a banner load started by BannerLoadTask. On success it adds a fresh banner
 * container to the task's activity and binds the ad into it, and on failure it only logs.
 */
package com.sylatec.banner;

import com.sylatec.XalLoggerUtils;
import com.xal.lib.R;

import org.galvalor.stark.nativeads.Listener.NativeAdListener;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeErrorCode;
import org.galvalor.stark.nativeads.ViewBinder;

class BannerAdListener implements NativeAdListener {
    final BannerLoadTask loadTask;

    BannerAdListener(BannerLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onNativeLoad(NativeAd ad) {
        if (ad == null) return;

        // An ad whose impression was already recorded is not added, bound or logged again.
        if (!ad.isRecordedImpression()) {
            loadTask.manager.addBannerView(loadTask.activity);
            ad.prepare(new ViewBinder.Builder(loadTask.manager.frameLayoutBanner).adChoiceViewGroupId(R.id.game_ad_banner).build());
            // A success logs 1 and 1001 and a failure logs 2 and 1002, both under the same
            // placement id that the loader uses.
            XalLoggerUtils.logXalAdRequestOperation(1, 1001, "M-GameV1-GameBottom-Banner-0006", 3);
        }
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        XalLoggerUtils.logXalAdRequestOperation(2, 1002, "M-GameV1-GameBottom-Banner-0006", 3);
    }
}
