// Stand-in for the maker's "hercules" permission library: answers from the platform's grants.
package org.hercules.prm;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionManager {

    private final Context context;

    private PermissionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PermissionManager getInstance(Context context) {
        return new PermissionManager(context);
    }

    public int check(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                ? PermissionResult.FLAG_PERMISSIOIN_ACCEPT : PermissionResult.FLAG_PERMISSION_DENIED;
    }

    public int checkPermission(String permission) {
        return check(permission);
    }
}
