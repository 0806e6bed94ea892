/*
 * The constructor stores the two lists as given, without copying or null checks, and each getter
 * returns that same list. A change made through the caller's reference therefore shows through
 * getTitles and getItems.
 */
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
    public List<String> getTitles() {
        return titles;
    }

    /**
     * The data items.
     */
    public List<ModuleData> getItems() {
        return data;
    }

    /**
     * The description is a public mutable field, set by the constructor and changeable afterwards.
     */
    public static class ModuleData {
        /** The item's description. */
        public String description;

        public ModuleData(String description) {
            this.description = description;
        }
    }
}
