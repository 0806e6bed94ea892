/*
 * Consent and policy helpers shared across the app. onConsentAgree turns on the agree flags,
 * remote config, analytics reporting and the Odin config provider, then broadcasts the agreement.
 * AppApplication uses isEurope, which is read from the mobile country code, to grant consent by
 * default outside Europe. The policy URLs are built from country, language and
 * AppApplication.versionCode, which is 0 if version loading failed.
 */
package com.sylatec;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

import org.alex.analytics.AlexAnalytics;
import org.obvabex.common.utils.CountryCodeUtil;
import org.obvabex.common.utils.FantasyUtils;
import org.neptune.Neptune;
import org.neptune.extention.PlanetNeptune;
import org.odin.OdinSdk;
import org.uma.ContextHelper;

public class LibConfig {
    public static final boolean DEBUG = false;

    /**
     * 同意协议
     */
    public static void onConsentAgree() {

        Context context = ContextHelper.getContext();

        FantasyUtils.setFantasyAgree(context, true);
        Neptune.setAgreed(context, true);
        Neptune.update();
        // needInit is true only when a previous version code is recorded and differs from the
        // current one. A last code of 12 with a current code of 13 gives true, while a last code
        // of 0 or equal codes give false.
        long lastVersionCode = PlanetNeptune.getLastVersionCode(context);
        boolean needInit = false;
        if (lastVersionCode <= 0) {
            needInit = false;
        } else {
            if (lastVersionCode != AppApplication.versionCode) {
                needInit = true;
            } else {
                needInit = false;
            }
        }
        AlexAnalytics.enableReport();
        // Setting the Odin provider here covers the case where AppApplication.onCreate skipped it
        // because consent had not yet been given.
        OdinSdk.setConfigProvider(ContextHelper.getApplication(), ConfigProvider.class);

        FantasyUtils.sendAgreeBroadcast(context, needInit, isEurope());

    }

    public static void setPersonalizedAdAgree(boolean agree) {
        FantasyUtils.enablePersonlizedAd(ContextHelper.getContext(), agree);
    }

    public static boolean isEurope() {
        return CountryCodeUtil.isEurope(CountryCodeUtil.getMccCountryCode(ContextHelper.getContext()));
    }

    public static String getPrivacyUrl() {
        return buildPolicyUrl(7);
    }

    public static String getUserAgreementUrl() {
        return buildPolicyUrl(9);
    }

    /**
     * policyItem is sent as the type parameter: 7 for the privacy policy and 9 for the user
     * agreement.
     */
    private static String buildPolicyUrl(int policyItem) {
        Context context = ContextHelper.getContext();
        String countryCode = CountryCodeUtil.getLocalCountryCode(context);
        String languageCode = getLanguageCode(context);
        return "http://privacy-api.service.example/policy/uri?packageName=" + context.getPackageName() + "&countryCode=" + countryCode + "&languageCode=" + languageCode + "&versionCode=" + AppApplication.versionCode + "&type=" + policyItem;
    }

    private static String getLanguageCode(Context context) {
        Locale locale;
        // From Android N onward, the first entry of the locale list is used; older versions read
        // the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }

        return locale.getLanguage();
    }

}
