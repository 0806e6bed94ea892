package com.sylatec.support;

import android.content.Context;

/**
 * Every method ignores the Context and passes key and default unchanged to org.neptune.e_2.a. The
 * overload used depends on the default's type.
 */
public class ValueProvider implements org.galvalor.b.a.a_2.a_3 {

    @Override
    public String a(Context context, String key, String defaultValue) {
        return org.neptune.e_2.a(key, defaultValue);
    }

    @Override
    public long a(Context context, String key, long defaultValue) {
        return org.neptune.e_2.a(key, defaultValue);
    }

    @Override
    public int a(Context context, String key, int defaultValue) {
        return org.neptune.e_2.a(key, defaultValue);
    }

    @Override
    public double a(Context context, String key, double defaultValue) {
        return org.neptune.e_2.a(key, defaultValue);
    }
}
