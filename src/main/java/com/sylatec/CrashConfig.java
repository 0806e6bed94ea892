/*
 * Crash reporter configuration that AppApplication.initCrashReporter hands to HeraCrash. It
 * supplies the upload host, client and channel ids from IdHelper, and an event logger that
 * forwards crash events to AlexAnalytics.
 */
package com.sylatec;

import android.app.Application;
import android.text.TextUtils;

import org.hera.crash.BaseCrashConfig;
import org.hera.crash.CrashEventLogger;
import org.homeplanet.id.IdHelper;
import org.homeplanet.io.BufferLoader;
import org.neptune.util.StringUtils;
import org.uma.ContextHelper;

import java.nio.ByteBuffer;

class CrashConfig extends BaseCrashConfig {

    final AppApplication app;

    /**
     * When AppApplication builds this, appApplication and application are the same object. The
     * base class receives the latter together with the name and version.
     */
    CrashConfig(AppApplication appApplication, Application application, String appName, String versionName, int versionCode) {
        super(application, appName, versionName, versionCode);
        this.app = appApplication;
    }

    // 优先使用云端配置的地址，没有配置时使用默认地址
    @Override
    protected String getServerUrl() {
        // Without the file, or when its format is empty or missing, the built-in host is used.
        // Otherwise the format is filled with the file's int, which is 0 when that field is absent.
        String url = null;
        ByteBuffer byteBuffer = BufferLoader.load(ContextHelper.getContext(), "c_f.p2");
        if (byteBuffer != null) {
            // Parsing sets the loaded buffer's byte order to little-endian.
            CloudConfigTable cloudConfigTable = CloudConfigTable.fromBuffer(byteBuffer);
            String urlFormat = cloudConfigTable.getString();
            if (!TextUtils.isEmpty(urlFormat)) {
                url = StringUtils.format(urlFormat, cloudConfigTable.getInt());
            }
        }
        if (url == null) {
            // The fallback fills the built-in format with 2, so its %d becomes "2".
            url = StringUtils.format("c%d.service.example", 2);
        }

        return url;
    }

    @Override
    public String getClientId() {
        return IdHelper.getClientId(ContextHelper.getContext());
    }

    @Override
    public String getChannelId() {
        return IdHelper.getChannelId(ContextHelper.getContext());
    }

    @Override
    protected CrashEventLogger createEventLogger() {
        // Crash events go through CrashEventForwarder into per-package AlexAnalytics loggers.
        return new CrashEventForwarder(this);
    }
}
