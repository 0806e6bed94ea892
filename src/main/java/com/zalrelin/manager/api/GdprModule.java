package com.zalrelin.manager.api;

import java.util.List;

/**
 * One consent feature module (id FM_xxx): its display titles and its data items.
 */
public class GdprModule {

    private final List<String> titles;
    private final List<ModuleData> data;

    public GdprModule(List<String> titles, List<ModuleData> data) {
        this.titles = titles;
        this.data = data;
    }

    /**
     * The titles.
     */
    public List<String> b() {
        return titles;
    }

    /**
     * The data items.
     */
    public List<ModuleData> c() {
        return data;
    }

    public static class ModuleData {
        /** The item's description. */
        public String b;

        public ModuleData(String b) {
            this.b = b;
        }
    }
}
