// Stands in for the ad SDK (org.galvalor.stark): the result of an interstitial load.
package org.galvalor.stark.interstitial.listener;

import org.galvalor.stark.interstitial.InterstitialAd;
import org.galvalor.stark.interstitial.InterstitialErrorCode;

public interface InterstitialAdListener {
    void onInterstitialAdError(InterstitialErrorCode errorCode);

    void onInterstitialAdLoaded(InterstitialAd interstitialAd);
}
