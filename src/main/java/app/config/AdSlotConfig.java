/*
 * Reads one ad placement's settings from a prop file whose name and two defaults each subclass
 * supplies. Every getter builds its key by appending the slot number and reads the file again on
 * each call. Subclasses keep one shared instance built on the application context. They fix only
 * the file name, the default request interval and the default source list.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import org.obvabex.common.env.BasicProp;

/**
 * The settings of an ad placement's prop file, one set of keys per slot (e.g. "ad.enable.1"); a
 * missing or empty entry gives the default. Times are kept in seconds.
 */
public abstract class AdSlotConfig extends BasicProp {

    /**
     * Used only when the file has no request interval for the slot; the other times have fixed
     * defaults.
     */
    private final long defaultRequestIntervalSeconds;
    private final String defaultSources;

    /**
     * Package-private, so only classes in app.config can define a placement.
     */
    AdSlotConfig(Context context, String fileName, long defaultRequestIntervalSeconds, String defaultSources) {
        super(context, fileName);
        this.defaultRequestIntervalSeconds = defaultRequestIntervalSeconds;
        this.defaultSources = defaultSources;
    }

    /**
     * An entry that is present but empty, e.g. "ad.source.strategy.1=", counts as missing and
     * yields the default.
     */
    private String getStringOrDefault(String key, String defaultValue) {
        String value = get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public boolean isEnabled(int slot) {
        // Only exactly 1 turns the slot on; 0 and 2 both read as off.
        return getInt("ad.enable." + slot, 1) == 1;
    }

    /** The least time between two loads, in ms. */
    public long getRequestInterval(int slot) {
        // Example: with no entry and a default of 30, the result is 30 * 1000 = 30000 ms.
        return getLong("ad.request.interval.second." + slot, defaultRequestIntervalSeconds) * 1000;
    }

    /** How long one source request may take, in ms. */
    public long getBestWaitingTime(int slot) {
        return getLong("ad.best.waiting.time.second." + slot, 3) * 1000;
    }

    /** How long the whole load may take, in ms. */
    public long getTimeout(int slot) {
        return getLong("ad.load.timeout.second." + slot, 30) * 1000;
    }

    public boolean isParallel(int slot) {
        return getInt("ad.parallel." + slot, 0) == 1;
    }

    public String getExpireStrategy(int slot) {
        return getStringOrDefault("ad.source.expire.time.strategy." + slot, "");
    }

    public String getSources(int slot) {
        return getStringOrDefault("ad.source.strategy." + slot, defaultSources);
    }
}
