/*
 * Checks SearchPrefs against the platform's SharedPreferences: a missing key returns the given
 * default, and a stored long reads back. Strings and booleans land in the file named
 * search_protocol_default, so other code must open that file to see the same values.
 */
package org.solrirel.searchprotocol.lib.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchPrefsTest {

    @Test
    public void keepsValuesInTheSearchFile() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(-1L, SearchPrefs.getLong(app, "s_t", -1L));
        SearchPrefs.putLong(app, "s_t", 42L);
        SearchPrefs.putString(app, "s_k", "v");
        SearchPrefs.putBoolean(app, "s_b", true);
        assertEquals(42L, SearchPrefs.getLong(app, "s_t", -1L));
        SharedPreferences file = app.getSharedPreferences("search_protocol_default", Context.MODE_PRIVATE);
        assertEquals("v", file.getString("s_k", null));
        assertTrue(file.getBoolean("s_b", false));
    }
}
