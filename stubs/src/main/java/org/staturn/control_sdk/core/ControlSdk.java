// Stand-in for the maker's "staturn" ad-control SDK (org.staturn.control_sdk). It keeps the
// callback and never restricts or blocks the user.
package org.staturn.control_sdk.core;

import android.content.Context;

import org.staturn.control_sdk.strategy.StrategyCallback;

public class ControlSdk {

    private static StrategyCallback callback;

    public static void init(Context context, StrategyCallback strategyCallback) {
        callback = strategyCallback;
    }
}
