/*
 * A single yes/no test on a Context, which CheckerHolder uses for isConditionMet.
 */
package com.sylatec.support;

import android.content.Context;

public interface ContextChecker {
    boolean check(Context context);
}
