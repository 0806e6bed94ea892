/*
 * Persists the popup's scheduling state in one shared-preference file through SharedPref:
 * first-install and last-request timestamps, an ad-loaded flag, the current ad placement and two
 * template indexes into layouts. The two interval checks compare stored timestamps with wait times
 * from PopupCampaignConfig, so saveFirstInstallTime and saveLastRequestAdTime must run for them to
 * measure a real wait. moveToNextTemplate reads the cache index and writes the next one as the
 * cycle index, which ScenePopupActivity reads to choose its layout.
 */
package org.selrera.popup.module.scene.popup.prefs;

import android.content.Context;
import android.text.TextUtils;

import org.homeplanet.sharedpref.SharedPref;
import org.selrera.popup.module.R;
import org.selrera.popup.module.scene.popup.config.PopupCampaignConfig;

public class PopupPrefs {

    /*偏好文件名*/
    private static final String PREF_NAME = "t_p_p_f";
    /*是否已拉取到广告*/
    private static final String KEY_LOAD = "p_p_a_l";
    private static final String KEY_CURRENT_AD_PLACEMENT = "p_p_c_a_p";
    private static final String KEY_LAST_REQUEST_AD_TIME = "p_p_l_r_a_t";
    private static final String KEY_CYCLE_TEMPLATE_INDEX = "p_p_c_t_i";
    private static final String KEY_CACHE_TEMPLATE_INDEX = "p_p_h_t_i";
    private static final String KEY_FIRST_INSTALL_TIME = "p_p_f_i_t";

    /**
     * EMPTY marks a placement saved as null or empty, while EMPTY_FIRST is the read default, so
     * callers can tell a placement never saved from one saved as empty.
     */
    private static final String EMPTY = "EMPTY";
    private static final String EMPTY_FIRST = "EMPTY_FIRST";
    /*布局文件*/
    public static Integer[] layouts = new Integer[]{
            R.layout.activity_scene_pop, R.layout.activity_scene_pop_fir,
            R.layout.activity_scene_pop_sec, R.layout.activity_scene_pop_th
    };

    /**
     * 记录首次时间
     */
    public static void saveFirstInstallTime(Context context) {
        SharedPref.putLong(context, PREF_NAME, KEY_FIRST_INSTALL_TIME, System.currentTimeMillis());
    }

    public static long getFirstInstallTime(Context context) {
        // Returns -1 until saveFirstInstallTime has run; isInstallIntervalReached then sees an
        // elapsed time of the current epoch time plus one.
        return SharedPref.getLong(context, PREF_NAME, KEY_FIRST_INSTALL_TIME, -1L);
    }

    /**
     * 标记是否拉取到广告
     */
    public static void setAdLoaded(Context context, boolean loaded) {
        SharedPref.putBoolean(context, PREF_NAME, KEY_LOAD, loaded);
    }

    public static boolean isAdLoaded(Context context) {
        return SharedPref.getBoolean(context, PREF_NAME, KEY_LOAD, false);
    }

    /**
     * 记录弹窗当前的广告位置
     */
    public static void setCurrentAdPlacement(Context context, String currAdPlacement) {
        SharedPref.putString(context, PREF_NAME, KEY_CURRENT_AD_PLACEMENT, TextUtils.isEmpty(currAdPlacement) ? EMPTY : currAdPlacement);
    }

    public static String getCurrentAdPlacement(Context context) {
        return SharedPref.getString(context, PREF_NAME, KEY_CURRENT_AD_PLACEMENT, EMPTY_FIRST);
    }

    /***
     * 标记上次拉取广告时间
     */
    public static void saveLastRequestAdTime(Context context) {
        SharedPref.putLong(context, PREF_NAME, KEY_LAST_REQUEST_AD_TIME, System.currentTimeMillis());
    }

    public static long getLastRequestAdTime(Context context) {
        // Defaults to 0, so before the first save the elapsed time equals the current epoch time
        // and the request wait counts as reached unless the interval is longer than that.
        return SharedPref.getLong(context, PREF_NAME, KEY_LAST_REQUEST_AD_TIME, 0l);
    }

    /**
     * 标记需要展示的弹窗样式
     */
    private static void setCycleTemplateIndex(Context context, int index) {
        // Out-of-range writes are dropped without notice, so the stored cycle index stays within
        // layouts.
        if (index < 0 || index >= getTemplateCount()) {
            return;
        }
        SharedPref.putInt(context, PREF_NAME, KEY_CYCLE_TEMPLATE_INDEX, index);
    }

    public static int getCycleTemplateIndex(Context context) {
        int index = SharedPref.getInt(context, PREF_NAME, KEY_CYCLE_TEMPLATE_INDEX, 0);
        // Clamps to 0 so ScenePopupActivity can index layouts with the result directly.
        return index < 0 || index >= getTemplateCount() ? 0 : index;
    }

    public static void setCacheTemplateIndex(Context context, int index) {
        if (index < 0 || index >= getTemplateCount()) {
            return;
        }
        SharedPref.putInt(context, PREF_NAME, KEY_CACHE_TEMPLATE_INDEX, index);
    }

    public static int getCacheTemplateIndex(Context context) {
        // Unlike the cycle getter this does not clamp; the range check sits in
        // setCacheTemplateIndex.
        return SharedPref.getInt(context, PREF_NAME, KEY_CACHE_TEMPLATE_INDEX, 0);
    }


    public static boolean isInstallIntervalReached(Context context) {
        long interval = PopupCampaignConfig.getInstance(context).getInstallInterval();
        long firstInstallTime = getFirstInstallTime(context);
        /*防止拨动时间回滚*/
        long elapsed = System.currentTimeMillis() - firstInstallTime;
        // A zero or negative elapsed time, from a clock set before the saved time, counts as
        // reached instead of making the popup wait until the clock catches up.
        return (elapsed <= 0 || elapsed >= interval);
    }

    public static boolean isRequestIntervalReached(Context context) {
        long interval = PopupCampaignConfig.getInstance(context).getRequestInterval();
        long lastRequestTime = getLastRequestAdTime(context);
        /*防止拨动时间回滚*/
        long elapsed = System.currentTimeMillis() - lastRequestTime;
        return (elapsed <= 0 || elapsed >= interval);
    }

    public static boolean moveToNextTemplate(Context context) {
        try {
            // Steps from the cache index but writes the cycle index; with four layouts, cache 0
            // gives 1 and cache 3 gives 4, which wraps to 1, so a move never yields 0 and
            // resetTemplate is what sets it back to 0.
            int index = getCacheTemplateIndex(context) + 1;
            if (index < 0 || index >= getTemplateCount()) {
                index = 1;
            }
            setCycleTemplateIndex(context, index);
            return true;
        } catch (Exception e) {
        }
        // Reached when the preference write threw; the exception itself is discarded.
        return false;
    }

    public static boolean resetTemplate(Context context) {
        try {
            setCycleTemplateIndex(context, 0);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public static int getTemplateCount() {
        return layouts.length;
    }
}
