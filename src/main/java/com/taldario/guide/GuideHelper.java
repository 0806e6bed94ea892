/*
 * Opens the system page for the draw-over-other-apps permission and records in PrefsStore, under
 * key_gc_wm_shown, that it did so; hasShownGuide reads that flag back. One instance per process
 * holds the application context.
 */
package com.taldario.guide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.storage.PrefsStore;

/**
 * The guide that follows enabling the locker: it opens the system page where the user lets the
 * app draw over other apps, which the lock screen needs. Once shown, the scheduler's overlay guide
 * card (18) is no longer offered.
 */
public class GuideHelper {
    private static GuideHelper instance;
    private final Context context;

    private GuideHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GuideHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GuideHelper(context);
        }
        return instance;
    }

    /**
     * Opens the overlay permission page for the package, unless the permission is already granted
     * or the release has no such page (before Android M).
     */
    public void show(String packageName) {
        // Returning here leaves the flag unset, so when the permission is already granted
        // hasShownGuide stays false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
        // Needed because the page is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            // Stored only after startActivity returns. If no activity handles the intent, the
            // exception is swallowed and the flag stays false.
            PrefsStore.putBoolean(context, "key_gc_wm_shown", true);
        } catch (Exception e) {
        }
    }

    public static boolean hasShownGuide(Context context) {
        return PrefsStore.getBoolean(context, "key_gc_wm_shown", false);
    }
}
