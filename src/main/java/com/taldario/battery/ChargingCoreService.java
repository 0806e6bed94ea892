/*
 * Started service that keeps the locker's broadcast listening alive. onCreate builds one
 * ScreenReceiver, starts call-state listening when READ_PHONE_STATE is granted, and below API 18
 * moves itself to the foreground. Each onStartCommand registers the receiver once, and handles an
 * SMS intent only when consent and the SMS setting allow. START_STICKY asks the system to restart
 * the service after it is killed. onDestroy unregisters the receiver, stops ChargingManager and
 * removes call listening. ScreenReceiver handles the same actions as BatteryReceiver, but also
 * posts event 13 on screen-off and checks a consent feature flag before recent-apps handling.
 */
package com.taldario.battery;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.event.EventCenter;
import app.event.EventMessage;
import app.promo.AppLockManager;
import app.settings.SettingsManager;
import app.wallpaper.WallpaperTracker;

import com.taldario.consent.ConsentHelper;
import com.taldario.notification.receiver.PhoneStateReceiverHelper;
import com.taldario.notification.receiver.SmsMessageHandler;

import org.hercules.prm.PermissionManager;
import org.hercules.prm.PermissionResult;

public final class ChargingCoreService extends Service {
    /**
     * Set true only after both registrations and the monitor rebind. A recreated service is a new
     * instance, so it starts false again.
     */
    private boolean receiversRegistered = false;
    private ScreenReceiver screenReceiver;
    private Context appContext;
    private PhoneStateReceiverHelper phoneListener;

    /**
     * Any exception from startService is swallowed, for example when the system refuses a
     * background start, so callers never learn of a failure.
     */
    public static void start(Context context) {
        try {
            context.startService(new Intent(context, ChargingCoreService.class));
        } catch (Exception e) {
        }
    }

    public static void stop(Context context) {
        try {
            context.stopService(new Intent(context, ChargingCoreService.class));
        } catch (Exception e) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // One receiver object serves both filters registered later and is the one unregistered in
        // onDestroy.
        screenReceiver = new ScreenReceiver(this);
        // The listener must exist before listenPhoneState runs, because that method hands it to
        // TelephonyManager.
        phoneListener = PhoneStateReceiverHelper.getInstance(getApplicationContext());
        listenPhoneState(getApplicationContext());

        // Only below API 18 is the service made foreground, with a bare notification carrying the
        // foreground flag. On newer versions it stays a plain started service.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                Notification notification = new Notification();
                notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
                // The priority field exists from API 16, so it is set only above API 15.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    notification.priority =
                            Notification.PRIORITY_MAX;
                }
                // If this throws, the failure is ignored and the service keeps running without
                // foreground status.
                startForeground(10874, notification);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Safe to call on every start command; after the first full pass it returns at once.
     */
    private void registerReceivers() {
        if (receiversRegistered) {
            return;
        }

        // Package broadcasts carry a package: data URI, so without the "package" scheme this
        // filter would match none of them.
        IntentFilter pkgIntentFilter = new IntentFilter();
        pkgIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        pkgIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        pkgIntentFilter.addDataScheme("package");
        try {
            registerReceiver(screenReceiver, pkgIntentFilter);
        } catch (Exception e) {
        }

        //screen
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        screenFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        screenFilter.addAction("com.android.deskclock.ALARM_ALERT");
        screenFilter.addAction("action.create.locker.main");
        // Maximum priority places this receiver first for any of these actions that arrive as
        // ordered broadcasts.
        screenFilter.setPriority(Integer.MAX_VALUE);
        try {
            registerReceiver(screenReceiver, screenFilter);
        } catch (Exception e) {
        }

        // The monitor is rebound once per registration, not on every start command.
        ChargingManager.getInstance(this).rebindMonitor(appContext);
        receiversRegistered = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Registration comes before SMS handling, so the receiver is live even when the start was
        // only for an SMS.
        registerReceivers();

        // A sticky restart delivers a null intent, so the null check is required here.
        if (intent != null &&
                TextUtils.equals("ACTION_SERVICE_ON_SMS_RECEIVE_MSG", intent.getAction())) {
            // An SMS is handled only when both consent is accepted and the SMS setting is on;
            // otherwise it is dropped.
            if (ConsentHelper.isAccepted(appContext) && SettingsManager.getInstance(appContext).isSmsEnabled()) {
                SmsMessageHandler.handleMessage(this, intent.getExtras());
            }
        }
        // After the process is killed, the system recreates the service and calls this again with
        // a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared only after a successful unregister; a failed unregister leaves it
        // set.
        if (screenReceiver != null) {
            try {
                unregisterReceiver(screenReceiver);
                screenReceiver = null;
            } catch (Exception e) {
            }
        }
        // Monitoring stops on destroy, which pairs with the rebind done in registerReceivers.
        ChargingManager.getInstance(this).stop();
        stopListenPhoneState(getApplicationContext());
        EventCenter.getDefault().unregister(this);
    }

