/*
 * Feeds RemoteConfigUpdateBean objects to the update listener that AppApplication gave Neptune,
 * then looks for each module's value where its handler keeps it. Those places are the call show
 * and notify preference files, the UnlockParamConfig enabled flag, SettingsManager keys and the
 * control_sdk preferences. The second test sends one module of key=value lines and reads it back
 * through the value providers registered with ValueManager and OdinSdk, whose lookups fall back to
 * the caller's default for unknown keys. Modules are built by module() and stored values are read
 * back by stored().
 */
package com.sylatec;

import static com.sylatec.AppApplicationTest.registered;
import static com.sylatec.AppApplicationTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.settings.SettingsManager;

import org.galvalor.b.a.a_2;
import org.galvalor.base.value.ValueManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.neptune.Neptune;
import org.neptune.a.b_2;
import org.neptune.bean.RemoteConfigUpdateBean;
import org.odin.OdinSdk;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.selrera.popup.module.scene.lokcer.config.UnlockParamConfig;

/** Remote-config routing through the listener the app gave Neptune, and the config lookups. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigListenerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The listener of this run's AppApplication: the newest one Neptune holds. */
    private static b_2.a_2 listener() {
        // Neptune keeps every listener registered in the process; get(size - 1) throws if none was
        // registered.
        List<b_2.a_2> listeners = registered(Neptune.class, "listeners");
        return listeners.get(listeners.size() - 1);
    }

    /**
     * Wraps one value in a module holding a single config entry. Field a of the module carries the
     * name and field a of the entry carries the payload.
     */
    private static RemoteConfigUpdateBean.ModuleBean module(String name, String value) {
        RemoteConfigUpdateBean.ConfigUpdateBean entry = new RemoteConfigUpdateBean.ConfigUpdateBean();
        entry.a = value;
        RemoteConfigUpdateBean.ModuleBean module = new RemoteConfigUpdateBean.ModuleBean();
        module.a = name;
        module.d = Collections.singletonList(entry);
        return module;
    }

    /** The entry a stand-in kept; its singletons keep the context of the run that made them. */
    private static String stored(Context context, String prefs) {
        // Reads the key config from the named preferences file, or null if it was never written.
        return context.getSharedPreferences(prefs, Context.MODE_PRIVATE).getString("config", null);
    }

    @Test
    public void updateReachesEachModuleHandlerByNameAndSkipsOthers() throws Exception {
        // Reloading first puts the flag at its enabled starting point, so a later false can only
        // come from the update.
        UnlockParamConfig.reload(app);
        assertTrue(UnlockParamConfig.getInstance(app).isEnabled());
        File prop = new File(app.getCacheDir(), UnlockParamConfig.FILE_NAME);
        // The G_Popup_Scene module carries the path of this properties file, not its text, so the
        // handler must read unlock.scene.enable=0 from disk.
        write(prop, "unlock.scene.enable=0\n".getBytes("UTF-8"));

        RemoteConfigUpdateBean bean = new RemoteConfigUpdateBean();
        // A null module and a nameless one come first; routing must pass them without throwing.
        // Known names appear in several letter cases and each still reaches its handler, while
        // g_trade_locker_v6 is ignored.
        bean.c = Arrays.asList(null, module(null, "n.key=1"),
                module("trade_callshow", "cs.key=7"),
                module("TRADE_NOTIFYADS", "na.key=1"),
                module("G_Popup_Scene", prop.getPath()),
                module("g_trade_locker_v5_AD", "{\"locker.card.mode\":\"1\"}"),
                module("Trade_SkConfig", "sk.key=1"),
                module("g_trade_locker_v6", "{\"locker.other\":\"2\"}"));
        listener().onRemoteConfigUpdate(bean);

        // These two objects hold the context they were first built with, so their preferences are
        // read through it rather than through app.
        assertEquals("cs.key=7", stored((Context) registered(org.enceladus.callshow.b.a_2.a(app), "context"), "call_show"));
        assertEquals("na.key=1", stored((Context) registered(org.mimas.notify.f_2.a(app), "context"), "notify"));
        assertFalse(UnlockParamConfig.getInstance(app).isEnabled());
        assertEquals("1", SettingsManager.getInstance(app).getString("locker.card.mode", null));
        assertEquals("sk.key=1", stored(app, "control_sdk"));
        // The v5_AD JSON reached SettingsManager, but the v6 module's key did not.
        assertNull(SettingsManager.getInstance(app).getString("locker.other", null));
    }

    @Test
    public void configProvidersAnswerRemoteValuesElseTheDefault() {
        RemoteConfigUpdateBean bean = new RemoteConfigUpdateBean();
        // One module carries newline-separated key=value lines that both providers below read.
        bean.c = Collections.singletonList(module("g_trade_game_app_v1", "r.int=7\nr.str=on\nr.dbl=0.5"));
        listener().onRemoteConfigUpdate(bean);

        a_2.a_3 values = registered(ValueManager.class, "provider");
        // The lookup follows the default's type: r.int reads as 7 for both int and long defaults,
        // r.dbl as 0.5 and r.str as on. A missing key returns the default unchanged, off or 3.
        assertEquals(7, values.a(app, "r.int", 1));
        assertEquals(7L, values.a(app, "r.int", 1L));
        assertEquals(0.5, values.a(app, "r.dbl", 1.0), 0);
        assertEquals("on", values.a(app, "r.str", "off"));
        assertEquals("off", values.a(app, "r.none", "off"));
        assertEquals(3, values.a(app, "r.none", 3));

        // The Odin provider is fetched only after LibConfig.onConsentAgree, and the test keeps
        // that order.
        LibConfig.onConsentAgree();
        org.odin.a_2 config = registered(OdinSdk.class, "provider");
        assertEquals(7, config.a("r.int", 1));
        assertEquals(7L, config.a("r.int", 1L));
        assertEquals("on", config.a("r.str", "off"));
        assertEquals(2L, config.a("r.none", 2L));
        assertEquals("1.0.1001", config.a());
        assertEquals(1, config.b());
    }
}
