// Stands in for the ad SDK (org.galvalor.stark): the ad source of a native ad.
package org.galvalor.stark.nativeads;

public enum CustomEventType {
    UNKNOWN,
    FACEBOOK_NATIVE,
    ADMOB_NATIVE,
    MY_TARGET_NATIVE,
    APP_LOVIN_NATIVE,
    UNION_OFFER,
    UNION_RECOMMEND_NATIVE,
    FAMILY_APP_UNION
}
