/*
 * Receives one native cache request's outcome: either the loaded ad, or an error object whose type
 * is not fixed.
 */
package app.listener;

import org.galvalor.stark.nativeads.NativeAd;

/**
 * The result of a native cache request (LockerNativeCache, UnlockNativeCache). A failure carries
 * the error, e.g. the error code as text.
 */
public interface NativeAdCallback {
    void onAdLoaded(NativeAd nativeAd);

    void onAdFailed(Object error);
}
