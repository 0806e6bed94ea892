/*
 * Fixes the result interstitials' file, a 60-second default request interval and the default
 * source list. The booster and battery results read the same file with slot suffixes 1 and 2, so
 * each can be switched and timed on its own.
 */
package app.config;

import android.content.Context;

/**
 * The interstitials of the result pages: slot 1 the booster result, slot 2 the battery result.
 * Settings are read from "locker_loading_result_Interstitial.prop".
 */
public class ResultInterstitialConfig extends AdSlotConfig {

    private static ResultInterstitialConfig instance;

    private ResultInterstitialConfig(Context context) {
        super(context, "locker_loading_result_Interstitial.prop", 60, "an1:7,ab0:5");
    }

    public static ResultInterstitialConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ResultInterstitialConfig.class) {
                if (instance == null) {
                    // Built once, on the application context.
                    instance = new ResultInterstitialConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
