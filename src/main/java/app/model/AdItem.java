/*
 * A mutable holder for one native ad; it is null until setNativeAd is called, so readers must
 * allow for null.
 */
package app.model;

import org.galvalor.stark.nativeads.NativeAd;

/**
 * The locker's native ad, posted as sticky 386.
 */
public class AdItem {
    private NativeAd nativeAd;

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
