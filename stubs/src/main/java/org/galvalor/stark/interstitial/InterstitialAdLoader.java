// Stands in for the ad SDK (org.galvalor.stark): loads an interstitial for a unit. Each loadAd is
// answered once, on the main looper, with a placeholder ad made from the request.
package org.galvalor.stark.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.galvalor.stark.interstitial.listener.InterstitialAdListener;

public class InterstitialAdLoader {

    /** Set only by tests: every load then fails with NETWORK_NO_FILL. */
    public static boolean noFill;

    private final String sources;
    private InterstitialAdListener listener;

    private InterstitialAdLoader(Builder builder) {
        sources = builder.sources;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener current = listener;
                if (current == null) {
                    return;
                }
                if (noFill) {
                    current.onInterstitialAdError(InterstitialErrorCode.NETWORK_NO_FILL);
                } else {
                    current.onInterstitialAdLoaded(new InterstitialAd(typeOf(sources)));
                }
            }
        });
    }

    /** The source code before the first colon names the ad network, e.g. "an" of "an:7". */
    private static CustomEventType typeOf(String sources) {
        if (sources == null) {
            return CustomEventType.UNKNOWN;
        }
        int end = sources.indexOf(':');
        String code = (end < 0 ? sources : sources.substring(0, end)).trim();
        if ("an".equals(code)) {
            return CustomEventType.FACEBOOK_INTERSTITIAL;
        } else if ("ab".equals(code)) {
            return CustomEventType.ADMOB_INTERSTITIAL;
        }
        return CustomEventType.UNKNOWN;
    }

    public static class Builder {
        private String sources;

        public Builder(Context context, String unitId) {
        }

        /** The timeout is not used: the stand-in answers at once. */
        public Builder forInterstitialAdStrategy(String sources, long timeoutMs) {
            this.sources = sources;
            return this;
        }

        /** Not used by the stand-in. */
        public Builder setAdSourceExpiredTimeStrategy(String strategy) {
            return this;
        }

        public InterstitialAdLoader build() {
            return new InterstitialAdLoader(this);
        }
    }
}
