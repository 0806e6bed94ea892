// Stand-in for the maker's "hercules" permission library: the invisible activity that shows the
// system permission dialog for a b_2 request and reports the outcome to its c_2 callback.
package org.hercules.prm;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

public class PermissionRequestActivity extends Activity {

    /** The request waiting for its dialog; a newer request replaces it. */
    static String[] permissions;
    static c_2 callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) {
            finish();
        } else if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
        String[] requested = permissions;
        c_2 requestCallback = callback;
        permissions = null;
        callback = null;
        finish();
        if (requestCallback == null) {
            return;
        }
        boolean granted = results.length > 0;
        boolean askAgain = true;
        for (int i = 0; i < results.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                askAgain &= ActivityCompat.shouldShowRequestPermissionRationale(this, asked[i]);
            }
        }
        if (granted) {
            requestCallback.a(requested);
        } else if (askAgain) {
            requestCallback.b(requested);
        } else {
            requestCallback.c(requested);
        }
    }
}
