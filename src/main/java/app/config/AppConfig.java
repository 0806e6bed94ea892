/*
 * Reads the locker's two default switches through value(). There, the file entry becomes the
 * fallback passed to SettingsManager, so a setting held there wins over the file.
 */
package app.config;

import android.content.Context;

import app.settings.SettingsManager;

import org.obvabex.common.env.BasicProp;

/**
 * The locker's defaults as the app defines them (locker_defined_config.prop). Each getter prefers
 * the remote value, then the file entry, then the built-in default.
 */
public class AppConfig extends BasicProp {
    private static volatile AppConfig instance;

    private AppConfig(Context context) {
        super(context, "locker_defined_config.prop");
    }

    public static AppConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The file is read first, and its result, or def when the file lacks the key, is handed to
     * SettingsManager as the default. Example: no setting and "locker.default.enable=0" in the
     * file gives 0, so isLockerDefault returns false.
     */
    private int value(String key, int def) {
        return SettingsManager.getInstance(mContext).getInt(key, getInt(key, def));
    }

    /**
     * Whether the locker is on before the user chose; 1 (on) by default.
     */
    public boolean isLockerDefault() {
        // Any value other than 1, e.g. 2, reads as off.
        return value("locker.default.enable", 1) == 1;
    }

    /**
     * Whether the locker search is on before the user chose; 0 (off) by default.
     */
    public boolean isSearchDefault() {
        return value("locker.search.default.enable", 0) == 1;
    }
}
