/*
 * Rewarded ad settings, read like the other ad props: a cloud value under a short key, with the
 * game_ads.prop entry passed as its default. One lazily created instance is shared. The enable
 * flag is on only at 1, the timeout is returned in milliseconds, and the show count is kept at 1
 * or more.
 */
package com.sylatec;

import android.content.Context;
import android.text.TextUtils;

import org.obvabex.common.env.BasicProp;
import org.neptune.CloudValues;

public class RewardAdProp extends BasicProp {

    private static RewardAdProp instance;

    private Context context;

    private RewardAdProp(Context context) {
        super(context, "game_ads.prop");
        this.context = context.getApplicationContext();
    }

    /**
     * Creation is checked again under the class lock, so racing first calls do not each build an
     * instance.
     */
    public static RewardAdProp getInstance(Context context) {
        if (instance == null) {
            synchronized (RewardAdProp.class) {
                if (instance == null) {
                    instance = new RewardAdProp(context.getApplicationContext());
                }
            }

        }
        return instance;
    }

    /**
     * Empty local values fall back to the given default, which is "" in every caller here.
     */
    private String getStringOrDefault(String key, String defaultValue) {
        String value = get(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public boolean isAdEnabled() {
        return CloudValues.getInt("4aXgXDv", getInt("enable", 0)) == 1;
    }

    public String getExpireTime() {
        return CloudValues.getString("AGIexMb", getStringOrDefault("game.ad.expire.time.second", ""));
    }

    /**
     * A negative timeout becomes 30 seconds. For example, 10 gives 10000 ms and 0 gives 0.
     */
    public long getLoadTimeoutMillis() {
        long timeout = CloudValues.getLong("28mcEf", getLong("game.ad.load.timeout.second", 30));
        if (timeout < 0) {
            timeout = 30;
        }
        return timeout * 1000;
    }

    public String getDeadResultSourceStrategy() {
        return CloudValues.getString("IaJWPvI", getStringOrDefault("game.deadresult.ad.source.strategy", ""));
    }

    public String getRevivePageSourceStrategy() {
        return CloudValues.getString("qPX0he7", getStringOrDefault("game.revivepage.ad.source.strategy", ""));
    }

    public String getBreakthroughFailSourceStrategy() {
        return CloudValues.getString("vtPaVI", getStringOrDefault("game.breakthrough.fail.ad.source.strategy", ""));
    }

    /**
     * Defaults to 1 when unset; 0 or a negative value is raised to 1.
     */
    public int getBreakthroughFailShowCount() {
        int count = CloudValues.getInt("cGLMBLt", getInt("game.breakthrough.fail.show.ad.count", 1));
        if (count <= 0) {
            count = 1;
        }
        return count;
    }

}
