package com.sylatec.support;

import android.content.Context;

import org.neptune.CloudValues;

/**
 * Every method ignores the Context and passes key and default unchanged to the CloudValues
 * lookup for the default's type.
 */
public class ValueProvider implements org.galvalor.b.a.a_2.a_3 {

    @Override
    public String a(Context context, String key, String defaultValue) {
        return CloudValues.getString(key, defaultValue);
    }

    @Override
    public long a(Context context, String key, long defaultValue) {
        return CloudValues.getLong(key, defaultValue);
    }

    @Override
    public int a(Context context, String key, int defaultValue) {
        return CloudValues.getInt(key, defaultValue);
    }

    @Override
    public double a(Context context, String key, double defaultValue) {
        return CloudValues.getDouble(key, defaultValue);
    }
}
