/*
 * Tests the battery locker's on/off switch and LockerManager.init inside one shared Robolectric
 * process. The switch is checked through its two preference stores, ch_batt and mod_charg, both
 * under KEY. It is also checked through the ChargingCoreService component state and through
 * whether power broadcasts still reach the monitor, seen as EventCenter events 301 and 302. Two
 * more checks are the LockerListener toggle values and the overlay-permission activity started
 * through GuideHelper's context. setUp re-inits LockerManager with a config holding one action and
 * drains guide starts left by earlier tests. tearDown switches the locker back on and clears
 * locker.default.enable, so each test starts from the default state.
 */
package com.taldario.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.event.EventCenter;
import app.event.EventMessage;
import app.prefs.PrefUtils;
import app.service.ServiceUtils;
import com.taldario.guide.GuideHelper;
import com.taldario.view.LockerConfig;
import com.taldario.view.LockerManager;
import com.taldario.view.ViewInfoRegistry;

/**
 * The locker switch and the locker start. The locker's singletons keep
 * the context of the first start in the process, so its own stores are read through that one.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryLockerTest {
    /**
     * Both stores use this same key and differ only by their file name.
     */
    static final String KEY = "sp_key_battery_locker_enable";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stores written by the locker itself live under this context, which can differ from the
     * current test's app.
     */
    private final Context locker = ChargingManager.getInstance(app).getAppContext();
    private final BatteryLocker batteryLocker = BatteryLocker.getInstance(app);
    /**
     * Collects every onToggle value in order; the switch test compares the whole sequence at the
     * end.
     */
    private final List<Boolean> toggles = new ArrayList<>();
    private final List<Integer> events = new ArrayList<>();
    private final EventCenter.Listener listener = new EventCenter.Listener() {
        @Override
        public void onEvent(EventMessage message) {
            events.add(message.getId());
        }
    };
    /**
     * Its registration is later looked up in ViewInfoRegistry under 18, although the builder is
     * given 9.
     */
    private final ViewInfoRegistry.ViewInfoBuilder.DefaultViewCallback module =
            new ViewInfoRegistry.ViewInfoBuilder.DefaultViewCallback();
    private LockerConfig config;
    private Context guideContext;

    @Before
    public void setUp() {
        config = new LockerConfig.LockerConfigBuilder()
                .setListener(new LockerConfig.LockerListener() {
                    @Override
                    public void onToggle(boolean isEnabled) {
                        toggles.add(isEnabled);
                    }

                    @Override
                    public void onAction() {
                    }
                })
                .addAction(new ViewInfoRegistry.ViewInfoBuilder(app, 9).setCallback(module))
                .build();
        // Each init registers the config's queued actions; a repeated init with the same config
        // registers nothing new.
        LockerManager.init(app, config);
        EventCenter.getDefault().register(listener);
        // Each started() call pops one recorded start, so the empty loop drains old guide starts
        // until null and the next one found belongs to this test.
        guideContext = ReflectionHelpers.getField(GuideHelper.getInstance(app), "context");
        while (started(guideContext) != null) {
            // earlier starts through the same context are dropped
        }
    }

    @After
    public void tearDown() {
        EventCenter.getDefault().unregister(listener);
        // Turns the locker back on through the locker's own context, then resets the remote
        // default to null so isEnabled falls back to its built-in default.
        batteryLocker.setEnabledQuietly(locker, true);
        LockerManager.sendMessage(app, "{\"locker.default.enable\":null}");
    }

    /**
     * The next activity started through the context: one of an earlier test's start records into
     * that start's instrumentation.
     */
    static Intent started(Context context) {
        // Reads the private mMainThread of the context's base context and pops the next started
        // activity from its shadow instrumentation, or null when none is left.
        ActivityThread thread = ReflectionHelpers.getField(((ContextWrapper) context).getBaseContext(), "mMainThread");
        return ReflectionHelpers.callInstanceMethod(shadowOf(thread.getInstrumentation()), "getNextStartedActivity");
    }

    /** Whether a power connection reaches the locker's battery monitor (it always posts 301). */
    private boolean charges() {
        events.clear();
        // Connect and disconnect are sent as a pair; the monitor counts as live only if both 301
        // and 302 arrive after idling.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        return events.contains(301) && events.contains(302);
    }

    @Test
    public void switchWritesBothStoresMovesTheMonitorTellsTheListenerAndShowsTheGuide() {
        // Quiet disabling writes false into both stores and detaches the receivers, yet it still
        // reports a toggle, which is the first false in the final list.
        batteryLocker.setEnabledQuietly(locker, false);
        assertFalse(PrefUtils.getBoolean("ch_batt", locker, KEY, true));
        assertFalse(PrefUtils.getBoolean("mod_charg", locker, KEY, true));
        assertFalse(BatteryLocker.isEnabled(locker));
        assertFalse(charges());

        // switched on again in the same process, the receivers come back
        ServiceUtils.setServiceEnabled(app, ChargingCoreService.class, false);
        // The service component is disabled first, so the assertion shows that setEnabled(true)
        // re-enables it.
        batteryLocker.setEnabled(locker, true);
        assertTrue(ServiceUtils.isServiceEnabled(app, ChargingCoreService.class));
        assertTrue(charges());
        Intent guide = started(guideContext);
        // The guide opens the overlay-permission settings for this app's own package.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, guide.getAction());
        assertEquals("package:" + app.getPackageName(), guide.getDataString());
        batteryLocker.applyEnabled(locker, true, true);
        batteryLocker.setEnabledQuietly(locker, true);
        // Neither applyEnabled nor the quiet setter starts another guide; only setEnabled(true)
        // did.
        assertNull(started(guideContext));

        // plain disabling stops the core service only
        batteryLocker.setEnabled(locker, false);
        // Unlike the quiet disable at the start, this one leaves the receivers attached, so
        // charges() stays true below.
        assertEquals(ChargingCoreService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(charges());
        // Five switch calls gave five values: quiet false, setEnabled true, applyEnabled true,
        // quiet true, setEnabled false. Quiet calls report too.
        assertEquals(Arrays.asList(false, true, true, true, false), toggles);
    }

    @Test
    public void enabledIsEitherStoreElseTheDefaultAndSearchNeedsTheLocker() {
        // With neither store written, isEnabled uses the default, which the remote
        // locker.default.enable of 0 turns off.
        assertTrue(BatteryLocker.isEnabled(app));
        LockerManager.sendMessage(app, "{\"locker.default.enable\":\"0\"}");
        assertFalse(BatteryLocker.isEnabled(app));
        // One store set to true is enough: mod_charg alone here, then ch_batt alone with mod_charg
        // set back to false.
        PrefUtils.putBoolean("mod_charg", app, KEY, true);
        assertTrue(LockerManager.isBatteryEnabled(app));
        PrefUtils.putBoolean("ch_batt", app, KEY, true);
        PrefUtils.putBoolean("mod_charg", app, KEY, false);
        assertTrue(BatteryLocker.isEnabled(app));

        // Search starts off, turns on through setSearchEnabled, and goes off again once ch_batt is
        // cleared, because mod_charg is already false, leaving both stores off.
        assertFalse(BatteryLocker.isSearchEnabled(app));
        batteryLocker.setSearchEnabled(app, true);
        assertTrue(BatteryLocker.isSearchEnabled(app));
        PrefUtils.putBoolean("ch_batt", app, KEY, false);
        assertFalse(BatteryLocker.isSearchEnabled(app));
    }

    @Test
    public void startRegistersQueuedActionsOnceAndStartsTheReceiversOnlyWhileOn() {
        assertSame(module, ViewInfoRegistry.getViewInfo(18).module);
        ViewInfoRegistry.ViewInfoBuilder other = new ViewInfoRegistry.ViewInfoBuilder(app, 9);
        // Registering another builder with 9 directly replaces the entry under 18 with one that
        // has no callback.
        other.register();
        LockerManager.init(app, config); // its actions were emptied by the first init
        assertSame(null, ViewInfoRegistry.getViewInfo(18).module);

        // Switched off quietly, a fresh init must leave the receivers detached.
        batteryLocker.setEnabledQuietly(app, false);
        LockerManager.init(app, config);
        assertFalse(charges());

        // one store on is enough; below Android O the core service would start too, but at most
        // every 30 minutes, and the app's own start just did
        PrefUtils.putBoolean("mod_charg", app, KEY, true);
        app.getApplicationInfo().targetSdkVersion = 25;
        LockerManager.init(app, config);
        assertTrue(charges());
        // No service start is recorded by this init, although the stores are on and the target SDK
        // is 25.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
