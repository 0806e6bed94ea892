/*
 * Static helpers that the consent flow uses to decide region, prompt state and consent reporting.
 * Country code and EU status come from layered fallbacks: stored preferences first, then
 * PrivacyManager's storage or config, then device lookups through CountryCodeUtil. Agreement,
 * version and record-status checks all read the storage held by the PrivacyManager singleton.
 * Helpers that reach the ConfigProvider, such as isInCountryList, fail when PrivacyManager.init
 * has not run, because the manager then throws IllegalStateException.
 */
package com.zalrelin.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Map;

import com.zalrelin.core.dao.DaoConstants;
import com.zalrelin.core.report.ConsentReporter;
import org.obvabex.common.utils.CountryCodeUtil;
import org.obvabex.common.utils.FantasyPref;
import org.obvabex.common.utils.FantasyUtils;

public class ConsentUtils {
    
    /**
     * On API 24 and above this takes the first entry of the configuration's LocaleList, which is
     * the user's top preferred locale. Older releases expose only the single locale field. The
     * result is a language code such as "en".
     */
    public static String getLanguage2(Context context) {
        String language = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = context.getResources().getConfiguration().getLocales();
            Locale locale = localeList.get(0);
            language = locale.getLanguage();
        } else {
            language = context.getResources().getConfiguration().locale.getLanguage();
        }

