/*
 * Remote config settings that AppApplication.initNeptune passes to Neptune.setConfig. They include
 * the package name, the version name loaded at attach time, fixed server hosts and paths, no extra
 * parameters, and a logger that sends Neptune events to AlexAnalytics.
 */
package com.sylatec;

import java.util.Map;

import org.neptune.BaseNeptuneConfig;
import org.neptune.bean.ServerUrls;
import org.neptune.event.EventLogger;

class NeptuneConfig extends BaseNeptuneConfig {

    final AppApplication app;

    NeptuneConfig(AppApplication appApplication, String pkgName) {
        super(pkgName);
        app = appApplication;
    }

    @Override
    protected EventLogger createEventLogger() {
        return new NeptuneEventLogger(this);
    }

    @Override
    public String getVersionName() {
        // Relies on AppApplication.loadVersionInfo having run and succeeded; otherwise this is
        // null.
        return AppApplication.versionName;
    }

    @Override
    public ServerUrls getServerUrls() {
        return new ServerUrls("http://r.service.example",
                "http://u.service.example",
                "/v1/r/ra",
                "/v2/c/u",
                "/v3/f/u");
    }

    @Override
    public Map getExtraParams() {
        return null;
    }

}
