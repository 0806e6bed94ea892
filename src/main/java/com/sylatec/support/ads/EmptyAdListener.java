package com.sylatec.support.ads;

/**
 * Both callbacks are no-ops, so the status passed in is ignored.
 */
final class EmptyAdListener implements com.taldario.a.c_2.b_2 {

    @Override
    public final void a() {

    }

    @Override
    public final void a(boolean status) {

    }
}
