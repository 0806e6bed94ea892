/*
 * Application class that starts the SDKs in two stages. attachBaseContext installs MultiDex and
 * the context helper. Outside the crash-reporting process, it then loads version info, crash
 * reporting, Neptune and AlexAnalytics. onCreate also skips the crash process; it wires remote
 * config modules, analytics providers, the event logger and Odin, applies consent, reports a first
 * install once, and starts the ad, event and process-specific SDKs. The static version fields are
 * read by LibConfig and NeptuneConfig, so loadVersionInfo has to run first.
 */
package com.sylatec;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.sylatec.support.CheckerHolder;
import com.sylatec.support.MetaDataUtils;
import com.sylatec.support.ValueProvider;
import com.sylatec.support.ads.AdInitializer;
import com.sylatec.support.notify.NotifyCleanAdapter;
import com.xal.lib.R;

import java.util.Arrays;

import org.alex.analytics.AlexAnalytics;
import org.event.log.EventLogManager;
import org.hera.crash.HeraCrash;
import org.obvabex.common.sp.InnerSharedPref;
import org.obvabex.common.utils.FantasyUtils;
import org.obvabex.common.utils.Libs;
import org.obvabex.common.utils.ParamUtils;
import org.neptune.Neptune;
import org.odin.OdinSdk;
import org.galvalor.base.value.ValueManager;
import org.galvalor.ship.ShipSdk;
import org.galvalor.stark.bodensee.StarkEventsReporter;
import org.galvalor.stark.interstitial.CustomEventType;
import org.galvalor.stark.interstitial.bodensee.InterstitialEventsReporter;
import org.galvalor.stark.interstitial.common.StarkInterstitialOptions;
import org.galvalor.stark.interstitial.common.StarkInterstitialSDK;
import org.galvalor.stark.reward.report.RewardEventsReporter;
import org.galvalor.stark.support.adbase.StarkAdSupport;
import org.selrera.popup.module.manager.SceneManager;
import org.staturn.control_sdk.core.ControlSdk;
import org.uma.ContextHelper;

public class AppApplication extends Application {

    private String processName;

    /**
     * Filled by loadVersionInfo; they stay null and 0 if the package lookup fails.
     */
    static String versionName;
    static int versionCode;

    /**
     * Reads the installed package's version and appends ".1001" to the name, so version "2.3" is
     * stored as "2.3.1001".
     */
    public static void loadVersionInfo() {
        Context context = ContextHelper.getContext();
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName + ".1001";
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        ContextHelper.init(this);
        // In the crash process only the base setup above runs, and no other SDK is started.
        if (HeraCrash.isCrashProcess()) {
            return;
        }

        // Version info is loaded before initCrashReporter because CrashConfig receives versionName
        // and versionCode when it is constructed.
        loadVersionInfo();
        initCrashReporter();
        Neptune.init(this);

        AlexAnalytics.init(this);

    }

    private void initCrashReporter() {
        HeraCrash.init(this, new CrashConfig(this, this, getString(R.string.app_name), versionName, versionCode));
    }

