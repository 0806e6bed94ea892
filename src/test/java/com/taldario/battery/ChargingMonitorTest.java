/*
 * Robolectric tests that feed the locker's receivers broadcasts (battery, power, screen,
 * close-system-dialogs, alarm, create-locker), phone call states and SMS intents, then check the
 * EventCenter events they post, the prefs they stamp, the cards they queue and the activities they
 * start. setUp resets the singleton state that outlives a test and registers a listener that
 * records every EventMessage in events; tearDown unregisters it and clears the remote config keys.
 * Each broadcast helper idles the main looper afterwards, so the receivers have run before the
 * asserts read ids() or last(). Background card and boost scans are awaited by polling the bolts
 * executor or by joining the ProcessCleaner thread.
 */
package com.taldario.battery;

import static com.taldario.battery.BatteryLockerTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import bolts.Task;

import org.galvalor.stark.interstitial.comb.activity.NativeAdActivity;
import org.galvalor.stark.nativeads.NativeAd;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.event.EventCenter;
import app.event.EventMessage;
import app.listener.NativeAdCallback;
import app.model.AdItem;
import app.model.BatteryState;
import app.model.BoostCard;
import app.promo.AppLockManager;
import app.promo.CardScheduler;
import app.promo.DayComparator;
import app.promo.LockerActivity;
import app.promo.PendingCards;
import app.promo.TopCardHolder;
import app.promo2.LockerNativeCache;
import app.storage.PrefsStore;
import com.taldario.locker.sdk.R;
import com.taldario.view.LockerManager;
import com.zalrelin.core.PrivacyManager;
import lib.item.MessageCardItem;
import lib.message.MissedCallInfo;

