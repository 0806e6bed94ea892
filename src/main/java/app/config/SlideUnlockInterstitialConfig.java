/*
 * Reads the single slide-unlock placement from its own file. Unlike AdSlotConfig, its keys carry
 * no slot suffix, so the same getters and defaults appear here with fixed keys. Every call reads
 * the file again, and times are turned into milliseconds on the way out.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import org.obvabex.common.env.BasicProp;

/**
 * Interstitial shown on slide-unlock. Settings read from "locker_unlock_inter.prop"; a missing or
 * empty entry gives the default. Times are kept in seconds.
 */
public class SlideUnlockInterstitialConfig extends BasicProp {

    /**
     * One shared instance, created by getInstance on first use.
     */
    private static SlideUnlockInterstitialConfig instance;

    private SlideUnlockInterstitialConfig(Context context) {
        super(context, "locker_unlock_inter.prop");
    }

    public static SlideUnlockInterstitialConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (SlideUnlockInterstitialConfig.class) {
                if (instance == null) {
                    instance = new SlideUnlockInterstitialConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * An entry that is present but empty counts as missing and yields the default.
     */
    private String getStringOrDefault(String key, String defaultValue) {
        String value = get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public boolean isEnabled() {
        // Only exactly 1 leaves the placement on; 0 or any other number turns it off.
        return getInt("ad.enable", 1) == 1;
    }

    /** The least time between two loads, in ms. */
    public long getRequestInterval() {
        // Example: with no entry, the 10-second default becomes 10 * 1000 = 10000 ms.
        return getLong("ad.request.interval.second", 10) * 1000;
    }

    /** How long one source request may take, in ms. */
    public long getBestWaitingTime() {
        return getLong("ad.best.waiting.time.second", 3) * 1000;
    }

    /** How long the whole load may take, in ms. */
    public long getTimeout() {
        return getLong("ad.load.timeout.second", 30) * 1000;
    }

    public boolean isParallel() {
        return getInt("ad.parallel", 0) == 1;
    }

    public String getExpireStrategy() {
        // Empty by default, so callers get "" rather than null when nothing is set.
        return getStringOrDefault("ad.source.expire.time.strategy", "");
    }

    public String getSources() {
        return getStringOrDefault("ad.source.strategy", "an1:7,ab0:5");
    }
}
