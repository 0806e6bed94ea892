/*
 * Supplies the org.odin.a_2 superclass with the app's version name and code from AppApplication,
 * client and channel ids from IdHelper using the context that ContextHelper holds, and three fixed
 * endpoint URLs. Each call reads its source anew, and nothing is cached here.
 */
package com.sylatec;

import org.homeplanet.id.IdHelper;
import org.neptune.CloudValues;
import org.uma.ContextHelper;

/**
 * Answers the superclass's lookups. The typed lookups pass key and default unchanged to
 * CloudValues; the other methods return fixed or static values.
 */
public class ConfigProvider extends org.odin.a_2 {

    @Override
    public long a(String key, long defaultValue) {
        return CloudValues.getLong(key, defaultValue);
    }

    @Override
    public int a(String key, int defaultValue) {
        return CloudValues.getInt(key, defaultValue);
    }

    @Override
    public String a(String key, String defaultValue) {
        return CloudValues.getString(key, defaultValue);
    }

    @Override
    public String a() {
        return AppApplication.versionName;
    }

    @Override
    public int b() {
        return AppApplication.versionCode;
    }

    @Override
    public String c() {
        return IdHelper.getClientId(ContextHelper.getContext());
    }

    @Override
    public String d() {
        return IdHelper.getChannelId(ContextHelper.getContext());
    }

    /**
     * e() always answers null, so the superclass gets no value for this lookup.
     */
    @Override
    public String e() {
        return null;
    }

    /**
     * f, g and h share one host and the /v4/ prefix and differ only in the path segments u, ds and
     * dd.
     */
    @Override
    public String f() {
        return "http://suser.service.example/v4/u/w";
    }

    @Override
    public String g() {
        return "http://suser.service.example/v4/ds/w";
    }

    @Override
    public String h() {
        return "http://suser.service.example/v4/dd/w";
    }
}
