// Stand-in for the maker's search-locker library: the event callback the app implements.
package org.solrirel.core;

import android.os.Bundle;

public interface SearchEventListener {

    void onEvent(int eventId, Bundle bundle);
}
