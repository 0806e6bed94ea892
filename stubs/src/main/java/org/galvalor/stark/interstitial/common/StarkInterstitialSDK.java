// Stands in for the ad SDK (org.galvalor.stark): start-up of the interstitial SDK; it only keeps
// the options.
package org.galvalor.stark.interstitial.common;

import android.content.Context;

public class StarkInterstitialSDK {

    private static StarkInterstitialOptions options;

    public static void init(Context context, StarkInterstitialOptions initOptions) {
        options = initOptions;
    }
}
