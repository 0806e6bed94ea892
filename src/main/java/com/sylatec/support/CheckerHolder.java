/*
 * isConditionMet answers false while no ContextChecker is held, and otherwise returns that
 * checker's answer for the given context.
 */
package com.sylatec.support;

import android.content.Context;

public class CheckerHolder {

    private static ContextChecker checker;

    private static Context appContext;

    public static boolean isConditionMet(Context context) {
        return checker != null && checker.check(context);
    }
}