/**
 * Charging, screen and keys, the boost card, the app-lock notice, call state and SMS, from
 * broadcasts into the receivers that the locker registers: SystemEventMonitor's at
 * SDK 35, or the core service's.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargingMonitorTest {
    /**
     * app is this test's application, while locker is the context that the ChargingManager
     * singleton holds; prefs and files are read through locker, and lockerLaunched looks for
     * started activities in both.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Context locker = ChargingManager.getInstance(app).getAppContext();
    private final BatteryLocker batteryLocker = BatteryLocker.getInstance(app);
    /**
     * Holds every event the listener receives, in arrival order; setUp clears it, and tests clear
     * it again just before the step they check.
     */
    private final List<EventMessage> events = new ArrayList<>();
    private final EventCenter.Listener listener = new EventCenter.Listener() {
        @Override
        public void onEvent(EventMessage message) {
            events.add(message);
        }
    };

    @Before
    public void setUp() {
        // Screens that earlier tests left open are closed, and the receivers restart in this test.
        Robolectric.buildActivity(LockerActivity.class).setup().pause().destroy();
        // The active-screen count lives in the singleton across tests, so it is decremented one
        // step at a time until none is left.
        while (ChargingManager.getInstance(app).hasActiveScreens()) {
            ChargingManager.getInstance(app).adjustActiveCount(false);
        }
        batteryLocker.setEnabledQuietly(locker, false);
        batteryLocker.setEnabledQuietly(locker, true);
        // Both pending flags are cleared so that a lock screen or app-lock notice left pending by
        // an earlier test is not shown on this test's screen-on.
        batteryLocker.setPending(false);
        AppLockManager.setPending(false);
        // next() removes cards from the queue, so draining it leaves the count at 0; CARD_QUEUED
        // depends on that to detect a newly prepared card.
        while (PendingCards.next() != null) {
            // drained
        }
        // Fixes a known start state of 50% and unplugged, so a test's first battery() call counts
        // as a change.
        battery(50, 0);
        // the unlock ad that an earlier lock screen showed is requested anew
        PrefsStore.putLong(locker, "key_ad_unlock_request_time", 0L);
        // Empties the locker context's started-activity queue, so lockerLaunched sees only
        // launches made in this test.
        while (started(locker) != null) {
            // drained
        }
        // Registration comes before the clear, so anything posted during the reset above is
        // dropped from events.
        EventCenter.getDefault().register(listener);
        events.clear();
    }

    @After
    public void tearDown() {
        EventCenter.getDefault().unregister(listener);
        // Mode and remote keys are singleton state; putting them back here keeps one test's config
        // from reaching the next.
        batteryLocker.setMode(0);
        remote("{\"locker.show.type\":null,\"locker.card.mode\":null,\"card.types\":null,"
                + "\"locker.exclude.packages\":null}");
    }

    private void remote(String json) {
        LockerManager.sendMessage(app, json);
    }

    /**
     * Runs only the main-looper tasks that are due now; delayed posts stay queued, which is why
     * some tests also call idleFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void send(String action, String reason) {
        // The reason extra is what tells "homekey", "recentapps" and "globalactions" apart for
        // ACTION_CLOSE_SYSTEM_DIALOGS; for the other actions it is null.
        app.sendBroadcast(new Intent(action).putExtra("reason", reason));
        idle();
    }

    private void battery(int level, int plugged) {
        // The broadcast is sticky, so a receiver registered later still gets the last state; scale
        // 100 makes level a percentage, and plugged 1 is BatteryManager.BATTERY_PLUGGED_AC while 0
        // means unplugged.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        idle();
    }

    private List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (EventMessage message : events) {
            ids.add(message.getId());
        }
        return ids;
    }

    /**
     * Keeps the payload of the latest event with this id, or null if none came, so instanceof
     * asserts fail rather than throw.
     */
    private Object last(int id) {
        Object payload = null;
        for (EventMessage message : events) {
            payload = message.getId() == id ? message.getPayload() : payload;
        }
        return payload;
    }

    /** Whether the lock screen was started, through the locker's context or this test's. */
    private boolean lockerLaunched() {
        Intent intent = started(locker);
        // Each call consumes one started intent: the locker context's queue is tried first, then
        // the shadow application's.
        intent = intent != null ? intent : shadowOf(app).getNextStartedActivity();
        return intent != null && LockerActivity.class.getName().equals(intent.getComponent().getClassName());
    }

    /** The running processes of the context, all in the foreground; the first counts as in front. */
    private static void running(Context context, String... packages) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (String pkg : packages) {
            // Pids start at 100 and go up by one per entry, so every process gets a distinct pid.
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, 100 + list.size(), new String[]{pkg});
            info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            list.add(info);
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
    }

    private void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        // The tests install with flags 0; com.example.game, installed and running, is the only app
        // counted by the boost scans, while com.example.gone runs but is never installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The core service, the receiver host below Android O, alone in place of the monitor. */
    private ServiceController<ChargingCoreService> service() {
        // Stopping the monitor leaves the service's receivers as the only listeners; create() runs
        // onCreate without any start command.
        SystemEventMonitor.getInstance(app).stop();
        return Robolectric.buildService(ChargingCoreService.class).create();
    }

    /** The missed-call or message cards posted (308), as "type number content". */
    private List<String> cards() {
        List<String> cards = new ArrayList<>();
        for (EventMessage message : events) {
            if (message.getId() == 308) {
                // The payload of a 308 event is a MessageCardItem; in these tests type 1 comes
                // from a missed call and type 2 from an SMS.
                MissedCallInfo info = ((MessageCardItem) message.getPayload()).getMessageInfo();
                cards.add(info.type + " " + info.number + " " + info.content);
            }
        }
        return cards;
    }

    private void call(int... states) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        for (int state : states) {
            // The states are applied one after another so the listener sees the whole sequence;
            // the looper is idled only once, after the last one.
            shadowOf(tm).setCallState(state, "5550100");
        }
        idle();
    }

    @Test
    public void chargingPostsStatesOnChangesAndAsksForTheLockerAd() {
        // The change from setUp's 50% unplugged posts events, so they are cleared; the repeat of
        // the same state that follows must post nothing.
        battery(41, 1);
        events.clear();
        battery(41, 1);
        assertTrue(events.isEmpty());
        battery(42, 1);
        battery(100, 1);
        battery(100, 1);
        // 42% and the first 100% each post a 303, the repeated 100% posts nothing, and 375 follows
        // once after 100% is reached.
        assertEquals(Arrays.asList(303, 303, 375), ids());
        assertEquals(100, ((BatteryState) last(303)).getLevel());

        // a loaded ad waits in the cache, so each request is answered at once
        LockerNativeCache.getInstance(locker).loadAd(new NativeAdCallback() {
            @Override
            public void onAdFailed(Object ad) {
            }

            @Override
            public void onAdLoaded(NativeAd nativeAd) {
            }
        });
        idle();
        remote("{\"locker.show.type\":\"2\"}");
        events.clear();
        send(Intent.ACTION_POWER_CONNECTED, null);
        // Connecting posts 301 with status 2, BatteryManager.BATTERY_STATUS_CHARGING, and marks
        // the locker pending; disconnecting posts 302 with status 4, BATTERY_STATUS_DISCHARGING,
        // and clears it.
        assertEquals(2, ((BatteryState) last(301)).getStatus());
        assertTrue(batteryLocker.isPending());
        assertTrue(last(386) instanceof AdItem);
        send(Intent.ACTION_POWER_DISCONNECTED, null);
        assertEquals(4, ((BatteryState) last(302)).getStatus());
        assertFalse(batteryLocker.isPending());
    }

    @Test
    public void screenOffLaunchesTheLockerStampsTheDayAndScreenOnPostsQueuedCards() throws Exception {
        long now = System.currentTimeMillis();
        // The first-screen-off stamp is set two days back and the second one to 0, so this
        // screen-off is the first of the day: it must stamp the first key and leave the second at
        // 0.
        PrefsStore.putLong(locker, "key_sc_scn_of_tst", now - 2 * 86400000L);
        PrefsStore.putLong(locker, "key_scn_of_tst", 0L);
        send(Intent.ACTION_SCREEN_OFF, null);
        assertTrue(DayComparator.isSameDay(PrefsStore.getLong(locker, "key_sc_scn_of_tst", 0L), now));
        // The default of -1 tells a stored 0 apart from a missing key.
        assertEquals(0L, PrefsStore.getLong(locker, "key_scn_of_tst", -1L));
        assertTrue(lockerLaunched());
        assertTrue(last(386) instanceof AdItem);
        send(Intent.ACTION_SCREEN_OFF, null); // the second of the day is stamped
        assertTrue(DayComparator.isSameDay(PrefsStore.getLong(locker, "key_scn_of_tst", 0L), now));

        // Card mode with guide type 1, an interval of -1 hours and a max count of 999, so the
        // guide card is due at every screen-off.
        remote("{\"locker.card.mode\":\"1\",\"card.types\":\"1\",\"guide.charging.locker.position\":\"TIMELINE\","
                + "\"guide.charging.locker.interval.hours\":\"-1\",\"guide.charging.locker.max.count\":\"999\"}");
        // in card mode, screen-off prepares the next card in the background
        send(Intent.ACTION_SCREEN_OFF, null);
        background(CARD_QUEUED);
        events.clear();
        // Screen-on posts 3000021 at once; 379 and 348 come only after three seconds of looper
        // time, because they are posted with a delay.
        send(Intent.ACTION_SCREEN_ON, null);
        assertEquals(Arrays.asList(3000021), ids());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList(3000021, 379, 348), ids());
        CardScheduler.CardItem card = (CardScheduler.CardItem) last(379);
        // Id 1 matches the "1" in card.types.
        assertEquals(1, card.id);
        assertTrue(card.isSticky);
    }

    @Test
    public void homeAndRecentsFollowTheLockScreenAndAnAlarmSkipsOneLaunch() {
        send(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "homekey");
        send(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "recentapps");
        send(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "globalactions");
        // One event per reason, in the order sent: homekey 390, recentapps 340, globalactions 341.
        assertEquals(Arrays.asList(390, 340, 341), ids());

        // a lock screen that is up but not in front is only marked pending, and shown on screen on
        ActivityController<LockerActivity> lock = Robolectric.buildActivity(LockerActivity.class).create();
        events.clear();
        send(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "recentapps");
        assertTrue(events.isEmpty());
        assertTrue(AppLockManager.isPending());
        send(Intent.ACTION_SCREEN_ON, null);
        assertFalse(AppLockManager.isPending());
        assertTrue(lockerLaunched());
        lock.destroy();

        // In mode 1 homekey still posts 390, but recentapps posts nothing.
        batteryLocker.setMode(1);
        events.clear();
        send(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "homekey");
        send(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "recentapps");
        assertEquals(Arrays.asList(390), ids());

        // After an alarm, exactly one create-locker request is skipped: the first does not launch
        // the lock screen and the second does.
        send("com.android.deskclock.ALARM_ALERT", null);
        send("action.create.locker.main", null);
        assertFalse(lockerLaunched());
        send("action.create.locker.main", null);
        assertTrue(lockerLaunched());
    }

    @Test
    public void chosenBatteryCardScansAppsAndPostsTheBoostCardInCardModeWhileTheLockerIsInFront()
            throws Exception {
        install("com.example.game", 0);
        // Running processes listed in order: the game (installed), this app's own package, and an
        // uninstalled one, so only the game can be counted.
        running(locker, "com.example.game", app.getPackageName(), "com.example.gone");
        remote("{\"locker.card.mode\":\"1\",\"card.types\":\"4\",\"battery.card.interval.minutes\":\"-1\","
                + "\"battery.card.position\":\"TIMELINE\"}");
        ActivityController<LockerActivity> lock = Robolectric.buildActivity(LockerActivity.class).create();
        send(Intent.ACTION_SCREEN_ON, null);
        CardScheduler scheduler = CardScheduler.getInstance(locker);
        events.clear();
        // The next card is id 4, matching card.types "4", and the scheduler stays loading until
        // the boost scan ends.
        assertEquals(4, scheduler.nextCard().id);
        assertTrue(scheduler.isLoading());
        // 200 ms of looper time lets the scan start its ProcessCleaner thread; joining that thread
        // waits for the scan, and idle() then delivers its result to the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("ProcessCleaner".equals(thread.getName())) {
                thread.join();
            }
        }
        idle();
        assertFalse(scheduler.isLoading()); // the scan dismissed the timed card
        BoostCard boost = (BoostCard) last(383);
        assertEquals(1, boost.getCount());
        // With a count of 1, the title reads "1 apps", so the count is put into the text without
        // any plural handling.
        assertEquals("1 apps are slowing down your phone", boost.getTitle());
        assertEquals(4, boost.config.id);
        lock.destroy();
    }

    @Test
    public void screenReceiverRegistersOncePostsScreenOffAndHomeAndLaunchesOnRequest() {
        // Two start commands must not register the screen receiver twice: a single screen-off
        // posts 13 only once.
        ServiceController<ChargingCoreService> service = service().startCommand(0, 1).startCommand(0, 2);
        send(Intent.ACTION_SCREEN_OFF, null);
        assertEquals(13, (int) ids().get(0));
        assertEquals(1, Collections.frequency(ids(), 13));
        events.clear();
        send(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "homekey");
        assertEquals(Arrays.asList(390, 340), ids());
        send("action.create.locker.main", null);
        assertTrue(lockerLaunched());

        // Destroying the service unregisters its receivers, so the same broadcasts then post
        // nothing.
        service.destroy();
        events.clear();
        send(Intent.ACTION_SCREEN_OFF, null);
        send(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, "homekey");
        assertTrue(events.isEmpty());
    }

    @Test
    public void callStateIsHeardOnlyWithThePhonePermissionAndAnUnansweredCallIsMissed() {
        ServiceController<ChargingCoreService> service = service();
        // Without READ_PHONE_STATE the service hears no call states, so a ringing-then-idle call
        // makes no card.
        call(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_IDLE);
        assertTrue(cards().isEmpty());
        service.destroy();

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        service = Robolectric.buildService(ChargingCoreService.class).create();
        // Ringing, then offhook, then idle is an answered call and makes no card; ringing straight
        // to idle posts one type-1 card with the number and null content.
        call(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK,
                TelephonyManager.CALL_STATE_IDLE);
        assertTrue(cards().isEmpty());
        call(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_IDLE);
        assertEquals(Arrays.asList("1 5550100 null"), cards());
    }

    @Test
    public void smsPayloadBecomesAMessageCardOnlyWithConsentAndSmsEnabled() {
        // an SMS-DELIVER from +31641600986 saying "How are you?"
        byte[] pdu = new BigInteger("0100040B911346610089F60000208062917314080CC8F71D14969741F977FD07", 16)
                .toByteArray();
        Intent sms = new Intent("ACTION_SERVICE_ON_SMS_RECEIVE_MSG")
                .putExtra("pdus", new Object[]{Arrays.copyOfRange(pdu, 1, pdu.length)})
                .putExtra("format", "3gpp");
        ServiceController<ChargingCoreService> service = service();
        // SMS cards are switched on in the locker's settings, so consent is the only thing that
        // changes between the two start commands.
        locker.getSharedPreferences("lw_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("lw_sp_sms", true).commit();
        PrivacyManager.getInstance().getStorage().setAgreed(false);
        // Start ids 1 and 2 differ, so each intent is handled as its own start.
        service.withIntent(sms).startCommand(0, 1);
        assertTrue(cards().isEmpty());
        PrivacyManager.getInstance().getStorage().setAgreed(true);
        service.withIntent(sms).startCommand(0, 2);
        assertEquals(Arrays.asList("2 +31641600986 How are you?"), cards());
    }

    /** The lock screen that the screen-off launched: up, then paused while the screen is off. */
    private ActivityController<LockerActivity> launchedLockScreen() {
        // Consumes the launch intent, then builds a new controller that is set up and then paused,
        // the state of a lock screen while the screen is off.
        assertTrue(lockerLaunched());
        return Robolectric.buildActivity(LockerActivity.class).setup().pause();
    }

    private void slideUnlockAdSources(String sources) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(locker.getFilesDir(), "locker_unlock_inter.prop"));
        out.write(("ad.source.strategy=" + sources).getBytes("UTF-8"));
        out.close();
        // LockerManager rereads the prop file only when told it changed; writing "" at the end of
        // a test puts the default sources back.
        LockerManager.onPropFileChanged(locker, "locker_unlock_inter.prop");
    }

    private static final Callable<Boolean> CARD_QUEUED = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            // True once a card is waiting in PendingCards; setUp drains the queue so the count
            // starts at 0.
            return PendingCards.count() > 0;
        }
    };

    /**
     * Waits until the screen-off's background preparation has done its part (from then on the
     * executor counts the running task) and ended, then runs what is due.
     */
    private static void background(Callable<Boolean> prepared) throws Exception {
        ThreadPoolExecutor background = (ThreadPoolExecutor) Task.BACKGROUND_EXECUTOR;
        long deadline = System.currentTimeMillis() + 10000;
        // getTaskCount includes running tasks, so the completed count catches up only once every
        // submitted task has ended; the ten-second deadline fails the test instead of hanging it.
        while (!prepared.call() || background.getCompletedTaskCount() < background.getTaskCount()) {
            assertTrue("background busy", System.currentTimeMillis() < deadline);
            Thread.yield();
        }
        idle();
    }

    @Test
    public void lockScreenListsTheScheduledGuideAndTheBoostCardOfTheBatterySlot() throws Exception {
        install("com.example.game", 0);
        running(locker, "com.example.game");
        remote("{\"locker.card.mode\":\"1\",\"card.types\":\"1\",\"guide.charging.locker.position\":\"TIMELINE\","
                + "\"guide.charging.locker.interval.hours\":\"-1\",\"guide.charging.locker.max.count\":\"999\","
                + "\"battery.card.position\":\"TOP\",\"battery.card.interval.minutes\":\"-1\"}");
        send(Intent.ACTION_SCREEN_OFF, null);
        ActivityController<LockerActivity> lock = launchedLockScreen();
        background(CARD_QUEUED);
        send(Intent.ACTION_SCREEN_ON, null);
        ViewGroup root = lock.get().findViewById(R.id.locker_root);
        // The card list is the RecyclerView that is the last child of locker_root, and its adapter
        // is the CardAdapter.
        CardAdapter cards = (CardAdapter) ((RecyclerView) root.getChildAt(root.getChildCount() - 1)).getAdapter();
        assertEquals(1, cards.getItemCount());
        assertEquals(1, cards.getItem(0).getType());
        // the show that the guide's max count is checked against
        assertEquals(1, PrefsStore.getInt(lock.get(), "key_c_s_l_gc_s_t", 0));

        // the battery card (TOP) is scheduled; its boost scan ends before the screen comes on
        remote("{\"card.types\":\"4\"}");
        send(Intent.ACTION_SCREEN_OFF, null);
        // A TOP battery card does not go into PendingCards, so the wait is for TopCardHolder to
        // report that it is showing.
        background(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TopCardHolder.isShowing();
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("ProcessCleaner".equals(thread.getName())) {
                thread.join();
            }
        }
        idle();
        send(Intent.ACTION_SCREEN_ON, null);
        // The boost card joins the guide card in the same adapter, and at index 0, as TOP places
        // it.
        assertEquals(2, cards.getItemCount());
        assertEquals("1 apps are slowing down your phone", cards.getItem(0).getTitle());
        lock.destroy();
    }

    @Test
    public void lockScreenShowsTheLockerAdAndUnlockShowsTheSlideUnlockAd() throws Exception {
        slideUnlockAdSources("an0:7"); // a native ad
        send(Intent.ACTION_SCREEN_OFF, null);
        // resume() brings the lock screen to the front, which is when the ad views are shown and
        // filled.
        ActivityController<LockerActivity> controller = launchedLockScreen().resume();
        LockerActivity lock = controller.get();
        assertEquals(View.VISIBLE, lock.findViewById(R.id.locker_ad).getVisibility());
        assertEquals("Sample ad", ((TextView) lock.findViewById(R.id.locker_ad_title)).getText().toString());
        assertEquals("Install", ((TextView) lock.findViewById(R.id.locker_ad_cta)).getText().toString());

        lock.findViewById(R.id.locker_unlock).performClick();
        // The unlock click finishes the lock screen and starts NativeAdActivity through the locker
        // context.
        assertTrue(lock.isFinishing());
        Intent shown = started(locker);
        assertEquals(NativeAdActivity.class.getName(), shown.getComponent().getClassName());
        controller.pause().destroy();
        slideUnlockAdSources("");
    }
}

