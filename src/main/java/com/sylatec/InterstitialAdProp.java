/*
 * Interstitial ad settings. Every getter asks CloudValues under a short key and passes the
 * matching game_ads.prop entry as the default argument. One instance is created lazily and reused.
 * Flags count as on only when they equal 1, the timeout is converted from seconds to milliseconds,
 * and counts are kept at 1 or more.
 */
package com.sylatec;

import android.content.Context;
import android.text.TextUtils;

import org.obvabex.common.env.BasicProp;
import org.neptune.CloudValues;

public class InterstitialAdProp extends BasicProp {

    /**
     * volatile lets other threads see the fully built instance after the unsynchronized first
     * check.
     */
    private static volatile InterstitialAdProp instance;

    private Context context;

    private InterstitialAdProp(Context context) {
        super(context, "game_ads.prop");
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context matters; its application context is kept for the life of the
     * singleton.
     */
    public static InterstitialAdProp getInstance(Context context) {
        if (instance == null) {
            synchronized (InterstitialAdProp.class) {
                if (instance == null) {
                    instance = new InterstitialAdProp(context.getApplicationContext());
                }
            }

        }
        return instance;
    }

    /**
     * A blank local value counts as missing, so the default is used instead.
     */
    private String getStringOrDefault(String key, String defaultValue) {
        String value = get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public boolean isInterEnabled() {
        return CloudValues.getInt("gGs5LsN", getInt("inter.enable", 0)) == 1;
    }

    public String getExpireTime() {
        return CloudValues.getString("LaVYAgl", getStringOrDefault("game.inter.ad.expire.time.second", ""));
    }

    /**
     * A cloud value of 20 returns 20000. A negative value returns 30000, while 0 returns 0.
     */
    public long getLoadTimeoutMillis() {
        long timeout = CloudValues.getLong("wa5Le3n",
                getLong("game.inter.ad.load.timeout.second", 30));
        if (timeout < 0) {
            timeout = 30;
        }
        return timeout * 1000;
    }

    public String getFailSourceStrategy() {
        return CloudValues.getString("KPIuuuK", getStringOrDefault("game.inter.game.fail.ad.source.strategy", ""));
    }

    public String getBreakthroughResultSourceStrategy() {
        return CloudValues.getString("0a9kCTo", getStringOrDefault("game.inter.breakthrough.result.ad.source.strategy", ""));
    }

    /**
     * Defaults to 4 when neither source sets it. Zero or a negative value becomes 1, so the result
     * is never below 1.
     */
    public int getStartCount() {
        int count = CloudValues.getInt("Pa43POI", getInt("game.inter.start.count", 4));
        if (count <= 0) {
            count = 1;
        }
        return count;
    }

    /**
     * Same rule with a default of 2: -3 becomes 1 and 5 stays 5.
     */
    public int getPlayTimeMin() {
        int count = CloudValues.getInt("MPA4a82", getInt("game.inter.play.time.min", 2));
        if (count <= 0) {
            count = 1;
        }
        return count;
    }

    /**
     * Default 2, raised to 1 when the value is 0 or negative.
     */
    public int getFailCount() {
        int count = CloudValues.getInt("daxGJNL", getInt("game.inter.fail.count", 2));
        if (count <= 0) {
            count = 1;
        }
        return count;
    }

    /**
     * Default 3, kept at 1 or more like the other counts.
     */
    public int getBreakthroughSuccessCount() {
        int count = CloudValues.getInt("vHTeY82", getInt("game.inter.breakthrough.success.count", 3));
        if (count <= 0) {
            count = 1;
        }
        return count;
    }

    /**
     * Default 3; a value of 0 becomes 1.
     */
    public int getBreakthroughFailCount() {
        int count = CloudValues.getInt("0PC1FLw", getInt("game.inter.breakthrough.fail.count", 3));
        if (count <= 0) {
            count = 1;
        }
        return count;
    }
}
