/*
 * One process-wide listener tracks a single call through three fields. RINGING marks the call as
 * ringing and keeps its number, OFFHOOK marks it answered, and IDLE decides whether to post and
 * then resets all three. The card goes out as a MessageCardItem for the package that handles
 * ACTION_DIAL, with type 1; SmsMessageHandler posts through the same method with type 2.
 */
package com.taldario.notification.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.event.EventCenter;
import app.event.EventMessage;

import lib.item.MessageCardItem;
import lib.message.MissedCallInfo;

/**
 * Call-state listener shared by ChargingCoreService and SystemEventMonitor. A call that rings and
 * ends without being answered becomes a missed-call card of the dialer.
 */
public class PhoneStateReceiverHelper extends PhoneStateListener {
    private static PhoneStateReceiverHelper instance;
    private final Context context;
    private boolean ringing;
    private boolean answered;
    private String number;

    private PhoneStateReceiverHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PhoneStateReceiverHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneStateReceiverHelper(context);
        }
        return instance;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            ringing = true;
            // Reset here too, so each new ringing call is judged on its own.
            answered = false;
            number = incomingNumber;
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            // Also set for an outgoing call, where ringing stays false, so no card follows it.
            answered = true;
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            // RINGING then IDLE posts a card; RINGING, OFFHOOK, IDLE does not; OFFHOOK then IDLE
            // does not either, since ringing was never set.
            if (ringing && !answered) {
                ResolveInfo dialer = context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_DIAL), 0);
                // Null when no dialer resolves, and the card is still posted with a null package.
                String packageName = dialer != null && dialer.activityInfo != null ? dialer.activityInfo.packageName : null;
                postMessageCard(packageName, new MissedCallInfo(1, number, null, System.currentTimeMillis()));
            }
            ringing = false;
            answered = false;
            number = null;
        }
    }

    /**
     * Posts the message card of the package as 308, the event that carries an object to the
     * locker (the payload of ChargingHandler's 257).
     */
    static void postMessageCard(String packageName, MissedCallInfo info) {
        EventCenter.getDefault().post(new EventMessage(308, new MessageCardItem(packageName, info)));
    }
}
