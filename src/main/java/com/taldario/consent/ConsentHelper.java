/*
 * Every query calls init first, so callers need no separate start step, and then reads
 * ConsentUtils or the PrivacyManager storage. Module checks rescan all stored records on each
 * call. isAuthorized applies three gates in order: the agreement, then the flow, then the module's
 * own status. getModule only builds text for a guide card and does not touch the store.
 */
package com.taldario.consent;

import android.content.Context;
import android.os.Bundle;

import app.analytics.AnalyticsTracker;

import com.taldario.locker.sdk.R;
import com.zalrelin.core.ConsentUtils;
import com.zalrelin.core.PrivacyConfig;
import com.zalrelin.core.PrivacyManager;
import com.zalrelin.core.dao.DataRecord;
import com.zalrelin.manager.api.GdprModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The locker's view of the consent store. The store starts on first use: this is where the
 * program creates PrivacyManager's config and calls its init. Feature modules are the records
 * whose fid is the module id (FM_271 weather, FM_269 boost). While the store holds such records
 * the new flow applies, and a feature is authorised once the user agreed and one of its records is
 * active. In the old flow the agreement alone authorises every feature.
 */
public class ConsentHelper {
    private static final String WEATHER_MODULE = "FM_271";
    private static final String BOOST_MODULE = "FM_269";

    /**
     * Starts the consent store once per process. It loads the necessary records in the
     * background.
     */
    public static synchronized void init(Context context) {
        // Synchronized, so two threads starting together cannot both find the store uninitialised
        // and call init twice. The provider receives the application context, so it never holds an
        // activity.
        if (!PrivacyManager.isInitialized()) {
            PrivacyManager.init(context, new LockerConfigProvider(context.getApplicationContext()));
        }
    }

    public static boolean isAccepted(Context context) {
        init(context);
        return ConsentUtils.isAgreed();
    }

    public static boolean isFeatureEnabled(Context context) {
        init(context);
        return PrivacyManager.getInstance().isEnabled();
    }

    /**
     * True while consent is on and the store holds the consent record, so a guide can ask for it.
     */
    public static boolean isConsentAvailable(Context context) {
        // Short-circuits, so when the feature is off the record status is not consulted.
        return isFeatureEnabled(context) && ConsentUtils.hasRecordStatus();
    }

    public static boolean isNewConsentFlow(Context context) {
        // A record for either module, whatever its status, moves every feature into the new flow.
        // The store is scanned once per module, and the boost scan is skipped when weather already
        // has records.
        return getModuleStatus(context, WEATHER_MODULE) != -1 || getModuleStatus(context, BOOST_MODULE) != -1;
    }

    public static boolean isWeatherAuthorized(Context context) {
        return isAuthorized(context, WEATHER_MODULE);
    }

    public static boolean isBoostAuthorized(Context context) {
        return isAuthorized(context, BOOST_MODULE);
    }

    /**
     * The battery card has no feature module, so the agreement alone authorises it.
     */
    public static boolean isBatteryAuthorized(Context context) {
        return isAccepted(context);
    }

    /**
     * The module's title and data description that its guide card shows, or null for a module the
     * locker does not know.
     */
    public static GdprModule getModule(Context context, String moduleId) {
        int title;
        int data;
        if (WEATHER_MODULE.equals(moduleId)) {
            title = R.string.consent_weather_title;
            data = R.string.consent_weather_data;
        } else if (BOOST_MODULE.equals(moduleId)) {
            title = R.string.consent_boost_title;
            data = R.string.consent_boost_data;
        } else {
            return null;
        }
        // Each module gets one title and one data line, both resolved from resources through the
        // caller's context.
        List<String> titles = new ArrayList<>();
        titles.add(context.getString(title));
        List<GdprModule.ModuleData> items = new ArrayList<>();
        items.add(new GdprModule.ModuleData(context.getString(data)));
        return new GdprModule(titles, items);
    }

    private static boolean isAuthorized(Context context, String moduleId) {
        // Worked case: the user agreed, and the store holds (FM_271, x, 0) and (FM_269, y, 1). The
        // new flow applies, so weather is refused because its status is 0, and boost is authorised
        // because its status is 1. Without agreement, both are refused before any module record is
        // read.
        if (!isAccepted(context)) {
            return false;
        }
        if (!isNewConsentFlow(context)) {
            return true;
        }
        return getModuleStatus(context, moduleId) == 1;
    }

    /**
     * 1 when one of the module's records is active, 0 when it has records but none is active, -1
     * when it has none.
     */
    private static int getModuleStatus(Context context, String moduleId) {
        init(context);
        // Starts at -1 and drops to 0 at the first matching record. The loop returns 1 at the
        // first active record, so (FM_271, a, 0) followed by (FM_271, b, 1) yields 1.
        int status = -1;
        for (DataRecord record : PrivacyManager.getInstance().getStorage().getAllRecords()) {
            // Calling equals on moduleId means a record with a null fid simply does not match and
            // does not throw.
            if (moduleId.equals(record.fid)) {
                if (record.status == 1) {
                    return 1;
                }
                status = 0;
            }
        }
        return status;
    }

    /**
     * The privacy host's addresses from PrivacyConfig; consent is required for EU users, and
     * consent events go to the locker's analytics.
     */
    private static class LockerConfigProvider extends PrivacyManager.ConfigProvider {
        private final Context context;

        LockerConfigProvider(Context context) {
            this.context = context;
        }

        @Override
        public String getServerUrl() {
            return PrivacyConfig.getApiUrl(context);
        }

        @Override
        public String getReportUrl() {
            // The report address is the API address with the report path appended as plain text,
            // so any separator must come from the configured values themselves.
            return PrivacyConfig.getApiUrl(context) + PrivacyConfig.getReportPath(context);
        }

        @Override
        public String getPolicyUrl() {
            return PrivacyConfig.getPrivacyUrl(context);
        }

        @Override
        public PrivacyManager.ConfigInfo getConfigInfo() {
            return new PrivacyManager.ConfigInfo();
        }

        @Override
        public boolean isConsentRequired() {
            return ConsentUtils.isEuUser(context);
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public void onEvent(int type, Bundle bundle) {
            // Forwards each consent event's type and bundle unchanged to AnalyticsTracker.
            AnalyticsTracker.track(type, bundle);
        }
    }
}
