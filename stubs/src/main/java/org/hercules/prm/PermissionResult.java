// Stand-in for the maker's "hercules" permission library (org.hercules.prm): check results.
package org.hercules.prm;

public class PermissionResult {
    /** Spelt as every caller spells it. */
    public static final int FLAG_PERMISSIOIN_ACCEPT = 0;
    public static final int FLAG_PERMISSION_DENIED = -1;
}
