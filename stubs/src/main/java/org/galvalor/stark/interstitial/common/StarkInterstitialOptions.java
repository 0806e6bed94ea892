// Stands in for the ad SDK (org.galvalor.stark): start-up options of the interstitial SDK.
package org.galvalor.stark.interstitial.common;

import java.util.ArrayList;
import java.util.List;

import org.galvalor.stark.interstitial.CustomEventType;

public class StarkInterstitialOptions {

    final List<CustomEventType> initSources;

    private StarkInterstitialOptions(Builder builder) {
        initSources = builder.initSources;
    }

    public static class Builder {
        private final List<CustomEventType> initSources = new ArrayList<>();

        public Builder addInitSource(CustomEventType source) {
            initSources.add(source);
            return this;
        }

        public StarkInterstitialOptions build() {
            return new StarkInterstitialOptions(this);
        }
    }
}
