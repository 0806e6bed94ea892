/*
 * Checks the request-header map that ObvabexConfig builds from the personalised-content setting
 * kept by ConsentUtils. "psrs" carries the setting as "0" or "1", and "psri" carries an id of 32
 * hex digits. Repeated calls return equal maps while the setting stays the same.
 * injectRecommendRequest writes the same keys into a caller's map, overwriting a stale "psrs" and
 * keeping the caller's other entries.
 */
package org.obvabex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zalrelin.core.ConsentUtils;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The personal-recommend header: a new id whenever the personalised-content
 * setting changes, the same id while it stays.
 */
@RunWith(RobolectricTestRunner.class)
public class ObvabexConfigTest {

    @Test
    public void headerIdChangesOnlyWithTheSetting() {
        Application app = RuntimeEnvironment.getApplication();
        // The test expects the setting to start out off in this application.
        Map<String, String> off = ObvabexConfig.getPersonalRecommendRequestHeader(app);
        assertEquals("0", off.get("psrs"));
        assertTrue(off.get("psri").matches("[0-9a-f]{32}"));
        assertEquals(off, ObvabexConfig.getPersonalRecommendRequestHeader(app));

        ConsentUtils.setPersonalizedEnabled(app, true);
        Map<String, String> on = ObvabexConfig.getPersonalRecommendRequestHeader(app);
        assertEquals("1", on.get("psrs"));
        assertNotEquals(off.get("psri"), on.get("psri"));
        assertEquals(on, ObvabexConfig.getPersonalRecommendRequestHeader(app));

        ConsentUtils.setPersonalizedEnabled(app, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("q", "x");
        params.put("psrs", "1");
        // The map passed in is changed in place and returned, not copied.
        assertSame(params, ObvabexConfig.injectRecommendRequest(app, params));
        assertEquals("0", params.get("psrs"));
        assertEquals("x", params.get("q"));
        // Switching back to off does not bring back the first id: each change of the setting gives
        // an id not seen before.
        assertNotEquals(on.get("psri"), params.get("psri"));
        assertNotEquals(off.get("psri"), params.get("psri"));
    }
}
