package com.sylatec;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

import org.obvabex.common.utils.CountryCodeUtil;
import org.obvabex.common.utils.FantasyUtils;
import org.neptune.Neptune;
import org.neptune.extention.PlanetNeptune;

/**
 * Consent handling, region check and policy URL building.
 */
public class LibConfig {
    public static final boolean DEBUG = false;

    /**
     * 同意协议
     */
    public static void onConsentAgree() {

        Context context = org.uma.ContextHelper.getContext();

        FantasyUtils.setFantasyAgree(context, true);
        Neptune.setAgreed(context, true);
        Neptune.update();
        // needInit is true only when a previous version code is recorded (above 0) and differs
        // from AppApplication.versionCode. If versionCode was never loaded it is 0, and any
        // recorded version counts as different.
        long lastModifiedVersion = PlanetNeptune.getLastVersionCode(context);
        boolean needInit = false;
        if (lastModifiedVersion <= 0) {
            needInit = false;
        } else {
            if (lastModifiedVersion != AppApplication.versionCode) {
                needInit = true;
            } else {
                needInit = false;
            }
        }
        org.alex.analytics.AlexAnalytics.enableReport();
        // Sets the Odin provider for users who agree after startup.
        org.odin.OdinSdk.setConfigProvider(org.uma.ContextHelper.getApplication(), ConfigProvider.class);

        FantasyUtils.sendAgreeBroadcast(context, needInit, isEurope());

    }

    public static void setPersonalizedAdAgree(boolean agree) {
        FantasyUtils.enablePersonlizedAd(org.uma.ContextHelper.getContext(), agree);
    }

    public static boolean isEurope() {
        // The region comes from the SIM's MCC country, not from the locale.
        return CountryCodeUtil.isEurope(CountryCodeUtil.getMccCountryCode(org.uma.ContextHelper.getContext()));
    }

    public static String getPrivacyUrl() {
        // Type 7 selects the privacy policy; getUserAgreementUrl uses 9.
        return buildPolicyUrl(7);
    }

    public static String getUserAgreementUrl() {
        return buildPolicyUrl(9);
    }

    private static String buildPolicyUrl(int policyItem) {
        Context context = org.uma.ContextHelper.getContext();
        String countryCode = CountryCodeUtil.getLocalCountryCode(context);
        String languageCode = getLanguageCode(context);
        // The country here is the local country code, not the MCC code used by isEurope.
        // versionCode is 0 if loadVersionInfo has not run.
        String privacyUrl = "http://privacy-api.service.example/policy/uri?packageName=" + context.getPackageName() + "&countryCode=" + countryCode + "&languageCode=" + languageCode + "&versionCode=" + AppApplication.versionCode + "&type=" + policyItem;
        return privacyUrl;
    }

    private static String getLanguageCode(Context context) {
        Locale locale;
        // From API 24 the first entry of the locale list is used; older versions have only the
        // single locale.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }

        return locale.getLanguage();
    }

}
