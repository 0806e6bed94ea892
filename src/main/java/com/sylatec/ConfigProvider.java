package com.sylatec;

/**
 * Answers the superclass's lookups. The typed lookups pass key and default unchanged to
 * org.neptune.e_2.a; the other methods return fixed or static values.
 */
public class ConfigProvider extends org.odin.a_2 {

    @Override
    public long a(String key, long defaultValue) {
        return org.neptune.e_2.a(key, defaultValue);
    }

    @Override
    public int a(String key, int defaultValue) {
        return org.neptune.e_2.a(key, defaultValue);
    }

    @Override
    public String a(String key, String defaultValue) {
        return org.neptune.e_2.a(key, defaultValue);
    }

    @Override
    public String a() {
        // Version name and code come from static fields on AppApplication.
        return AppApplication.versionName;
    }

    @Override
    public int b() {
        return AppApplication.versionCode;
    }

    @Override
    public String c() {
        return org.homeplanet.c.d_2.c(org.uma.a_2.a());
    }

    @Override
    public String d() {
        return org.homeplanet.c.d_2.d(org.uma.a_2.a());
    }

    @Override
    public String e() {
        // Always null.
        return null;
    }

    @Override
    public String f() {
        // The three endpoints differ only in the path segment before /w.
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
