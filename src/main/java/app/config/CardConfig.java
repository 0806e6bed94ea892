/*
 * Answers the card scheduler's questions about which locker cards may show, how often and where.
 * All getters go through the two value() helpers, which read the file first and hand that result
 * to SettingsManager as the fallback. Nothing is cached, so a changed setting takes effect on the
 * next call. Counts, hours and minutes come back as plain numbers; comparing them with stored
 * stamps and converting units is left to the caller.
 */
package app.config;

import android.content.Context;
import android.text.TextUtils;

import app.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import org.obvabex.common.env.BasicProp;

/**
 * The locker cards (locker_cg.prop): which types to try and in what order, and each card's
 * switch, limits and slot. Each getter prefers the remote value, then the file entry, then the
 * built-in default. Positions are "TOP", "UNTIME" or "TIMELINE"; counts and intervals are read
 * against the key_* stamps in PrefsStore.
 */
public class CardConfig extends BasicProp {
    /**
     * volatile, so under double-checked locking a thread that sees the instance non-null also sees
     * it fully constructed.
     */
    private static volatile CardConfig instance;

    private CardConfig(Context context) {
        super(context, "locker_cg.prop");
    }

    public static CardConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (CardConfig.class) {
                if (instance == null) {
                    instance = new CardConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Example: with no setting and no "guide.boost.max.count" entry, getInt falls back to 3, which
     * SettingsManager then returns as its default.
     */
    private int value(String key, int def) {
        return SettingsManager.getInstance(mContext).getInt(key, getInt(key, def));
    }

    /**
     * An empty result, whether from the setting or the file, falls back to def; any other value is
     * trimmed, so " TOP " becomes "TOP". def itself is returned as written.
     */
    private String value(String key, String def) {
        String value = SettingsManager.getInstance(mContext).getString(key, get(key));
        return TextUtils.isEmpty(value) ? def : value.trim();
    }

    /**
     * The card types in the order they are tried, as a new list on every call (the scheduler
     * removes entries from it). Entries that are not numbers are skipped.
     */
    public List<Integer> getCardTypes() {
        // A fresh list on every call, so one caller's removals never reach another caller.
        List<Integer> types = new ArrayList<>();
        // Example: "1, 2,x,,4" splits into "1", " 2", "x", "", "4"; trimming lets " 2" parse, "x"
        // and "" fail and are skipped, giving [1, 2, 4]. Duplicates are kept, and trailing commas
        // add no empty parts because split drops them.
        for (String part : value("card.types", "1,2,3,4,6,7,8,15,16,18").split(",")) {
            try {
                types.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        return types;
    }

    /**
     * The switch of the guide cards (types 1, 6, 7, 8, 15, 16, 18); on by default.
     */
    public boolean isCardEnabled() {
        // As with every switch here, only exactly 1 means on.
        return value("card.guide.enable", 1) == 1;
    }

    /**
     * The switch of the content cards (weather 2 and 3, battery 4); on by default.
     */
    public boolean isConfigEnabled() {
        return value("card.content.enable", 1) == 1;
    }

    // The locker guide (type 1): on, at most 3 shows, 24 hours apart, in the UNTIME slot by default.

    public boolean isChargingLockerGuideEnabled() {
        return value("guide.charging.locker.enable", 1) == 1;
    }

    /**
     * Returned unchecked; 0 or a negative number reaches the caller as is.
     */
    public int getChargingLockerGuideMaxCount() {
        return value("guide.charging.locker.max.count", 3);
    }

    /**
     * In hours, not milliseconds; the caller converts.
     */
    public int getChargingLockerGuideIntervalHours() {
        return value("guide.charging.locker.interval.hours", 24);
    }

    /**
     * Not checked against TOP, UNTIME or TIMELINE; any non-empty text comes back trimmed.
     */
    public String getChargingLockerGuidePosition() {
        return value("guide.charging.locker.position", "UNTIME");
    }

    // The weather guide (type 16): on, at most 3 shows, 24 hours apart, in the UNTIME slot by default.

    public boolean isWeatherGuideEnabled() {
        return value("guide.weather.enable", 1) == 1;
    }

    public int getWeatherGuideMaxCount() {
        return value("guide.weather.max.count", 3);
    }

    public int getWeatherGuideIntervalHours() {
        return value("guide.weather.interval.hours", 24);
    }

    public String getWeatherGuidePosition() {
        return value("guide.weather.position", "UNTIME");
    }

    // The boost guide (type 15): on, at most 3 shows, 24 hours apart, in the UNTIME slot by default.

    public boolean isBoostGuideEnabled() {
        return value("guide.boost.enable", 1) == 1;
    }

    public int getBoostGuideMaxCount() {
        return value("guide.boost.max.count", 3);
    }

    public int getBoostGuideIntervalHours() {
        return value("guide.boost.interval.hours", 24);
    }

    public String getBoostGuidePosition() {
        return value("guide.boost.position", "UNTIME");
    }

    // The alert guide (type 6): on, at most 3 shows, 24 hours apart, in the UNTIME slot by default.

    public boolean isAlertGuideEnabled() {
        return value("guide.alert.enable", 1) == 1;
    }

    public int getAlertGuideMaxCount() {
        return value("guide.alert.max.count", 3);
    }

    public int getAlertGuideIntervalHours() {
        return value("guide.alert.interval.hours", 24);
    }

    public String getAlertGuidePosition() {
        return value("guide.alert.position", "UNTIME");
    }

    // The heads-up guide (type 7): on, at most 3 shows, 24 hours apart, in the UNTIME slot by default.

    public boolean isHeadsUpGuideEnabled() {
        return value("guide.headsup.enable", 1) == 1;
    }

    public int getHeadsUpGuideMaxCount() {
        return value("guide.headsup.max.count", 3);
    }

    public int getHeadsUpGuideIntervalHours() {
        return value("guide.headsup.interval.hours", 24);
    }

    public String getHeadsUpGuidePosition() {
        return value("guide.headsup.position", "UNTIME");
    }

    // The notification guide (type 8): on, at most 3 shows, 24 hours apart, in the UNTIME slot by default.

    public boolean isNotificationGuideEnabled() {
        return value("guide.notification.enable", 1) == 1;
    }

    public int getNotificationGuideMaxCount() {
        return value("guide.notification.max.count", 3);
    }

    public int getNotificationGuideIntervalHours() {
        return value("guide.notification.interval.hours", 24);
    }

    public String getNotificationGuidePosition() {
        return value("guide.notification.position", "UNTIME");
    }

    // The window guide (type 18): on, at most 3 shows, 24 hours apart, in the UNTIME slot by default.

    public boolean isWmGuideEnabled() {
        return value("guide.wm.enable", 1) == 1;
    }

    public int getWmGuideMaxCount() {
        return value("guide.wm.max.count", 3);
    }

    public int getWmGuideIntervalHours() {
        return value("guide.wm.interval.hours", 24);
    }

    public String getWmGuidePosition() {
        return value("guide.wm.position", "UNTIME");
    }

    // Daily weather (type 2), TOP by default. Its hour and count limits are fixed.

    public String getDailyWeatherPosition() {
        // No count or interval keys exist for this card; only its position can be set.
        return value("weather.daily.position", "TOP");
    }

    // Weather reminder (type 3): at most 3 a day, 2 hours apart, TOP by default.

    public int getWeatherReminderMaxPerDay() {
        return value("weather.reminder.max.per.day", 3);
    }

    public int getWeatherReminderIntervalMinutes() {
        // In minutes, unlike the guide intervals in hours; the default 120 equals 2 hours.
        return value("weather.reminder.interval.minutes", 120);
    }

    public String getWeatherReminderPosition() {
        return value("weather.reminder.position", "TOP");
    }

    // Battery card (type 4): on, above 20 percent, 1 hour apart, TOP by default.

    public boolean isBatteryCardEnabled() {
        return value("battery.card.enable", 1) == 1;
    }

    /**
     * The battery level, in percent, that the battery must be above.
     */
    public int getBatteryLevelThreshold() {
        // Example: with the default 20, a level of 20 does not qualify and 21 does, since the
        // battery must be above the threshold.
        return value("battery.card.level.threshold", 20);
    }

    public int getBatteryCardIntervalMinutes() {
        // In minutes; the default 60 means one hour between battery cards.
        return value("battery.card.interval.minutes", 60);
    }

    public String getBatteryCardPosition() {
        return value("battery.card.position", "TOP");
    }
}
