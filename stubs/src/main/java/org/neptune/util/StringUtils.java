// Stand-in for the maker's "neptune" remote-config client: its string helper.
package org.neptune.util;

import java.util.IllegalFormatException;
import java.util.Locale;

public class StringUtils {

    /** String.format in Locale.US, so digits stay ASCII; a bad format gives fmt back. */
    public static String format(String fmt, Object... args) {
        try {
            return String.format(Locale.US, fmt, args);
        } catch (IllegalFormatException e) {
            return fmt;
        }
    }
}
