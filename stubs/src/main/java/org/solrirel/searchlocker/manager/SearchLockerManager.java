// Stand-in for the maker's search-locker library: the locker search manager. It keeps its
// settings and the app's listener; the stand-in has no search screen, so it sends no events.
package org.solrirel.searchlocker.manager;

import android.content.Context;

import org.solrirel.core.SearchEventListener;

public class SearchLockerManager {

    private static SearchLockerManager instance;

    private final boolean autoStart;
    private SearchEventListener listener;

    private SearchLockerManager(boolean autoStart) {
        this.autoStart = autoStart;
    }

    /** autoStart counts on the first call, which makes the instance. */
    public static synchronized SearchLockerManager getInstance(Context context, boolean autoStart) {
        if (instance == null) {
            instance = new SearchLockerManager(autoStart);
        }
        return instance;
    }

    public void setEventListener(SearchEventListener listener) {
        this.listener = listener;
    }
}
