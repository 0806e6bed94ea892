// Stand-in for the maker's "apollo" downloader: its download service. There is nothing to
// download, so it stops itself on every start.
package com.apollo.downloadlibrary;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadServiceBase extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
