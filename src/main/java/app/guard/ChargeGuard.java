/*
 * Scans installed packages and their declared services to decide which of several apps carrying
 * the locker handles charging. The test is a fixed ordering, by first install time and then by
 * package name. Every such app therefore reaches the matching verdict about the others, and only
 * one stays unblocked.
 */
package app.guard;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

/**
 * Keeps two apps that carry this locker from both handling charging: the one installed first
 * keeps it.
 */
public class ChargeGuard {
    private static final String LOCKER_SERVICE = "com.taldario.battery.ChargingCoreService";

    /**
     * True when another installed app declares the locker service and was installed before this
     * one (on the same install time, the smaller package name wins). Any failure counts as not
     * blocked.
     */
    public static boolean isBlocked(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String own = context.getPackageName();
            // firstInstallTime is in milliseconds and does not change when the app is updated.
            long ownInstallTime = pm.getPackageInfo(own, 0).firstInstallTime;
            // GET_SERVICES is needed for info.services to be filled; without it, every package
            // would be skipped.
            for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_SERVICES)) {
                if (info == null || own.equals(info.packageName) || info.services == null) {
                    continue;
                }
                boolean earlier = info.firstInstallTime < ownInstallTime
                        || (info.firstInstallTime == ownInstallTime && info.packageName.compareTo(own) < 0);
                if (!earlier) {
                    continue;
                }
                for (ServiceInfo service : info.services) {
                    // Matches the full class name exactly; a service with any other name does not
                    // count.
                    if (service != null && LOCKER_SERVICE.equals(service.name)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // not blocked
        }
        return false;
    }
}
