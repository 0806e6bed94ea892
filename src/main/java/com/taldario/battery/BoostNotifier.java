/*
 * Turns a background process scan into a boost card on the lock screen. The constructor wires a
 * ProcessCleaner to this object as its callback. startScan begins the scan, and the result comes
 * back through onScanFinished. That method counts the processes not flagged as protected and
 * builds a BoostCard from them. In card mode it attaches the card and may post it as an event.
 */
package com.taldario.battery;

import android.content.Context;

import app.config.CardConfig;
import app.config.LockerConfig;
import app.event.EventCenter;
import app.event.EventMessage;
import app.model.BoostCard;
import app.promo.CardRefresher;
import app.promo.CardScheduler;

import com.taldario.locker.sdk.R;
import com.sword.taskmanager.processclear.ProcessCleaner;
import com.sword.taskmanager.processclear.ProcessRunningInfo;

import java.util.ArrayList;
import java.util.List;

public class BoostNotifier implements ProcessCleaner.ScanCallback {

    private Context context = null;
    private ProcessCleaner processCleaner = null;

    public BoostNotifier(Context context) {
        // The application context is kept because this object lives as long as the ChargingMonitor
        // that creates it.
        this.context = context.getApplicationContext();
        processCleaner = new ProcessCleaner(this.context, this);
    }

    public void startScan() {
        this.processCleaner.scan(true);
    }

    @Override
    public void onScanFinished(long cleanSize, int cleanProcs, List<ProcessRunningInfo> runningInfos) {
        Context context = this.context;
        List<ProcessRunningInfo> runningProcesses = new ArrayList<>();
        // A null or empty result gives a count of 0, which selects the "nothing to boost" title
        // below.
        if(runningInfos != null && runningInfos.size() > 0) {
            for(ProcessRunningInfo info : runningInfos) {
                if(info == null) continue;
                // Null entries and protected processes are dropped. For example, five infos with
                // one null and two protected give a count of 2.
                if(info.isProtected()) continue;
                runningProcesses.add(info);
            }
        }
        int infoCount = runningProcesses.size();

        // Returning here also skips the CardScheduler dismiss call at the end of the method.
        if (!ChargingManager.getInstance(this.context).hasActiveScreens()) return;
        BoostCard boostCard = new BoostCard(context);
        boostCard.setCount(infoCount);
        boostCard.setProcesses(runningProcesses);
        boostCard.setIcon(R.drawable.locker_booster);
        boostCard.setPending(BatteryLocker.getInstance(context).isPending());
        String text;
        // The title takes the count as its format argument only when the count is positive.
        if(infoCount <= 0) {
            text = context.getString(R.string.boost_app_nothing);
        } else {
            text = context.getString(R.string.locker_booster_not_charging_title, infoCount);
        }
        boostCard.setTitle(text);

        text = context.getString(R.string.locker_booster_charging_lable);
        boostCard.setSubtitle(text);
        CardScheduler.CardItem cardItem = new CardScheduler.CardItem();
        cardItem.id = 4;
        cardItem.position = CardConfig.getInstance(this.context).getBatteryCardPosition();
        boostCard.config = cardItem;
        if (LockerConfig.getInstance(this.context).isCardMode()) {
            CardRefresher.attach(cardItem, boostCard);
            // Event 383 is posted only while ChargingMonitor's screen flag, set by the screen
            // callbacks, is false.
            if (!ChargingManager.getInstance(this.context).isActive()) {
                EventCenter.getDefault().post(new EventMessage(383, boostCard));
            }
        }

        // This runs in both card mode and non-card mode, once a screen is registered.
        CardScheduler.getInstance(context).dismiss(true);
    }
}
