package com.sylatec.support.notify;

import android.content.Context;

import com.taldario.view.LockerManager;

import org.mimas.notify.clean.e.b_2;

/**
 * a and b query callshow.b_2.d and LockerManager.isBatteryEnabled with the stored context, and d and e call the matching
 * classes with true. c always returns true, g returns null, and f does nothing.
 */
public class NotifyCleanAdapter implements b_2 {

    private Context context;

    public NotifyCleanAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean a() {
        return org.enceladus.callshow.b_2.d(context);
    }

    @Override
    public boolean b() {
        return LockerManager.isBatteryEnabled(context);
    }

    @Override
    public boolean c() {
        return true;
    }

    @Override
    public void f() {

    }

    @Override
    public void d() {
        org.enceladus.callshow.b_2.a(context, true);
    }

    @Override
    public void e() {
        LockerManager.setBatteryEnabled(context, true);
    }

    @Override
    public Class g() {
        return null;
    }
}
