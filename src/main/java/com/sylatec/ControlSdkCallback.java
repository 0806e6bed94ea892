/*
 * Receives the control SDK's user classification. Restricted users have notifications disabled and
 * blocked users have NotifyManager stopped. Normal users and the strategy load results change
 * nothing. Each classification callback builds a bundle whose type_s is "1" for normal, "2" for
 * restricted and "3" for blocked.
 */
package com.sylatec;

import android.os.Bundle;

import org.mimas.notify.NotifyManager;
import org.staturn.control_sdk.strategy.StrategyCallback;

class ControlSdkCallback implements StrategyCallback {

    final AppApplication app;

    ControlSdkCallback(AppApplication appApplication) {
        app = appApplication;
    }

    @Override
    public void onRestrictedUser() {
        NotifyManager.setEnabled(app, false);
        Bundle b = new Bundle();
        b.putString("name_s", "cs_usr_dist");
        b.putString("type_s", "2");
    }

    @Override
    public void onBlockedUser() {
        NotifyManager.stop(app);
        Bundle b = new Bundle();
        b.putString("name_s", "cs_usr_dist");
        b.putString("type_s", "3");
    }

    @Override
    public void onNormalUser() {
        Bundle b = new Bundle();
        b.putString("name_s", "cs_usr_dist");
        b.putString("type_s", "1");
    }

    @Override
    public void onStrategyLoaded() {
    }

    @Override
    public void onStrategyFailed() {
    }

}
