/*
 * Fixes the anim-end interstitial's file, a 30-second default request interval and its default
 * source list, and keeps one shared instance.
 */
package app.config;

import android.content.Context;

/**
 * The interstitial shown when the boost animation ends (slot 1). Settings are read from
 * "locker_loading_anim_end_Interstitial.prop".
 */
public class AnimEndInterstitialConfig extends AdSlotConfig {

    private static AnimEndInterstitialConfig instance;

    private AnimEndInterstitialConfig(Context context) {
        super(context, "locker_loading_anim_end_Interstitial.prop", 30, "an1:7,ab0:5");
    }

    public static AnimEndInterstitialConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AnimEndInterstitialConfig.class) {
                if (instance == null) {
                    // The application context is used, so the shared instance does not hold on to
                    // the caller's activity or service.
                    instance = new AnimEndInterstitialConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
