// Stands in for the ad SDK (org.galvalor.stark): where the SDK reports its ad events; it keeps the
// reporter it is given.
package org.galvalor.stark.bodensee;

import android.content.Context;
import android.os.Bundle;

public class StarkEventsReporter {

    private static IEventsReporter reporter;

    public interface IEventsReporter {
        void logEvent(Context context, int eventId, Bundle bundle);

        void logEventThenFlush(Context context, int eventId, Bundle bundle);
    }

    public static void init(IEventsReporter eventsReporter) {
        reporter = eventsReporter;
    }
}
