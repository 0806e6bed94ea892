/*
 * The answer is exactly BatteryLocker.isEnabled for the given context, and nothing else is
 * checked.
 */
package app.show;

import android.content.Context;

import com.taldario.battery.BatteryLocker;

/**
 * Whether the locker screen, where the weather cards show, is in use.
 */
public class ActivityGate {

    public static boolean canShow(Context context) {
        return BatteryLocker.isEnabled(context);
    }
}
