/*
 * Forwards events to the analytics logger named "trade_module", either as a type with a Bundle or
 * as type, event and order id strings. Nothing is sent if getLogger gave null.
 */
package com.sylatec.support;

import android.os.Bundle;

import org.alex.analytics.AlexAnalytics;

public class TradeLogger {

    private static org.alex.analytics.biz.a.a.a_2 logger = AlexAnalytics.getLogger("trade_module");

    public static void logEvent(int type, Bundle params) {
        if (logger!= null) {
            logger.a(type, params);
        }
    }

    public static void logTradeEvent(String type, String event, String orderId) {
        if (logger != null) {
            logger.a(type, event, orderId);
        }
    }
}
