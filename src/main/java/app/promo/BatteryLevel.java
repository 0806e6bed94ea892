/*
 * Reads the current charge on demand as a fraction from 0 to 1. A value of 0 also stands for no
 * reading.
 */
package app.promo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The battery level read from the sticky ACTION_BATTERY_CHANGED broadcast, as a fraction.
 */
public class BatteryLevel {
    private final Context context;

    public BatteryLevel(Context context) {
        this.context = context;
    }

    /**
     * Level divided by scale, from 0 to 1; for example level 85 of scale 100 gives 0.85. With no
     * sticky broadcast or no scale the level reads as 0.
     */
    public float getLevel() {
        // Registering a null receiver only returns the last sticky battery intent. Nothing is
        // subscribed, so nothing needs unregistering.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return 0f;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The -1 defaults mark a missing extra. A zero scale is rejected too, because float
        // division by it would give infinity or NaN.
        if (level < 0 || scale <= 0) {
            return 0f;
        }
        return level / (float) scale;
    }
}
