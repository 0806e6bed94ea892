// Stand-in for the maker's search-locker library: its one-time setup, with nothing to set up.
package org.solrirel.searchlocker.setup;

import android.content.Context;

public class SearchLockerSetup {

    private static SearchLockerSetup instance;

    public static synchronized SearchLockerSetup getInstance(Context context) {
        if (instance == null) {
            instance = new SearchLockerSetup();
        }
        return instance;
    }

    public void init() {
    }
}
