/*
 * A stateless static lookup. Because the code calls "1".equals(key), a null key falls through to
 * the default instead of throwing.
 */
package com.zalrelin.core.tracker;

/**
 * Maps a logical consent flag to its FantasyPref key.
 */
public class ConsentTracker {

    /**
     * "1" is the agree flag; any other key gives "".
     */
    public static String getPrefKey(String key) {
        if ("1".equals(key)) {
            return "p_k_fan_ag";
        }
        return "";
    }
}
