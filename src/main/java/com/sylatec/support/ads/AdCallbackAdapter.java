/*
 * Finish listener for the locker config, whose onFinished does nothing.
 */
package com.sylatec.support.ads;

import com.taldario.view.LockerManager;

final class AdCallbackAdapter implements LockerManager.LockerFinishListener {
    @Override
    public final void onFinished() {

    }
}
