// Stands in for the ad SDK (org.galvalor.stark): the SDK's shared start-up; the stand-in has
// nothing to set up.
package org.galvalor.stark.support.adbase;

import android.content.Context;

public class StarkAdSupport {

    public static void init(Context context) {
    }
}
