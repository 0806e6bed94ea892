/*
 * Reads and changes, by class, the enabled state of a service in this package through
 * PackageManager.
 */
package app.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Enables or disables one of the app's own services.
 */
public class ServiceUtils {

    /**
     * The state set at run time, else the manifest's.
     */
    public static boolean isServiceEnabled(Context context, Class<?> service) {
        PackageManager pm = context.getPackageManager();
        ComponentName component = new ComponentName(context, service);
        int state = pm.getComponentEnabledSetting(component);
        // A state set at run time wins. DEFAULT defers to the manifest, and any other state, such
        // as disabled, reads as off.
        if (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            return true;
        }
        if (state != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            return false;
        }
        try {
            // GET_DISABLED_COMPONENTS lets the lookup find a service that the manifest disables,
            // so its enabled field reads false instead of the lookup failing.
            return pm.getServiceInfo(component, PackageManager.GET_DISABLED_COMPONENTS).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            // A class with no service entry in the manifest reads as disabled.
            return false;
        }
    }

    public static void setServiceEnabled(Context context, Class<?> service, boolean enabled) {
        // DONT_KILL_APP keeps the process running while the state changes. The new state is
        // explicit, so isServiceEnabled no longer reads the manifest for this service.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, service),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
