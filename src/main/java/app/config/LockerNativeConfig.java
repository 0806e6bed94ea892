/*
 * Fixes the locker native ads' file, a 120-second default request interval and the default source
 * list. Both styles share the file and differ only in the slot suffix of their keys, e.g.
 * "ad.enable.1" and "ad.enable.2".
 */
package app.config;

import android.content.Context;

/**
 * The native ads of the charging locker: style 1 on the locker screen, style 2 on unlock (the
 * slot is the style). Settings are read from "locker_ads.prop".
 */
public class LockerNativeConfig extends AdSlotConfig {

    private static LockerNativeConfig instance;

    private LockerNativeConfig(Context context) {
        super(context, "locker_ads.prop", 120, "an:7,ab:5");
    }

    public static LockerNativeConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (LockerNativeConfig.class) {
                if (instance == null) {
                    // Built once, on the application context.
                    instance = new LockerNativeConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
}
