/*
 * Registers itself once at runtime on the application context. On the in-process path, consent is
 * checked first and the SMS setting only after it. On the service path, only the locker switch is
 * checked here, and the broadcast's extras travel with the start intent.
 */
package com.taldario.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.settings.SettingsManager;

import com.taldario.battery.BatteryLocker;
import com.taldario.battery.ChargingCoreService;
import com.taldario.consent.ConsentHelper;

/**
 * Receives SMS_RECEIVED while the locker is on. Where the core service runs (below Android O and
 * target O) the message goes to it as a start action; otherwise it is handled here, under the same
 * gates as the service.
 */
public class SMSReceiver extends BroadcastReceiver {
    private static SMSReceiver instance;

    /**
     * Registers the receiver once per process; later calls do nothing.
     */
    public static synchronized void register(Context context) {
        // instance is set only after registration succeeds, so a failed attempt leaves it null and
        // a later call tries again.
        if (instance != null) {
            return;
        }
        SMSReceiver receiver = new SMSReceiver();
        try {
            context.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
            instance = receiver;
        } catch (Exception e) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !BatteryLocker.isEnabled(context)) {
            return;
        }
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // Either condition selects the in-process path; the service path needs both the device
        // release and the target to be below O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || targetSdkVersion >= Build.VERSION_CODES.O) {
            if (ConsentHelper.isAccepted(context) && SettingsManager.getInstance(context).isSmsEnabled()) {
                SmsMessageHandler.handleMessage(context, intent.getExtras());
            }
        } else {
            Intent service = new Intent(context, ChargingCoreService.class);
            service.setAction("ACTION_SERVICE_ON_SMS_RECEIVE_MSG");
            // Extras are copied only when present; otherwise the service gets the action without
            // any pdus.
            if (intent.getExtras() != null) {
                service.putExtras(intent.getExtras());
            }
            try {
                // A failed service start is swallowed, so that message is dropped.
                context.startService(service);
            } catch (Exception e) {
            }
        }
    }
}
