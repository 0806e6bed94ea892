/*
 * Static entry point that holds the application context and the LockerConfig for the whole
 * process. init must run first: it stores the config and registers the config's view actions. It
 * then initialises LockerSdk, the SMS receiver, the module registry, the search-locker setup and
 * search config, and forwards search events to AnalyticsTracker. The getters read from the stored
 * config, returning null, 0 or false before init has run. The battery toggles delegate to
 * BatteryLocker.
 */
package com.taldario.view;

import android.content.Context;
import android.os.Bundle;

import app.analytics.AnalyticsTracker;
import app.settings.SettingsManager;

import com.sylatec.support.PermissionUtils;
import com.taldario.battery.BatteryLocker;
import com.taldario.battery.model.ChargingConfig;
import com.taldario.locker.sdk.LockerSdk;
import com.taldario.notification.receiver.SMSReceiver;
import com.taldario.weather.model.WeatherInfo;

import java.util.List;

import org.obvabex.common.env.PropFileImpl;
import org.obvabex.common.utils.ApkRegisterUtils;
import org.plugin.registry.ModuleRegistry;
import org.solrirel.core.SearchConfig;
import org.solrirel.core.SearchEventListener;
import org.solrirel.searchlocker.manager.SearchLockerManager;
import org.solrirel.searchlocker.setup.SearchLockerSetup;

public class LockerManager {
    private static Context appContext;
    private static LockerConfig config;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The config must be non-null, since its actions list is read right away.
     */
    public static void init(Context context, LockerConfig config) {
        LockerManager.config = config;
        appContext = context.getApplicationContext();
        // Actions are registered into ViewInfoRegistry before any SDK setup, and the list is
        // emptied afterwards.
        registerActions(LockerManager.config.actions);
        LockerSdk.init(context.getApplicationContext());
        ensureSmsReceiver(context);

        ModuleRegistry.register("smart_locker",
                new ModuleRegistry.Callback() {
                });
        SearchLockerSetup.getInstance(context.getApplicationContext()).init();
        // The style comes from getStyle, which reads the config stored at the top of init, so that
        // assignment must come first.
        SearchConfig.Builder.create()
                .setChannelId(ApkRegisterUtils.getChannelId(context.getApplicationContext()))
                .setStyle(getStyle())
                .setClientId(ApkRegisterUtils.getClientId(context.getApplicationContext(), ""))
                .setPackageName(context.getApplicationContext().getPackageName())
                .setDebug(false)
                .setEnabled(true)
                .init(context.getApplicationContext());
        // The config's autoStart value decides how the search-locker manager is created.
        SearchLockerManager.getInstance(context.getApplicationContext(),
                LockerManager.config.autoStart
        ).setEventListener(new SearchEventListener() {
            @Override
            public void onEvent(int eventId, Bundle bundle) {
                AnalyticsTracker.track(eventId, bundle);
            }
        });

    }

    /**
     * Goes through setEnabled, so enabling from here also shows the guide.
     */
    public static void setBatteryEnabled(Context context, boolean isEnable) {
        BatteryLocker.getInstance(context).setEnabled(context, isEnable);
    }

    public static boolean isBatteryEnabled(Context context) {
        return BatteryLocker.isEnabled(context);
    }

    public static boolean hasPermission(Context context, String permission) {
        return PermissionUtils.hasPermission(context, permission);
    }

    /**
     * A null or empty list does nothing. Otherwise each builder registers in list order and the
     * list is cleared, so a second init with the same config registers nothing.
     */
    private static void registerActions(List<ViewInfoRegistry.ViewInfoBuilder> actions) {
        if (actions == null || actions.size() == 0) {
            return;
        }
        for (ViewInfoRegistry.ViewInfoBuilder builder : actions) {
            builder.register();
        }
        actions.clear();
    }

    public static ChargeDataHolder getDataHolder() {
        return config == null ? null : config.dataHolder;
    }

    public static LockerConfig getConfig() {
        return config;
    }


    public static LockerFinishListener getCallback() {
        return config == null ? null : config.callback;
    }

    public static String getName() {
        return config == null ? null : config.name;
    }

    /**
     * Returns 0 before init, and that value also feeds the search config style.
     */
    public static short getStyle() {
        return config == null ? 0 : config.style;
    }

    public static WeatherInfo getWeatherInfo() {
        return config == null ? null : config.weatherInfo;
    }

    public static ChargingConfig getChargingConfig() {
        return config == null ? null : config.chargingConfig;
    }

    public static void sendMessage(Context context, String msg) {
        SettingsManager.getInstance(context).postMessage(msg);
    }

    /**
     * A remote-config file was updated: the locker's prop file of that name (locker_*.prop)
     * reloads.
     */
    public static void onPropFileChanged(Context context, String fileName) {
        // Only names with the "locker_" prefix reload. For example, "locker_coexist.prop" reloads,
        // while "coexist.prop" and null are ignored.
        if (fileName != null && fileName.startsWith("locker_")) {
            PropFileImpl.onFileUpdate(context, fileName);
        }
    }

    private static void ensureSmsReceiver(Context context) {
        // A null context skips registration; otherwise the receiver is registered on the
        // application context.
        if (context == null) {
            return;
        }
        SMSReceiver.register(context.getApplicationContext());
    }

    public static boolean isPlaySound() {
        // False before init, and otherwise whatever the builder set (false by default).
        return config != null && config.playSound;
    }

    public interface LockerFinishListener {
        void onFinished();
    }

}
