// Stands in for the ad SDK (org.galvalor.stark): why an interstitial load failed.
package org.galvalor.stark.interstitial;

public enum InterstitialErrorCode {
    NETWORK_RETURN_NULL_RESULT,
    NETWORK_NO_FILL
}
