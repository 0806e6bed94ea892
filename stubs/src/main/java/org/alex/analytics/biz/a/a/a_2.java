// Stand-in for the maker's "alex" analytics SDK: a named event logger. Each event goes to logcat
// under the logger's name, with the app's common parameters added.
package org.alex.analytics.biz.a.a;

import android.os.Bundle;
import android.util.Log;

import org.alex.analytics.AlexAnalytics;

public class a_2 {

    private final String name;

    public a_2(String name) {
        this.name = name;
    }

    public void logEvent(int eventId, Bundle bundle) {
        a(eventId, bundle);
    }

    public void a(int eventId, Bundle bundle) {
        AlexAnalytics.logEvent(name, eventId, bundle);
    }

    public void a(String type, String event, String orderId) {
        Log.d(name, "trade " + type + " " + event + " " + orderId);
    }

    /** The same logger: events logged through it are written at once. */
    public a_2 b() {
        return this;
    }
}
