/*
 * Adds one to a click counter in PrefsStore. A missing key reads as 0, so the first click stores
 * 1.
 */
package app.stats;

import android.content.Context;

import app.storage.PrefsStore;

/**
 * Counts the clicks on the locker's native ads.
 */
public class AdClickStats {

    private static final String KEY_CLICK_COUNT = "key_ad_locker_click_count";

    public static void recordClick(Context context) {
        PrefsStore.putInt(context, KEY_CLICK_COUNT, PrefsStore.getInt(context, KEY_CLICK_COUNT, 0) + 1);
    }
}
