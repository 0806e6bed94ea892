/*
 * A Handler on the main looper that ChargingMonitor uses to run delayed or coalesced work, one
 * message code per action. Its cases post event 308, launch or check the app lock, show the
 * top-app notice, or start the boost scan. Because it runs on the main thread, these actions run
 * one after another with UI work.
 */
package com.taldario.battery;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.event.EventCenter;
import app.event.EventMessage;
import app.promo.AppLockManager;

public class ChargingHandler extends Handler {
    private ChargingMonitor owner = null;
    public ChargingHandler(ChargingMonitor owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null context is only safe when the singleton already exists. Otherwise the
        // constructor's getApplicationContext call on null would throw.
        ChargingManager cm = ChargingManager.getInstance(null);

        switch (msg.what) {
            case 257:
                EventCenter.getDefault().post(new EventMessage(308, msg.obj));
                break;
            case 259:
                // The lock is launched only when it is neither running nor pending, so repeated
                // 259 messages start it at most once.
                if(!AppLockManager.isRunning() && !AppLockManager.isPending()){
                    AppLockManager.launch(cm.getAppContext());
                }
                break;
            case 260:
                owner.topAppChecker.notifyIfNeeded();
                break;
            case 261:
                owner.boostReminder.startScan();
                break;
            case 262:
                if (AppLockManager.getMode() == 0 && AppLockManager.isEnabled()) {
                    AppLockManager.check(cm.getAppContext());
                }
                break;
        }
    }
}
