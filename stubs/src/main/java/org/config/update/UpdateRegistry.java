// Stand-in for the maker's config-update registry (org.config.update): a name-to-listener map.
package org.config.update;

import java.util.HashMap;
import java.util.Map;

public class UpdateRegistry {

    private static final Map<String, Listener> listeners = new HashMap<String, Listener>();

    public static synchronized void register(String name, Listener listener) {
        listeners.put(name, listener);
    }

    /** A module's update hooks; the app registers one with none overridden. */
    public interface Listener {
    }
}
