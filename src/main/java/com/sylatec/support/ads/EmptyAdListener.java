package com.sylatec.support.ads;

/**
 * Both callbacks are no-ops, so the status passed in is ignored.
 */
final class EmptyAdListener implements com.taldario.view.LockerConfig.LockerListener {

    @Override
    public final void onAction() {

    }

    @Override
    public final void onToggle(boolean status) {

    }
}
