/*
 * Answers the popup scene manager's smart locker check with LockerManager's battery locker state.
 * AppApplication.initPopupModule sets it up.
 */
package com.sylatec;

import com.taldario.view.LockerManager;

import org.selrera.popup.module.manager.SmartLockChecker;

class PopupCallback implements SmartLockChecker {

    final AppApplication app;

    PopupCallback(AppApplication appApplication) {
        app = appApplication;
    }

    @Override
    public boolean isSmartLockerEnabled() {
        return LockerManager.isBatteryEnabled(app);
    }

}
