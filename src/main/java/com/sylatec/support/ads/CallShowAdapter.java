package com.sylatec.support.ads;

import android.content.Context;

import com.taldario.view.ViewInfoRegistry;

/**
 * hasPayload always answers true. isExpired and isEnabled query org.enceladus.callshow.b_2 with the
 * stored context, and setTag and refresh only delegate to super.
 */
final class CallShowAdapter extends ViewInfoRegistry.ViewInfoBuilder.DefaultViewCallback {
    final Context context;

    CallShowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final boolean hasPayload() {
        return true;
    }

    @Override
    public final boolean isExpired() {
        return org.enceladus.callshow.b_2.d(this.context);
    }

    @Override
    public final boolean isEnabled() {
        return org.enceladus.callshow.b_2.c(this.context);
    }

    @Override
    public final void setTag(String position) {
        super.setTag(position);
    }

    @Override
    public final void refresh() {
        super.refresh();
    }

}
