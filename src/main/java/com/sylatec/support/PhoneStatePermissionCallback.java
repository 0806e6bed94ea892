/*
 * Logs each permission outcome with logXalClick, passing 2 first and then 1 for a, 2 for b and 3
 * for c. The event callback does nothing.
 */
package com.sylatec.support;

import com.sylatec.XalLoggerUtils;

final class PhoneStatePermissionCallback extends org.hercules.prm.c_2 {
    @Override
    public final void a(String[] permissions) {
        XalLoggerUtils.logXalClick(2, 1);
    }

    @Override
    public final void a(org.hercules.prm.e_2 event) {

    }

    @Override
    public final void c(String[] permissions) {
        XalLoggerUtils.logXalClick(2, 3);
    }

    @Override
    public final void b(String[] permissions) {
        XalLoggerUtils.logXalClick(2, 2);
    }
}
