// Stand-in for the maker's "hera" crash-reporting SDK: the app-side config base class.
package org.hera.crash;

import android.app.Application;

public abstract class BaseCrashConfig {

    protected final Application application;
    protected final String appName;
    protected final String versionName;
    protected final int versionCode;

    public BaseCrashConfig(Application application, String appName, String versionName, int versionCode) {
        this.application = application;
        this.appName = appName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    protected abstract String getServerUrl();

    public abstract String getClientId();

    public abstract String getChannelId();

    protected abstract CrashEventLogger createEventLogger();
}
