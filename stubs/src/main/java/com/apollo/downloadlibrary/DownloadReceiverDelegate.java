// Stand-in for the maker's "apollo" downloader: handles its broadcasts. With no downloads there
// is nothing to do.
package com.apollo.downloadlibrary;

import android.content.Context;
import android.content.Intent;

public class DownloadReceiverDelegate {

    public void onReceive(Context context, Intent intent) {
    }
}
