/*
 * Holds the lock screen's process-wide flags and starts the screen. LockerActivity sets ready in
 * onCreate and onDestroy and running in onResume and onPause. launch, check, resume and showNotice
 * read those flags to decide whether a start is needed. The pending flag is set from outside and
 * consumed by check, and the alarm flag swallows exactly one later launch. Every flag is volatile,
 * so a write on one thread is seen by reads on others.
 */
package app.promo;

import android.content.Context;
import android.content.Intent;

import com.taldario.battery.BatteryLocker;
import com.taldario.view.LockerManager;

/**
 * State and launcher of the lock screen (LockerActivity). The screen is ready from its creation
 * to its end and running while it is in front. A show that the recents screen would swallow is
 * kept pending, and check shows it later.
 */
public class AppLockManager {
    private static volatile boolean running;
    private static volatile boolean ready;
    private static volatile boolean pending;
    private static volatile boolean alarmShown;

    /**
     * The locker's mode, kept by BatteryLocker: 0 shows notices on the lock screen, 1 hands them
     * to LockNotifier. It is 0 before LockerManager.init.
     */
    public static int getMode() {
        Context context = LockerManager.getAppContext();
        return context == null ? 0 : BatteryLocker.getInstance(context).getMode();
    }

    /**
     * True while the locker switch is on. It is false before LockerManager.init.
     */
    public static boolean isEnabled() {
        Context context = LockerManager.getAppContext();
        return context != null && BatteryLocker.isEnabled(context);
    }

    public static boolean isRunning() {
        return running;
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean isPending() {
        return pending;
    }

    public static void setPending(boolean isPending) {
        pending = isPending;
    }

    /**
     * Set when an alarm starts ringing, so that the next launch leaves the alarm's screen in front.
     */
    public static void setAlarmShown(boolean shown) {
        alarmShown = shown;
    }

    /**
     * Starts the lock screen, or brings it to the front. The launch that follows an alarm is
     * skipped once.
     */
    public static void launch(Context context) {
        if (alarmShown) {
            alarmShown = false;
            return;
        }
        Intent intent = new Intent(context, LockerActivity.class);
        // NEW_TASK is needed because the caller may be a non-activity context, such as the
        // application or a service. EXCLUDE_FROM_RECENTS keeps the lock screen out of the recents
        // list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        // If the start fails, the flags are left as they were and the caller sees no error.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the pending lock screen and clears the pending flag.
     */
    public static void check(Context context) {
        if (pending) {
            // Cleared before launching, so a second check does not start the screen again, even
            // when launch is then skipped for an alarm.
            pending = false;
            launch(context);
        }
    }

    /**
     * Brings back a lock screen that exists but is not in front.
     */
    public static void resume(Context context) {
        // Ready but not running means the activity exists but is paused or behind another screen.
        // When it was never created or is already destroyed, nothing is started here.
        if (ready && !running) {
            launch(context);
        }
    }

    /**
     * Mode 0's notice for the foreground app (type 2): the lock screen comes over it.
     */
    public static void showNotice(Context context, int type) {
        // The type is not read. Any call starts the screen unless it is already in front.
        if (!running) {
            launch(context);
        }
    }

    /**
     * Package-private, so only classes of this package change these two flags; here that is
     * LockerActivity's lifecycle callbacks.
     */
    static void setReady(boolean isReady) {
        ready = isReady;
    }

    static void setRunning(boolean isRunning) {
        running = isRunning;
    }
}
