/*
 * Process-wide singleton. When started, it registers one BatteryReceiver for package add and
 * remove, screen on and off, and several other broadcasts. It then rebinds ChargingManager, and it
 * listens to call state when READ_PHONE_STATE has been granted. A registered flag makes repeated
 * start() calls do nothing until stop(). stop() unregisters the receiver, stops ChargingManager
 * and the call-state listener, and unregisters from EventCenter. All of this work uses the
 * application context taken on the first getInstance call.
 */
package com.taldario.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.event.EventCenter;
import com.taldario.notification.receiver.PhoneStateReceiverHelper;
import org.hercules.prm.PermissionManager;
import org.hercules.prm.PermissionResult;

/**
 * 系统事件监控类.
 */
public class SystemEventMonitor {

    private Context appContext;
    private BatteryReceiver receiver;
    private PhoneStateReceiverHelper phoneStateListener;
    private boolean registered = false;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile SystemEventMonitor instance;

    public static SystemEventMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (SystemEventMonitor.class) {
                if (instance == null) {
                    // Only the first caller's context is used, and only as its application
                    // context, so the singleton does not keep an Activity alive.
                    instance = new SystemEventMonitor(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private SystemEventMonitor(Context appContext) {
        this.appContext = appContext;
    }

    public void start() {
        registerAll();
    }

    private void registerAll() {
        if (registered) {
            return;
        }
        // Built lazily. stop() nulls the receiver after unregistering it, so a restart builds a
        // fresh one, while the phone listener object is reused.
        if (receiver == null) {
            receiver = new BatteryReceiver();
        }
        if (phoneStateListener == null) {
            phoneStateListener = PhoneStateReceiverHelper.getInstance(appContext);
        }
        startPhoneListening(appContext);
        registerReceivers();
    }


    private void registerReceivers() {
        // package
        IntentFilter pkgFilter = new IntentFilter();
        pkgFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        pkgFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package added and removed broadcasts carry a package: data URI, and without this scheme
        // they would not match the filter.
        pkgFilter.addDataScheme("package");
        try {
            appContext.registerReceiver(receiver, pkgFilter);
        } catch (Exception ignored) {
        }
        // screenon
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction("android.intent.action.WALLPAPER_CHANGED");
        screenFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        screenFilter.addAction("com.android.deskclock.ALARM_ALERT");
        screenFilter.addAction("action.create.locker.main");
        // Priority only affects the order of delivery for ordered broadcasts.
        screenFilter.setPriority(Integer.MAX_VALUE);
        try {
            appContext.registerReceiver(receiver, screenFilter);
        } catch (Exception e) {
        }
        // Runs on every real start, after both filters have been registered. The flag is set last
        // and stays set until stop() clears it.
        ChargingManager.getInstance(appContext).rebindMonitor(appContext);
        registered = true;
    }


    public void stop() {
        if (receiver != null) {
            try {
                // The same receiver object serves both filters, so one unregister covers both. If
                // the call throws, the reference is kept.
                appContext.unregisterReceiver(receiver);
                receiver = null;
            } catch (Exception e) {
            }
        }
        registered = false;

        ChargingManager.getInstance(appContext).stop();
        stopPhoneListening(appContext);
        EventCenter.getDefault().unregister(this);
    }

    /**
     * Function: start phone listening．
     */
    private void startPhoneListening(final Context context) {
        PermissionManager manager = PermissionManager.getInstance(context);
        // Without the permission this returns quietly, and registerAll still goes on to register
        // the receivers.
        if(!(manager.check("android.permission.READ_PHONE_STATE") == PermissionResult.FLAG_PERMISSIOIN_ACCEPT)){
            return;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
        }
    }

    /**
     * Function: stop phone listening．
     */
    private void stopPhoneListening(Context context) {
        PermissionManager manager = PermissionManager.getInstance(context);
        if(!(manager.check("android.permission.READ_PHONE_STATE") == PermissionResult.FLAG_PERMISSIOIN_ACCEPT)){
            return;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_NONE detaches the listener, behind the same permission check used when
            // listening began.
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
        }
    }
}
