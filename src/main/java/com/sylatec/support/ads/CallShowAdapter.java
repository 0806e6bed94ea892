package com.sylatec.support.ads;

import android.content.Context;

/**
 * h always answers true. i and k query org.enceladus.callshow.b_2 with the stored context, and a
 * and j only delegate to super.
 */
final class CallShowAdapter extends com.taldario.a.a_2.a_3.a_4 {
    final Context context;

    CallShowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final boolean h() {
        return true;
    }

    @Override
    public final boolean i() {
        return org.enceladus.callshow.b_2.d(this.context);
    }

    @Override
    public final boolean k() {
        return org.enceladus.callshow.b_2.c(this.context);
    }

    @Override
    public final void a(String position) {
        super.a(position);
    }

    @Override
    public final void j() {
        super.j();
    }

}
