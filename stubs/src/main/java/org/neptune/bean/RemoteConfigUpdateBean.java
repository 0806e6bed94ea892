// Stand-in for the maker's "neptune" remote-config client: one remote-config update.
package org.neptune.bean;

import java.util.List;

public class RemoteConfigUpdateBean {

    /** The updated modules. */
    public List<ModuleBean> c;

    public static class ModuleBean {
        /** The module name, e.g. "g_popup_scene". */
        public String a;
        /** The module's entries. */
        public List<ConfigUpdateBean> d;
    }

    public static class ConfigUpdateBean {
        /** The entry's text: "key=value" lines. */
        public String a;
    }
}
