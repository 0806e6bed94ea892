/*
 * Decides whether to show the app-lock notice for the current foreground app. It is triggered by
 * ChargingHandler message 260. The notice is shown only when a screen is registered and the top
 * package is neither this app, a system package, nor on the configured exclude list. The app-lock
 * mode then chooses between LockNotifier and AppLockManager.
 */
package com.taldario.battery;

import android.content.Context;
import android.text.TextUtils;

import app.config.LockerConfig;
import app.lock.LockNotifier;
import app.promo.AppLockManager;

import java.util.Locale;

import org.obvabex.common.utils.PackageUtil;

public class TopAppChecker {
    private Context context;
    private ChargingMonitor owner;

    protected TopAppChecker(Context context, ChargingMonitor owner) {
        this.context = context;
        this.owner = owner;
    }

    @Deprecated
    private boolean matchesExcludeList(Context context, String packageName) {
        String exclude = LockerConfig.getInstance(context).getExcludedPackages();
        if (!TextUtils.isEmpty(exclude)) {
            // Only the whole string is trimmed. Parts are lowercased but not trimmed, so "a, b"
            // yields "a" and " b".
            String[] parts = exclude.trim().split(",");
            for (String part : parts) {
                String s = part.toLowerCase(Locale.US);
                // This is a substring test on the unlowered package name, so the part "foo"
                // matches "com.foo.bar".
                if (packageName.contains(s)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Deprecated
    void notifyIfNeeded() {
        // Only modes 1 and 0 show a notice, and both use type 2. Any other mode shows nothing.
        if (!isOwnOrSystemApp() && owner.hasActiveScreens()) {
            if (AppLockManager.getMode() == 1) {
                LockNotifier.show(context, 2);
            } else if (AppLockManager.getMode() == 0) {
                AppLockManager.showNotice(context, 2);
            }
        }
    }

    @Deprecated
    private boolean isOwnOrSystemApp() {
        String top = PackageUtil.getTopAppPackageName(context);
        // An empty top package, or this app itself, counts as own or system, so no notice is
        // shown.
        if (!TextUtils.isEmpty(top) && !context.getPackageName().equals(top)) {
            boolean isSystem = PackageUtil.isPackageSystem(context, top);
            boolean isExcluded = matchesExcludeList(context, top);
            return isSystem || isExcluded;
        }

        return true;
    }
}
