/*
 * Checks whether a permission is granted and starts a READ_PHONE_STATE request through
 * org.hercules.prm.b_2. The prompt is logged, and outcomes are reported through
 * PhoneStatePermissionCallback.
 */
package com.sylatec.support;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.sylatec.XalLoggerUtils;

public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPhoneStatePermission(Context context) {
        // A null context returns before anything is logged or requested.
        if (context == null) {
            return;
        }

        XalLoggerUtils.logXalShow(2);
        PhoneStatePermissionCallback callback = new PhoneStatePermissionCallback();
        org.hercules.prm.b_2.a(context.getApplicationContext())
                .a(new String[]{android.Manifest.permission.READ_PHONE_STATE})
                .a(callback).b();
    }

}
