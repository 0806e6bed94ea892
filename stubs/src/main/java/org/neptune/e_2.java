// Stand-in for the maker's "neptune" remote-config client: the obfuscated form of the CloudValues
// lookups, plus a double lookup.
package org.neptune;

public class e_2 {

    public static long a(String key, long def) {
        return CloudValues.getLong(key, def);
    }

    public static int a(String key, int def) {
        return CloudValues.getInt(key, def);
    }

    public static String a(String key, String def) {
        return CloudValues.getString(key, def);
    }

    public static double a(String key, double def) {
        String value = CloudValues.get(key);
        try {
            return value == null ? def : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
