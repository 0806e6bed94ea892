// Stand-in for the maker's plugin registry (org.plugin.registry): a name-to-callback map.
package org.plugin.registry;

import java.util.HashMap;
import java.util.Map;

public class ModuleRegistry {

    private static final Map<String, Callback> modules = new HashMap<String, Callback>();

    public static synchronized void register(String name, Callback callback) {
        modules.put(name, callback);
    }

    /** A module's hooks; the app registers one with none overridden. */
    public interface Callback {
    }
}
