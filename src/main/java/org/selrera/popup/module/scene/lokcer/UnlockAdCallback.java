/*
 * Results of an UnlockAdManager load; SceneUnlock acts only on onAdLoaded.
 */
package org.selrera.popup.module.scene.lokcer;

import org.galvalor.stark.interstitial.comb.CachedAd;

public interface UnlockAdCallback {
    void onAdLoaded(CachedAd ad);
    void onAdFailed();
    void onAdClosed();
}
