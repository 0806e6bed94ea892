// Stands in for the ad SDK (org.galvalor.stark): load options of a native ad request. The
// stand-in loader acts on none of them.
package org.galvalor.stark.nativeads;

public class NativeAdOptions {

    public enum NativeAdContainerType {
        WINDOW_FOR_CARD
    }

    public static class Builder {

        public Builder setPrepareIcon(boolean prepareIcon) {
            return this;
        }

        public Builder setPrepareBanner(boolean prepareBanner) {
            return this;
        }

        public Builder setParallelRequest(boolean parallelRequest) {
            return this;
        }

        public Builder setBestWaitingTime(long bestWaitingTime) {
            return this;
        }

        public Builder setCheckFbApp(boolean checkFbApp) {
            return this;
        }

        public Builder setAdSourceExpireTimeStrategy(String strategy) {
            return this;
        }

        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setNativeAdContainer(NativeAdContainerType container) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