        return language;
    }

    /**
     * Precedence is the explicitly selected country preference, then the storage's own country
     * lookup, then the local country code. An empty string at any step falls through to the next
     * source.
     */
    public static String getCountryCode(Context context) {
        String country = FantasyPref.getString(context, "p_k_selected_coun", "");
        if (!TextUtils.isEmpty(country)) {
            return country;
        }
        country = PrivacyManager.getInstance().getStorage().getCountryCode();
        if (!TextUtils.isEmpty(country)) {
            return country;
        }

        // This is the last resort, and its result is returned without further checks.
        country = CountryCodeUtil.getLocalCountryCode(context);

        return country;
    }

    /**
     * The result always comes from resolveEuFlag. It is written only when the stored final flag,
     * read as a string, is empty, so an existing stored value is never overwritten here.
     */
    public static boolean resolveAndCacheEuFlag(Context context, boolean defaultEu) {
        String cachedFlag = FantasyPref.getString(context, "p_k_is_eu_final", "");
        boolean final_result = resolveEuFlag(context, defaultEu);

        if (TextUtils.isEmpty(cachedFlag)) {
            // save
            FantasyPref.setBoolean(context, "p_k_is_eu_final", final_result);

        }
        return final_result;
    }

    /**
     * Precedence is the stored final flag, then the stored region, then the mcc country, then the
     * caller's default. Any non-empty region decides on its own: "EU" gives true, while "us" gives
     * false without reaching the country check.
     */
    public static boolean resolveEuFlag(Context context, boolean defaultEuByCountry) {
        String resultCountry;
        String region;

        // 最终读取的state是否欧盟Flag
        resultCountry = FantasyPref.getString(context, "p_k_is_eu_final", "");
        if (!TextUtils.isEmpty(resultCountry)) {
            try {
                // Boolean.valueOf gives true only for "true" in any case, so any other non-empty
                // stored text returns false.
                return Boolean.valueOf(resultCountry);
            } catch (NumberFormatException e) {
            }
        }
        region = FantasyPref.getString(context, "p_k_fan_region", "");
        if (!TextUtils.isEmpty(region)) {
           return "eu".equals(region.toLowerCase());
        }
        
        // 根据国家码来判断是否是欧盟
        resultCountry = CountryCodeUtil.getMccCountryCode(context);
        // A non-European or empty mcc country does not return false here; it falls through to the
        // caller's default.
        if (isEuropeCountry(context, resultCountry)) {
            return true;
        }

        return defaultEuByCountry;
    }

    /**
     * With default false, the answer is false unless a stored flag, a stored region or a European
     * mcc country says otherwise. Nothing is cached.
     */
    public static boolean isEuUser(Context context) {
        return ConsentUtils.resolveEuFlag(context, false);
    }

    /**
     * The context is not used; the answer depends only on CountryCodeUtil.isEurope.
     */
    public static boolean isEuropeCountry(Context context, String country) {
        return CountryCodeUtil.isEurope(country);
    }

    public static boolean isAgreed() {
        return PrivacyManager.getInstance().getStorage().isAgreed();
    }

    public static String getAppName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // A labelRes of 0 means the label was set as literal text rather than as a resource, so
        // nonLocalizedLabel is used instead.
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    public static long getCurrentTimeSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Returns the value under key "1" in the config's version map, or 1 when the map is null or
     * lacks that key; for example, {"1": 3} gives 3.
     */
    public static int getVersionLimit() {
        Map<String, Integer> map = PrivacyManager.getInstance().getVersionMap();
        if (map != null && map.containsKey("1")) {
            return map.get("1");
        }
        return 1;
    }

    /**
     * Maps to three event names: an agreement by user action reports "agree", an agreement without
     * user action reports "passive_agree", and any refusal reports "disagree" whatever userAction
     * is.
     */
    public static void reportConsent(Context context, boolean agree, boolean userAction){
        if(agree){
            if(userAction){
                ConsentReporter.getInstance().report(context, "agree");
            } else {
                ConsentReporter.getInstance().report(context, "passive_agree");
            }
        }else {
            ConsentReporter.getInstance().report(context, "disagree");
        }
    }

    public static int getStartupCount(Context context) {
        return FantasyPref.getInt(context, "s_t_n", 0);
    }

    /**
     * The count grows only while agreement is not stored, so it freezes once the user agrees.
     */
    public static void incrementStartupCount(Context context) {
        if (!PrivacyManager.getInstance().getStorage().isAgreed()) {
            int count = FantasyPref.getInt(context, "s_t_n", 0);
            FantasyPref.setInt(context, "s_t_n", count + 1);
        }
    }

    public static boolean hasRecordStatus() {
        // -1 is the value storage returns when no record exists for this fid/did pair.
        return (PrivacyManager.getInstance().getStorage().getStatus("FDS_1001", "MDS_2003") != -1);
    }

    public static int getRecordStatus(){
        return PrivacyManager.getInstance().getStorage().getStatus("FDS_1001", "MDS_2003");
    }

    public static void setPersonalizedEnabled(Context context, boolean enabled) {
        FantasyUtils.enablePersonlizedContent(context, enabled);
        FantasyUtils.enablePersonlizedAd(context, enabled);
    }

    /**
     * True only when the manager is enabled and the consent record preference is empty or absent.
     * Before init, isEnabled returns true, so only the preference decides.
     */
    public static boolean needsConsent(Context context){
        return  PrivacyManager.getInstance().isEnabled() &&
                FantasyPref.getString(context, DaoConstants.KEY_CONSENT_RECORD, "").equals("");
    }

    public static boolean isInCountryList(Context context){
        String[] countryCodeList = PrivacyManager.getInstance().getCountryCodes();
        // Matching is case-insensitive, so an mcc code "de" matches a list entry "DE". An empty
        // mcc code gives false, and empty list entries are skipped.
        String localCountryCode = CountryCodeUtil.getMccCountryCode(context);
        if (TextUtils.isEmpty(localCountryCode)) {
            return false;
        }
        for (String co : countryCodeList) {
            if (!TextUtils.isEmpty(co) && localCountryCode.equalsIgnoreCase(co)) {
                return true;
            }
        }
        return false;
    }

    // 目标版本高于已存版本时重置同意状态
    public static boolean shouldShowPrompt(Context context){
        // For example, stored version 0 with a limit of 1 clears agreement and returns true, while
        // stored 2 with limit 2 returns false and leaves agreement untouched.
        PrivacyStorage storage = PrivacyManager.getInstance().getStorage();
        int cachedVer = storage.getVersion(context.getApplicationContext());
        int targetVer = getVersionLimit();
        if (targetVer > cachedVer) {
            // This call changes state as a side effect, so using this method as a plain check
            // still clears agreement.
            PrivacyManager.getInstance().getStorage().setAgreed(false);
            return true;
        } else {
            return false;
        }
    }
}
