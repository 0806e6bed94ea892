/*
 * Supplies the locker's display switches and its package exclusion list. Every getter asks
 * SettingsManager first, with the file entry or the built-in default as its fallback, so changes
 * apply on the next call without a restart.
 */
package app.config;

import android.content.Context;

import app.settings.SettingsManager;

import org.obvabex.common.env.BasicProp;

/**
 * How the locker shows (locker_param.prop). Each getter prefers the remote value, then the file
 * entry, then the built-in default, and is read anew on every call.
 */
public class LockerConfig extends BasicProp {
    /**
     * volatile for double-checked locking, so a racing thread never sees a half-built instance.
     */
    private static volatile LockerConfig instance;

    private LockerConfig(Context context) {
        super(context, "locker_param.prop");
    }

    public static LockerConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (LockerConfig.class) {
                if (instance == null) {
                    instance = new LockerConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private int value(String key, int def) {
        return SettingsManager.getInstance(mContext).getInt(key, getInt(key, def));
    }

    /**
     * 0: shown while not charging; 1: shown only while charging; 2: always shown. 0 by default.
     */
    public int getShowType() {
        // Returned unchecked; a value outside 0-2 reaches the caller as is.
        return value("locker.show.type", 0);
    }

    /**
     * On: the locker shows the card list; off (default): a single native ad.
     */
    public boolean isCardMode() {
        // Only exactly 1 switches card mode on.
        return value("locker.card.mode", 0) == 1;
    }

    /**
     * Whether screen-on posts the notice event 394; off by default.
     */
    public boolean isScreenOnNoticeEnabled() {
        return value("locker.screen.on.notice", 0) == 1;
    }

    /**
     * Comma list of package-name parts that never get the app-lock notice; empty by default.
     */
    public String getExcludedPackages() {
        // Returned as read, with no trimming, splitting or empty check here; splitting on commas
        // and trimming the parts is left to the caller.
        return SettingsManager.getInstance(mContext).getString("locker.exclude.packages",
                get("locker.exclude.packages", ""));
    }
}
