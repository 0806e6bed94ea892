/*
 * Supplies the extra parameters that AlexAnalytics adds to its events;
 * AppApplication.initAnalytics installs it.
 */
package com.sylatec;

import android.Manifest;
import android.os.Bundle;

import com.sylatec.support.PermissionUtils;

import org.alex.analytics.AlexAnalytics;

class AnalyticsParamsProvider extends AlexAnalytics.ParamsProvider {

    final AppApplication app;

    AnalyticsParamsProvider(AppApplication appApplication) {
        app = appApplication;
    }

    @Override
    public void fillParams(Bundle bundle) {
        bundle.putAll(AnalyticsUtil.commonParams);
        bundle.putString("jv_s", "201808252126");
        // The permission is checked on every call, so the flag is "3" while READ_PHONE_STATE is
        // granted and "4" otherwise, and it follows later grants or revocations.
        if (PermissionUtils.hasPermission(app, Manifest.permission.READ_PHONE_STATE)) {
            bundle.putString("game_permission_agree_s", "3");
        } else {
            bundle.putString("game_permission_agree_s", "4");
        }
    }
}