    private void initEventReporters() {
        RewardEventsReporter.init(this, new RewardEventBridge(this));
        InterstitialEventsReporter.init(new InterstitialEventBridge(this));
        StarkEventsReporter.init(new StarkEventBridge(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (HeraCrash.isCrashProcess()) {
            return;
        }

        // initProcessSdks uses the process name to decide which SDKs start in this process.
        this.processName = Libs.getCurrentProcessName();
        initNeptune();
        initAnalytics();
        initLogger();
        OdinSdk.init(this);

        //if agree
        if (FantasyUtils.isFantasyAgree(this)) {
            // The Odin config provider is set here only when consent was already given;
            // LibConfig.onConsentAgree sets it later otherwise.
            OdinSdk.setConfigProvider(this, ConfigProvider.class);
        }

        //非欧洲用户默认同意
        if (!LibConfig.isEurope()) {
            FantasyUtils.setFantasyAgree(this, true);
            Neptune.setAgreed(this, true);
            AlexAnalytics.enableReport();
        }

        reportFirstInstall();
        initSdks();
    }

    private void initSdks() {
        // pid stays empty when the meta-data lookup throws. ParamUtils.initParms receives it
        // before any event reporter or ad SDK is set up.
        String pid = "";
        try {
            pid = String.valueOf(MetaDataUtils.getMetaData(this, "com.game.pid"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ParamUtils.initParms(pid);

        initEventReporters();
        initSaturnEvents();
        initInterstitialSdk();

        initProcessSdks();

        StarkAdSupport.init(this);
    }

    /**
     * Key "a_t_s" in the "MainAlex" preferences holds the report time, and 0 means not yet
     * reported. The event is sent only when firstInstallTime equals lastUpdateTime, or when the
     * package lookup fails; the current time is then stored so later launches skip it. If the app
     * was updated before this first ran, nothing is stored, and the check repeats on each launch
     * without logging.
     */
    private void reportFirstInstall() {
        SharedPreferences sharedPreferences = InnerSharedPref.getSharedPreferences(this, "MainAlex");
        long firstInstallReportTime = sharedPreferences.getLong("a_t_s", 0);
        if (firstInstallReportTime == 0) {
            PackageManager packageManager = getPackageManager();
            boolean installFirst = true;
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                if (packageInfo.firstInstallTime != packageInfo.lastUpdateTime) {
                    installFirst = false;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }

            if (installFirst) {
                AnalyticsUtil.logEventBeforeAgree(84041845);
                sharedPreferences.edit().putLong("a_t_s", System.currentTimeMillis()).apply();
            }
        }

    }

    private void initAnalytics() {
        AlexAnalytics.setParamsProvider(new AnalyticsParamsProvider(this));
        AlexAnalytics.setConfigProvider(this, AnalyticsConfigProvider.class);
    }

    private void initNeptune() {
        NeptuneConfig neptuneConfig = new NeptuneConfig(this, getPackageName());
        // The module names are registered before the config and the listener are attached.
        Neptune.registerModules(Arrays.asList(
                new String[]{
                        "g_trade_game_app_v1",
                        "NotifyClean",
                        "Trade_NotifyAds",
                        "g_popup_scene",
                        "g_trade_locker_v5",
                        "g_trade_locker_v5_ad",
                        "Trade_SkConfig",
                        "Trade_CallShow"}));
        Neptune.setConfig(this, neptuneConfig);
        Neptune.addListener(new RemoteConfigListener(this));
        // Lifecycle tracking is registered here, so ActivityTracker sees only activities created
        // after onCreate.
        registerActivityLifecycleCallbacks(new ActivityTracker(this));
    }

    private void initInterstitialSdk() {
        try {
            // Any exception from the interstitial SDK is caught so that the rest of initSdks still
            // runs.
            StarkInterstitialSDK.init(getApplicationContext(),
                    new StarkInterstitialOptions.Builder()
                            .addInitSource(CustomEventType.INMOBI_INTERSTITIAL)
                            .build());
        } catch (Exception e) {
        }
    }

    /**
     * Only the main process, whose name equals the package name, starts the control, ad, popup and
     * Ship SDKs. An empty process name or a secondary process starts none of them.
     */
    private void initProcessSdks() {
        if (TextUtils.isEmpty(processName)) {
            return;
        }

        if (processName.equals(getPackageName())) {
            initControlSdk();
            AdInitializer.initAds(this);
            initPopupModule();
            // Ship is enabled only while CheckerHolder's condition is not met, and it works
            // through NotifyCleanAdapter.
            ShipSdk.with(this)
                    .setProcess(processName, true, true)
                    .setEnabled(!CheckerHolder.isConditionMet(this))
                    .setAutoStart(true)
                    .setAdapter(new NotifyCleanAdapter(this))
                    .setReportEnabled(true)
                    .start();

        }
    }

    public void initControlSdk() {
        ControlSdk.init(this, new ControlSdkCallback(this));
    }

    private void initPopupModule() {
        SceneManager.init(this, new PopupCallback(this));
        SceneManager.reload();
    }

    private void initLogger() {
        EventLogManager.setLogger(new AnalyticsLogBridge(this));
    }

    private void initSaturnEvents() {
        ValueManager.setProvider(new ValueProvider());
    }

}