    /**
     * Without READ_PHONE_STATE granted, this returns quietly and no call-state updates arrive.
     */
    private void listenPhoneState(Context context) {
        if (PermissionManager.getInstance(context).checkPermission(Manifest.permission.READ_PHONE_STATE)
                != PermissionResult.FLAG_PERMISSIOIN_ACCEPT) {
            return;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
        }
    }

    /**
     * Applies the same permission check before removing the listener with LISTEN_NONE.
     */
    private void stopListenPhoneState(Context context) {
        if (PermissionManager.getInstance(context).checkPermission(Manifest.permission.READ_PHONE_STATE)
                != PermissionResult.FLAG_PERMISSIOIN_ACCEPT) {
            return;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
        }
    }

    /**
     * Receiver registered for both the package filter and the screen/dialog filter built in
     * registerReceivers.
     */
    private static class ScreenReceiver extends BroadcastReceiver {
        private ChargingCoreService service;

        private ScreenReceiver(ChargingCoreService service) {
            this.service = service;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (!AppLockManager.isRunning()) {
                    ChargingManager.getInstance(context).notifyScreenChanged(false);
                } else {
                    ChargingManager.getInstance(context).setActiveState(false);
                }
                EventCenter.getDefault().post(new EventMessage(3000021));
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Event 13 is posted on every screen-off, before ChargingManager is updated.
                EventCenter.getDefault().post(new EventMessage(13));
                if (!AppLockManager.isRunning()) {
                    ChargingManager.getInstance(context).notifyScreenChanged(true);
                } else {
                    ChargingManager.getInstance(context).setActiveState(true);
                }
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) ||
                    Intent.ACTION_PACKAGE_REMOVED.equals(action)) {

            } else if (Intent.ACTION_WALLPAPER_CHANGED.equals(action)) {
                WallpaperTracker.getInstance(context).onWallpaperChanged();
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equalsIgnoreCase(reason)) {
                    EventCenter.getDefault().postSticky(new EventMessage(390));
                }
                // Same gate as in BatteryReceiver: mode 0 with the lock disabled, or mode 1, ends
                // handling after the sticky home-key event.
                if ((AppLockManager.getMode() == 0 && !AppLockManager.isEnabled()) ||
                        (AppLockManager.getMode() == 1)) {
                    return;
                }
                if (reason != null && !reason.equalsIgnoreCase("globalactions")) {
                    if (reason.equalsIgnoreCase("homekey")) {
                        EventCenter.getDefault().post(new EventMessage(340));
                    } else if (reason.equalsIgnoreCase("recentapps")) {
                        // Recent-apps handling stops here unless ConsentHelper reports the feature
                        // as enabled.
                        if (!ConsentHelper.isFeatureEnabled(context)) {
                            return;
                        }
                        // When the lock is ready but idle in mode 0, it is only marked pending and
                        // event 341 is not posted.
                        if ((AppLockManager.getMode() == 0) && AppLockManager.isEnabled() &&
                                AppLockManager.isReady() && !AppLockManager.isRunning()) {
                            AppLockManager.setPending(true);
                            return;
                        }
                        EventCenter.getDefault().post(new EventMessage(341));
                    }
                }
            } else if ("com.android.deskclock.ALARM_ALERT".equals(action)) {
                AppLockManager.setAlarmShown(true);
            } else if ("action.create.locker.main".equals(action)) {
                AppLockManager.launch(context);
            }
        }
    }
}
