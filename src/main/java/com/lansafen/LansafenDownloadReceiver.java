/*
 * Forwards every broadcast it receives, unchanged, to a download-library delegate. Each receiver
 * instance creates its own delegate when it is constructed.
 */
package com.lansafen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.apollo.downloadlibrary.DownloadReceiverDelegate;

public class LansafenDownloadReceiver extends BroadcastReceiver {
    private DownloadReceiverDelegate delegate = new DownloadReceiverDelegate();

    @Override
    public void onReceive(Context context, Intent intent) {
        delegate.onReceive(context, intent);
    }
}
