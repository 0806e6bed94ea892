/*
 * Checks that the manifest's download provider, service and receiver are declared and can be
 * reached. It queries the provider, resolves and starts the service, and resolves and runs the
 * receiver.
 */
package com.lansafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's download provider, service and receiver. */
@RunWith(RobolectricTestRunner.class)
public class DownloadComponentsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void manifestDownloadComponentsResolveAndRun() {
        // A non-null cursor for the _id and status columns shows that the authority resolves to a
        // provider that answers the query.
        Cursor cursor = app.getContentResolver().query(Uri.parse("content://com.sylatec.download/my_downloads"),
                new String[]{"_id", "status"}, null, null, null);
        assertNotNull(cursor);
        cursor.close();

        Intent start = new Intent(app, LansafenDownloadService.class);
        assertNotNull(app.getPackageManager().resolveService(start, 0));
        // Runs the service through onCreate and onStartCommand, with flags 0 and start id 1.
        Robolectric.buildService(LansafenDownloadService.class, start).create().startCommand(0, 1);

        Intent broadcast = new Intent("android.intent.action.DOWNLOAD_COMPLETE")
                .setComponent(new ComponentName(app, LansafenDownloadReceiver.class));
        // The component is named explicitly, so exactly one receiver should match; onReceive is
        // then called directly on a new instance.
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(broadcast, 0).size());
        new LansafenDownloadReceiver().onReceive(app, broadcast);
    }
}
