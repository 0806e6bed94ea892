/*
 * Static entry point that stores the application context and a SmartLockChecker, then drives scene
 * setup and teardown through SceneLoader and SceneConfig. init() has to come first: reload(),
 * releaseDisabled() and the popup-ads accessors do nothing, or return false, while the stored
 * context is null. onPropFileChanged() sends a changed property file name to the matching config's
 * reload and also replaces the stored context.
 */
package org.selrera.popup.module.manager;

import android.content.Context;

import org.config.update.UpdateRegistry;
import org.selrera.popup.module.loader.SceneConfig;
import org.selrera.popup.module.loader.SceneLoader;
import org.selrera.popup.module.scene.lokcer.config.UnlockAdConfig;
import org.selrera.popup.module.scene.lokcer.config.UnlockParamConfig;
import org.selrera.popup.module.scene.popup.SceneTiming;
import org.selrera.popup.module.scene.popup.config.PopupAdsConfig;
import org.selrera.popup.module.scene.popup.config.PopupCampaignConfig;

public class SceneManager {

    private static Context appContext;
    private static SmartLockChecker callback;

    public static void init(Context context, SmartLockChecker checker) {
        if (context == null) {
            return;
        }

        // Storing the application context instead of the given one keeps this static field from
        // holding a shorter-lived context such as an Activity.
        appContext = context.getApplicationContext();
        callback = checker;

        //初始化惯性弹优化
        SceneLoader.initTimingIfNeeded(appContext);
        //注册解锁场景
        UpdateRegistry.register("unlock_scene", new UpdateRegistry.Listener() {
        });

        // init() only fills SceneConfig; scenes are not started until reload() calls
        // SceneLoader.start().
        SceneConfig.load();
    }

    public static void reload() {
        if (appContext == null) {
            return;
        }

        SceneConfig.load();
        SceneLoader.start(appContext);
    }

    public static void releaseDisabled() {
        if (appContext == null) {
            return;
        }

        SceneLoader.releaseDisabled(appContext);
    }

    public static void applyUpdate(Context context, String path) {
        UnlockParamConfig.getInstance(context).update(path);
        PopupCampaignConfig.getInstance(context).update(path);
    }

    public static boolean isPopupAdsEnabled() {
        if (appContext == null) {
            return false;
        }

        return SceneTiming.isPopupAdsEnable(appContext);
    }

    public static void setPopupAdsEnabled(boolean enabled) {
        if (appContext == null) {
            return;
        }

        SceneTiming.setPopupAdsEnable(appContext, enabled);
    }

    public static void onPropFileChanged(Context context, String file) {
        if (context == null) {
            return;
        }

        if (SceneConfig.sceneClasses != null) {
            // An empty class map is refilled here, so a property change can restore the scene
            // names even if init() never ran.
            if (SceneConfig.sceneClasses.size() == 0) {
                SceneConfig.loaded = false;
                SceneConfig.load();
            }
        }

        appContext = context.getApplicationContext();

        // Unknown file names are ignored, and each known name reloads only its own config.
        if ("t_p_p_a.prop".equals(file)) {
            PopupAdsConfig.reload(appContext);
        } else if ("t_p_p_c.prop".equals(file)) {
            PopupCampaignConfig.reload(appContext);
        } else if ("scene_unlock_param.prop".equals(file)) {
            UnlockParamConfig.reload(appContext);
        } else if ("scene_unlock_ad.prop".equals(file)) {
            UnlockAdConfig.reload(appContext);
        }
    }

    public static SmartLockChecker getCallback() {
        return callback;
    }
}
