// Stands in for the ad SDK (org.galvalor.stark): where the SDK reports its reward-ad events; it
// keeps the reporter it is given.
package org.galvalor.stark.reward.report;

import android.content.Context;
import android.os.Bundle;

public class RewardEventsReporter {

    private static IEventsReporter reporter;

    public interface IEventsReporter {
        void logEvent(Context context, int eventId, Bundle bundle);

        void logEventThenFlush(Context context, int eventId, Bundle bundle);
    }

    public static void init(Context context, IEventsReporter eventsReporter) {
        reporter = eventsReporter;
    }
}
