// Stand-in for the maker's "neptune" remote-config client: the event callback the app implements.
package org.neptune.event;

import android.os.Bundle;

public interface EventLogger {

    void logEvent(int event, String pkg, Bundle bundle);
}
