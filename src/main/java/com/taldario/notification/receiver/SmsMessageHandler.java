/*
 * Decodes the PDUs of one SMS_RECEIVED broadcast into a sender, a timestamp and a body. It then
 * posts them through PhoneStateReceiverHelper.postMessageCard with type 2 and the default SMS
 * app's package. Nothing is posted when the extras, the pdus or a sender are missing.
 */
package com.taldario.notification.receiver;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import lib.message.MissedCallInfo;

/**
 * Turns a received SMS into an unread-message card of the default SMS app.
 */
public class SmsMessageHandler {

    /**
     * Reads the "pdus" and "format" extras of SMS_RECEIVED. The parts of a long message are joined
     * into one body. Missing or malformed extras are ignored.
     */
    public static void handleMessage(Context context, Bundle extras) {
        if (extras == null) {
            return;
        }
        String sender = null;
        long time = 0;
        StringBuilder body = new StringBuilder();
        try {
            Object[] pdus = (Object[]) extras.get("pdus");
            if (pdus == null) {
                return;
            }
            String format = extras.getString("format");
            for (Object pdu : pdus) {
                SmsMessage message;
                // From Android M the format extra is passed, so the platform can decode 3GPP or
                // 3GPP2 PDUs; older releases use the overload without a format.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    message = SmsMessage.createFromPdu((byte[]) pdu, format);
                } else {
                    message = SmsMessage.createFromPdu((byte[]) pdu);
                }
                if (message == null) {
                    continue;
                }
                // Sender and time come from the first decoded part, and later parts only add their
                // text, in PDU order.
                if (sender == null) {
                    sender = message.getOriginatingAddress();
                    time = message.getTimestampMillis();
                }
                if (message.getMessageBody() != null) {
                    body.append(message.getMessageBody());
                }
            }
        } catch (Exception e) {
            // Any failure, such as an element that is not a byte array, drops the whole message,
            // including parts already read.
            return;
        }
        if (sender == null) {
            return;
        }
        String packageName = null;
        // Before KitKat the default SMS app cannot be queried, so the package stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            packageName = Telephony.Sms.getDefaultSmsPackage(context);
        }
        PhoneStateReceiverHelper.postMessageCard(packageName, new MissedCallInfo(2, sender, body.toString(), time));
    }
}
