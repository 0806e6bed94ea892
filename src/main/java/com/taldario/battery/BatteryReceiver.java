/*
 * Routes system broadcasts to ChargingManager, EventCenter, WallpaperTracker and AppLockManager.
 * Screen on and off report the screen state to ChargingManager, or only set its active state while
 * AppLockManager says it is running. Dialog-close broadcasts are sorted by their "reason" extra
 * into home-key and recent-apps events, gated by AppLockManager's mode and flags. Package added
 * and removed actions are matched but take no action. The alarm and "action.create.locker.main"
 * actions go straight to AppLockManager.
 */
package com.taldario.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.event.EventCenter;
import app.event.EventMessage;
import app.promo.AppLockManager;
import app.wallpaper.WallpaperTracker;

public class BatteryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            if (!AppLockManager.isRunning()) {
                // The argument says whether the screen is now off: false on screen-on, true on
                // screen-off.
                ChargingManager.getInstance(context).notifyScreenChanged(false);
            } else {
                ChargingManager.getInstance(context).setActiveState(false);
            }
            // Event 3000021 is posted on every screen-on, whichever branch above ran.
            EventCenter.getDefault().post(new EventMessage(3000021));
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (!AppLockManager.isRunning()) {
                ChargingManager.getInstance(context).notifyScreenChanged(true);
            } else {
                ChargingManager.getInstance(context).setActiveState(true);
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action) ||
                Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
        } else if (Intent.ACTION_WALLPAPER_CHANGED.equals(action)) {
            WallpaperTracker.getInstance(context).onWallpaperChanged();
        } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra("reason");
            if ("homekey".equalsIgnoreCase(reason)) {
                // The sticky home-key event is posted before the mode check, so it is recorded
                // even when the rest is skipped.
                EventCenter.getDefault().postSticky(new EventMessage(390));
            }
            // Nothing more happens in mode 0 with the lock disabled, or in mode 1. Only mode 0
            // with the lock enabled, or other modes, continue.
            if ((AppLockManager.getMode() == 0 && !AppLockManager.isEnabled()) ||
                    (AppLockManager.getMode() == 1)) {
                return;
            }
            // A null reason or "globalactions" posts nothing further; matching is
            // case-insensitive.
            if (reason != null && !reason.equalsIgnoreCase("globalactions")) {
                if (reason.equalsIgnoreCase("homekey")) {
                    EventCenter.getDefault().post(new EventMessage(340));
                } else if (reason.equalsIgnoreCase("recentapps")) {
                    // In mode 0, with the lock enabled and ready but not running, recent-apps only
                    // marks the lock pending and posts no event 341.
                    if ((AppLockManager.getMode() == 0) && AppLockManager.isEnabled() &&
                            AppLockManager.isReady() && !AppLockManager.isRunning()) {
                        AppLockManager.setPending(true);
                        return;
                    }
                    EventCenter.getDefault().post(new EventMessage(341));
                }
            }
        } else if ("com.android.deskclock.ALARM_ALERT".equals(action)) {
            AppLockManager.setAlarmShown(true);
        } else if ("action.create.locker.main".equals(action)) {
            AppLockManager.launch(context);
        }
    }
}
