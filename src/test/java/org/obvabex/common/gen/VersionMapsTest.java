/*
 * Spot-checks two lookup tables: PresetMap, keyed by preset file name, and
 * DependencyVersionInfoMap, keyed by library coordinate.
 */
package org.obvabex.common.gen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The version maps: exact-name lookups; unknown names give 0 or null. */
public class VersionMapsTest {

    @Test
    public void presetAndDependencyVersionLookups() {
        assertEquals(Integer.valueOf(1529057005), PresetMap.getPresetFileVersion("fantasy.p2"));
        assertEquals(Integer.valueOf(1), PresetMap.getPresetFileVersion("Athene.prop.sig"));
        // Names are case-sensitive: only the capitalised name has version 1, and the lowercase one
        // gives 0, like a null name.
        assertEquals(Integer.valueOf(0), PresetMap.getPresetFileVersion("athene.prop.sig"));
        assertEquals(Integer.valueOf(0), PresetMap.getPresetFileVersion(null));
        assertEquals("3.0.7-release",
                DependencyVersionInfoMap.getDependenciesVersionInfo().get("org.homeplanet:obvabex"));
        assertNull(DependencyVersionInfoMap.getDependenciesVersionInfo().get("org.homeplanet:none"));
    }
}
