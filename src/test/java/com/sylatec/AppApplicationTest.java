/*
 * Tests of what the application start leaves behind, the consent flow, region and policy URLs, the
 * control SDK's user classes and cloud file reads. Shared helpers read values handed to outside
 * SDKs by reflection and gather log lines; the other tests in the package use them as well.
 */
package com.sylatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.hera.crash.HeraCrash;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mimas.notify.NotifyManager;
import org.neptune.Neptune;
import org.obvabex.common.sp.InnerSharedPref;
import org.obvabex.common.utils.FantasyUtils;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.staturn.control_sdk.core.ControlSdk;
import org.staturn.control_sdk.strategy.StrategyCallback;

/** The start's effects, consent, the control SDK's user classes and cloud files. */
@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** What the app handed to an outside SDK's stand-in (a static field, or an instance's field). */
    @SuppressWarnings("unchecked")
    static <T> T registered(Object owner, String name) {
        try {
            // Walks from the owner's class up through its superclasses and returns the first
            // declared field with that name. When the owner is a Class, the field is read as
            // static.
            for (Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return (T) f.get(owner instanceof Class ? null : owner);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // An inaccessible field or a missing field ends the test with an AssertionError rather
            // than returning null.
            throw new AssertionError(e);
        }
        throw new AssertionError("no field " + name);
    }

    /** The lines the analytics stand-in wrote for one logger. */
    static String logged(String tag) {
        StringBuilder sb = new StringBuilder();
        // Each message goes on its own line; with no entries for the tag, the result is "".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    static void write(File file, byte[] bytes) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
    }

    @Test
    public void startLoadsVersionReportsFirstInstallAndAgreesOutsideEurope() {
        assertEquals("1.0.1001", AppApplication.versionName);
        assertEquals(1, AppApplication.versionCode);
        // The crash reporter holds a CrashConfig whose app name and version match the loaded
        // version.
        Object crash = registered(HeraCrash.class, "config");
        assertTrue(crash instanceof CrashConfig);
        assertEquals("Sylatec", registered(crash, "appName"));
        assertEquals("1.0.1001", registered(crash, "versionName"));
        assertTrue(logged(app.getPackageName()).contains("event 84041845"));
        // A timestamp above 0 under a_t_s shows that the start recorded it.
        assertTrue(InnerSharedPref.getSharedPreferences(app, "MainAlex").getLong("a_t_s", 0) > 0);
        // The start grants consent on its own, since the default region is not in Europe.
        assertTrue(FantasyUtils.isFantasyAgree(app));
    }

    @Test
    public void consentAgreeSetsFlagsAndBroadcastsNeedInitOnlyAfterAnUpgrade() {
        final List<Intent> received = new ArrayList<Intent>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(app.getPackageName() + ".action.FANTASY_AGREE"));
        SharedPreferences neptune = app.getSharedPreferences(Neptune.PREFS, Context.MODE_PRIVATE);
        // last recorded version code: none, the current one, an older one
        int[] last = {0, 1, 5};
        for (int i = 0; i < last.length; i++) {
            FantasyUtils.setFantasyAgree(app, false);
            neptune.edit().putInt(Neptune.KEY_LAST_VERSION_CODE, last[i]).commit();
            ShadowLog.clear();
            XalLoggerUtils.logXalShow(1);
            // Before consent, the show event writes nothing.
            assertEquals("", logged(app.getPackageName()));

            LibConfig.onConsentAgree();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(FantasyUtils.isFantasyAgree(app));
            XalLoggerUtils.logXalShow(1);
            assertTrue(logged(app.getPackageName()).contains("game_permission_dialogpop_show"));
            assertEquals(i + 1, received.size());
            // The default is the opposite of the expected value, so a missing extra fails the
            // check. Only round 2, with a stored version of 5, expects need_init to be true.
            assertEquals(i == 2, received.get(i).getBooleanExtra("need_init", i != 2));
            // A default of true means the extra must be present and false.
            assertFalse(received.get(i).getBooleanExtra("is_europe", true));
        }
    }

    @Test
    public void regionComesFromSimAndPolicyUrlsFromLocale() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso("us");
        // The region follows the SIM country: "us" is outside Europe, "de" is inside.
        assertFalse(LibConfig.isEurope());
        shadowOf(tm).setSimCountryIso("de");
        assertTrue(LibConfig.isEurope());

        // The locale qualifier supplies the language and country in the URL; the query also
        // carries the package, the version code and a type.
        RuntimeEnvironment.setQualifiers("fr-rCA");
        assertEquals("http://privacy-api.service.example/policy/uri?packageName=com.sylatec&countryCode=CA"
                + "&languageCode=fr&versionCode=1&type=7", LibConfig.getPrivacyUrl());
        assertTrue(LibConfig.getUserAgreementUrl().endsWith("&languageCode=fr&versionCode=1&type=9"));
    }

    @Test
    public void restrictedUserDisablesNotificationsAndBlockedUserStopsThem() {
        // The callback the app registered with the control SDK is read from its static field.
        StrategyCallback callback = registered(ControlSdk.class, "callback");
        SharedPreferences notify = app.getSharedPreferences("notify", Context.MODE_PRIVATE);
        NotifyManager.setEnabled(app, true);
        callback.onNormalUser();
        assertTrue(notify.getBoolean("enabled", false));
        callback.onRestrictedUser();
        // A restricted user gets an explicit false stored under the key.
        assertFalse(notify.getBoolean("enabled", true));
        callback.onBlockedUser();
        // A blocked user has the key removed altogether, not just set to false.
        assertFalse(notify.contains("enabled"));
    }

    @Test
    public void cloudFileContentIsEmptyWithoutTheFile() throws Exception {
        // With no file in the files dir, the result is "" rather than an error.
        assertEquals("", Utils.getCloudFileContent("g_cfg.json"));
        write(new File(app.getFilesDir(), "g_cfg.json"), "{\"a\":1}".getBytes("UTF-8"));
        // Once the file exists, its bytes come back unchanged as text.
        assertEquals("{\"a\":1}", Utils.getCloudFileContent("g_cfg.json"));
    }
}
