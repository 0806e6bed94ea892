package com.sylatec.support.ads;

/**
 * The callback does nothing.
 */
final class AdCallbackAdapter implements com.taldario.a.d_2.a_2 {
    @Override
    public final void a() {

    }
}
