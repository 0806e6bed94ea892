// Stands in for the ad SDK (org.galvalor.stark): the ad source of an interstitial.
package org.galvalor.stark.interstitial;

public enum CustomEventType {
    UNKNOWN,
    FACEBOOK_INTERSTITIAL,
    ADMOB_INTERSTITIAL,
    INMOBI_INTERSTITIAL
}
