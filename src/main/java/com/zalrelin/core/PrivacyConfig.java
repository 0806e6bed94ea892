/*
 * Reads endpoint settings from the bundled buffer "fantasy.p2", which BufferLoader loads and
 * HostConfig decodes. Every getter reloads and decodes the buffer on each call, with no caching.
 * When the load returns null, each getter falls back to a built-in default.
 */
package com.zalrelin.core;

import android.content.Context;

import java.nio.ByteBuffer;

import org.homeplanet.loader.BufferLoader;
import org.privacy.config.host.HostConfig;

public class PrivacyConfig {

    private static HostConfig loadConfig(Context context) {
        ByteBuffer content = BufferLoader.load(context, "fantasy.p2");
        if (content != null) {
            return HostConfig.fromBuffer(content);
        }
        return null;
    }

    public static String getPrivacyUrl(Context context) {
        HostConfig config = loadConfig(context);
        if (config != null) {
            return config.getPrivacyUrl();
        }
        // The privacy URL and the API URL share the same fallback host.
        return "http://privacy-api.example";
    }

    public static String getApiUrl(Context context) {
        HostConfig config = loadConfig(context);
        if (config != null) {
            return config.getApiUrl();
        }
        return "http://privacy-api.example";
    }

    public static String getReportPath(Context context) {
        HostConfig config = loadConfig(context);
        if (config != null) {
            return config.getReportPath();
        }
        return "/host/v1/rp";
    }
}
