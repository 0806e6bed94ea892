/*
 * Reads popup timing from a prop file through BasicProp and keeps one process-wide instance.
 * getInstance creates it lazily with double-checked locking on the volatile field, and reload
 * swaps in a freshly read copy that all later getInstance calls return. The getters turn stored
 * seconds into milliseconds.
 */
package org.selrera.popup.module.scene.popup.config;

import android.content.Context;

import org.obvabex.common.env.BasicProp;

/**
 * Popup timing from "t_p_p_c.prop": the enable default and the install and request intervals.
 */
public class PopupCampaignConfig extends BasicProp {

    public static final String FILE_NAME = "t_p_p_c.prop";

    private static volatile PopupCampaignConfig instance;

    private PopupCampaignConfig(Context context) {
        super(context, FILE_NAME);
    }

    public static PopupCampaignConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (PopupCampaignConfig.class) {
                if (instance == null) {
                    // The application context is kept rather than the caller's, since the static
                    // instance lives as long as the process.
                    instance = new PopupCampaignConfig(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static void reload(Context context) {
        synchronized (PopupCampaignConfig.class) {
            instance = new PopupCampaignConfig(context.getApplicationContext());
        }
    }

    public boolean isEnabled() {
        // A missing key reads as 1, so popups are on by default; any other stored number turns
        // them off.
        return getInt("popup.enable", 1) == 1;
    }

    /**
     * Time from the first start before the first popup, in ms.
     */
    public long getInstallInterval() {
        // Example: the default of 2 * 60 * 60 = 7200 s comes back as 7,200,000 ms.
        return getLong("popup.install.interval.second", 2 * 60 * 60) * 1000;
    }

    /**
     * Time between two popup ad requests, in ms.
     */
    public long getRequestInterval() {
        return getLong("popup.request.interval.second", 30 * 60) * 1000;
    }
}
