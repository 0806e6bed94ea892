// Stand-in for the maker's "hercules" permission library: a permission request. Granted
// permissions are reported at once; otherwise the system dialog is shown through
// PermissionRequestActivity and its outcome reported.
package org.hercules.prm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class b_2 {

    private final Context context;
    private String[] permissions = new String[0];
    private c_2 callback;

    private b_2(Context context) {
        this.context = context;
    }

    public static b_2 a(Context context) {
        return new b_2(context);
    }

    public b_2 a(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public b_2 a(c_2 callback) {
        this.callback = callback;
        return this;
    }

    public void b() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                PermissionRequestActivity.permissions = permissions;
                PermissionRequestActivity.callback = callback;
                context.startActivity(new Intent(context, PermissionRequestActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
        }
        if (callback != null) {
            callback.a(permissions);
        }
    }
}
