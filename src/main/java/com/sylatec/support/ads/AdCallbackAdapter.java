package com.sylatec.support.ads;

/**
 * The callback does nothing.
 */
final class AdCallbackAdapter implements com.taldario.view.LockerManager.LockerFinishListener {
    @Override
    public final void onFinished() {

    }
}
