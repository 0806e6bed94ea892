// Stands in for the ad SDK (org.galvalor.stark): holder of the native load callback.
package org.galvalor.stark.nativeads;

public class Listener {

    public interface NativeAdListener {
        void onNativeLoad(NativeAd ad);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
