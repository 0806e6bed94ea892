/*
 * Fixes the booster native ad's file, a 60-second default request interval and its default source
 * list; getInstance creates the one shared instance on first use.
 */
package app.config;

import android.content.Context;

/**
 * The native ad of the booster result (slot 1). Settings are read from
 * "locker_loading_booster.prop".
 */
public class BoosterNativeConfig extends AdSlotConfig {

    private static BoosterNativeConfig instance;

    private BoosterNativeConfig(Context context) {
        super(context, "locker_loading_booster.prop", 60, "an:7,ab:5");
    }

    public static BoosterNativeConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (BoosterNativeConfig.class) {
                if (instance == null) {
                    // Built on the application context, like the other placement configs.
                    instance = new BoosterNativeConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
