// Stand-in for the maker's "hera" crash-reporting SDK: the event callback the app implements.
package org.hera.crash;

import android.os.Bundle;

public interface CrashEventLogger {

    void logEvent(int eventId, String pkg, Bundle extras);
}
