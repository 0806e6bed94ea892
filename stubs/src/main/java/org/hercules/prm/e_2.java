// Stand-in for the maker's "hercules" permission library: a request event (no field is read).
package org.hercules.prm;

public class e_2 {
}
