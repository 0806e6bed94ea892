/*
 * Banner ad settings. Each value is read from CloudValues under a short key, with the matching
 * game_ads.prop entry passed as the default argument. A single lazily created instance holds the
 * application context. Flags count as on only when the value equals 1, and the load timeout is
 * converted from seconds to milliseconds.
 */
package com.sylatec;

import android.content.Context;
import android.text.TextUtils;

import org.obvabex.common.env.BasicProp;
import org.neptune.CloudValues;

public class BannerAdProp extends BasicProp {

    private static BannerAdProp instance;

    private Context context;

    private BannerAdProp(Context context) {
        super(context, "game_ads.prop");
        this.context = context.getApplicationContext();
    }

    /**
     * Creation is checked again under the class lock. The application context is stored, so an
     * activity passed in is not kept by the singleton.
     */
    public static BannerAdProp getInstance(Context context) {
        if (instance == null) {
            synchronized (BannerAdProp.class) {
                if (instance == null) {
                    instance = new BannerAdProp(context.getApplicationContext());
                }
            }

        }
        return instance;
    }

    /**
     * Empty or missing local values are treated as absent and replaced by the given default.
     */
    private String getStringOrDefault(String key, String defaultValue) {
        String value = get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * 应用内 banner 是否展示
     */
    public boolean isBannerGameAdShown() {
        return CloudValues.getInt("aae91Ju", getInt("game.banner.game.ad.show", 0)) == 1;
    }

    public boolean isBannerEnabled() {
        return CloudValues.getInt("baKqw16", getInt("banner.enable", 0)) == 1;
    }

    public String getExpireTime() {
        return CloudValues.getString("eHmRf9d", getStringOrDefault("game.banner.ad.expire.time.second", ""));
    }

    /**
     * A negative value falls back to 30 seconds, while 0 passes through as 0 ms. For example, 45
     * gives 45000 and -1 gives 30000.
     */
    public long getLoadTimeoutMillis() {
        long timeout = CloudValues.getLong("LPkiiTC",
                getLong("game.banner.ad.load.timeout.second", 30));
        if (timeout < 0) {
            timeout = 30;
        }
        return timeout * 1000;
    }

    public String getSourceStrategy() {
        return CloudValues.getString("1GdTXQC", getStringOrDefault("game.banner.game.ad.source.strategy", ""));
    }

}
