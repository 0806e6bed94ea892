/*
 * Listens to battery broadcasts and screen changes for the charging locker. It keeps a single
 * BatteryState that it updates and posts as sticky events 301, 302 and 303 on connect, disconnect
 * and change. It posts several other event codes, requests native and interstitial ads, and polls
 * card queues on screen-off. Work that must be delayed or coalesced goes through ChargingHandler
 * message codes 259 and 261, which this class schedules. Shared flags link the callbacks.
 * needsUpdate forces the next change event, activeCount tracks registered screens, and wasStopped
 * skips one card presentation after unplugging.
 */
package com.taldario.battery;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.selrera.popup.module.scene.lokcer.UnlockAdCallback;
import app.listener.NativeAdCallback;
import app.config.LockerConfig;
import app.event.EventCenter;
import app.event.EventMessage;
import app.guard.ChargeGuard;
import app.model.AdItem;
import app.model.BatteryState;
import app.model.TimelineCard;
import app.monitor.BatteryListener;
import app.storage.PrefsStore;
import app.promo.AppLockManager;
import app.promo.BackgroundJob;
import app.promo.CardPresenter;
import app.promo.CardRefresher;
import app.promo.CardScheduler;
import app.promo.DayComparator;
import app.promo.PendingCards;
import app.promo.TimelineQueue;
import app.promo.TopCardHolder;
import app.promo.TopQueue;
import app.promo.UntimeQueue;
import app.promo2.LockerNativeCache;
import app.promo2.SlideUnlockInterstitialCache;
import app.promo2.UnlockNativeCache;

import bolts.Task;

import java.util.concurrent.Callable;

import org.galvalor.stark.interstitial.comb.CachedAd;
import org.galvalor.stark.nativeads.NativeAd;

public class ChargingMonitor implements BatteryListener {
    /**
     * Counts screen-ons since the current day started in this process. It is set to -1 once the
     * second one is recorded, and reset to 1 when a new day is detected.
     */
    private int screenOnCount;
    /**
     * Set by power connect, by registering a screen and by a qualifying screen-on. The next
     * onBatteryChanged then posts 303 even if no value changed.
     */
    private boolean needsUpdate = false;
    /**
     * Holds the last value given to onScreenChanged or setActive.
     */
    private boolean active = false;
    protected ChargingHandler handler;
    private Context context;
    private BatteryLocker settings;
    protected BoostNotifier boostReminder = null;
    protected TopAppChecker topAppChecker;
    private long startTime = 0;
    private long endTime = 0;
    private long lastEventTime = 0;
    /**
     * This one instance is passed with every posted state event and assigned to
     * CardRefresher.batteryState.
     */
    private BatteryState state;
    /**
     * Set on unplug and cleared by the next screen-off card pass, which skips
     * CardRefresher.present that one time.
     */
    private boolean wasStopped;
    /**
     * Not clamped. More false than true calls drive it negative, and hasActiveScreens then stays
     * false.
     */
    private int activeCount = 0;

    ChargingMonitor(Context context) {
        this.context = context;
        state = new BatteryState();
        handler = new ChargingHandler(this);
        topAppChecker = new TopAppChecker(context, this);
        settings = BatteryLocker.getInstance(context);
        boostReminder = new BoostNotifier(context);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Removing the queued message first coalesces bursts. Calls at 0 ms and 150 ms give a single
     * scan at about 350 ms.
     */
    public void scheduleRefresh() {
        handler.removeMessages(261);
        handler.sendEmptyMessageDelayed(261, 200);
    }

    protected boolean hasActiveScreens() {
        return activeCount > 0;
    }

    protected void adjustActiveCount(boolean on){
        if(on){
            activeCount++;
            needsUpdate = true;
        }else{
            // Decrementing does not set needsUpdate. Only registering a screen forces the next
            // change event.
            activeCount--;
        }
    }

    private void scheduleCheck() {
        scheduleCheckDelayed(0);
    }

    /**
     * Same coalescing for the app-lock launch message. A delay of 0 still runs later, from the
     * main queue.
     */
    private void scheduleCheckDelayed(long timeInMillis) {
        handler.removeMessages(259);
        handler.sendEmptyMessageDelayed(259, timeInMillis);
    }

    private void postEvent(int id, BatteryState state) {
        // Sticky, so a subscriber that registers later still receives the last state posted.
        EventCenter.getDefault().postSticky(new EventMessage(id, state));
    }

    @Override
    public void onPowerConnected(Intent intent) {
        // The pending flag and the two preference flags are set before the guard check, so they
        // change even when charging is blocked.
        BatteryLocker.getInstance(context).setPending(true);

        PrefsStore.putBoolean(context, "key_is_d_tt_lp_sc_b", false);
        PrefsStore.putBoolean(context, "key_is_d_t_lp_sc_b", false);

        // When blocked, no times, status or event are recorded for this connection.
        if (ChargeGuard.isBlocked(context)) return;
        startTime = System.currentTimeMillis();
        lastEventTime = startTime;
        state.setStatus(2);
        // When the locker is disabled or a screen is already registered, only 301 is posted. No
        // check is scheduled and no ad is requested.
        if (!BatteryLocker.isEnabled(context) || hasActiveScreens()) {
            postEvent(301, state);
            return;
        }
        int showType = LockerConfig.getInstance(context).getShowType();
        // Only show types 1 and 2 continue. Show type 0 posts 301 and stops here.
        if (!BatteryLocker.isEnabled(context) || (showType != 1 && showType != 2)) {
            postEvent(301, state);
            return;
        }
        needsUpdate = true;
        scheduleCheck();
        if (!LockerConfig.getInstance(context).isCardMode()) {
            // The native ad is requested only outside card mode. Card mode is checked again on
            // load because it may change while the request is in flight.
            LockerNativeCache.getInstance(context).requestAd(new NativeAdCallback() {
                @Override
                public void onAdFailed(Object ad) {
                }

                @Override
                public void onAdLoaded(NativeAd nativeAd) {
                    if (nativeAd != null) {
                        AdItem adItem = new AdItem();
                        adItem.setNativeAd(nativeAd);
                        if (!LockerConfig.getInstance(context).isCardMode()) {
                            EventCenter.getDefault().postSticky(new EventMessage(386, adItem));
                        }
                    }
                }
            });
        }
        postEvent(301, state);
    }

    @Override
    public void onPowerDisconnected(Intent intent) {
        wasStopped = true;
        BatteryLocker.getInstance(context).setPending(false);
        endTime = System.currentTimeMillis();
        lastEventTime = endTime;
        if (startTime > 0 && endTime > 0) {
            long t = endTime - startTime;
            t = t / 60L;
        }
        // Both times go back to zero, so a new connect must set startTime again.
        endTime = 0;
        startTime = 0;
        state.setStatus(4);

        postEvent(302, state);
    }

    @Override
    public void onStatusChanged(int status) {
        // A status-only callback marks the battery as not present. The next full battery broadcast
        // sets it back.
        state.setPresent(false);
        state.setStatus(status);
    }

    @Override
    public void onBatteryChanged(Intent intent, int health, int present, int level, int status) {
        state.setPresent(true);
        int oldLevel = state.getLevel();
        int oldStatus = state.getStatus();
        int oldPlugged = state.getPlugged();
        int newPlugged;

        // With a null intent the plugged value is kept, so the plugged comparison below sees no
        // change.
        if (intent != null) {
            newPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            state.setPlugged(newPlugged);
        } else {
            newPlugged = oldPlugged;
        }

        long interval = System.currentTimeMillis() - lastEventTime;
        if (interval > 0 && interval < 5000) {
            lastEventTime = 0;
        }
        lastEventTime = 0;
        state.setLevel(level);
        state.setStatus(status);

        // For example, level 80 to 81 posts 303. An identical repeated broadcast posts nothing
        // unless needsUpdate was set.
        if (needsUpdate || oldLevel != level || oldStatus != status || newPlugged != oldPlugged) {
            needsUpdate = false;
            CardRefresher.batteryState = state;
            postEvent(303, state);
        }
        // The first battery broadcast after rebindMonitor releases the pending monitor. Otherwise
        // this does nothing.
        ChargingManager.getInstance(null).releasePendingMonitor();

        // Event 375 fires only on the change to 100, not on repeated broadcasts at 100.
        if (oldLevel != level) {
            if (level == 100) {
                EventCenter.getDefault().post(new EventMessage(375));
            }
        }
    }

    void onScreenChanged(boolean on) {
        active = on;
        // Screen off: with a registered screen, cards are handled at once. Otherwise they are
        // handled after 3 seconds when the show-type gate allows. Either way the method returns
        // without the screen-on work.
        if (!active) {
            if (hasActiveScreens()) {
                if (LockerConfig.getInstance(context).isCardMode()) {
                    // In the top slot, TopQueue takes priority over TopCardHolder, and at most one
                    // item is posted per call. A held card is posted only if its position is
                    // "TOP".
                    if (TopQueue.hasItem()) {
                        CardScheduler.CardItem cardItem = TopQueue.poll();
                        if (cardItem != null) {
                            EventCenter.getDefault().post(new EventMessage(379, cardItem));
                        }
                    } else if (TopCardHolder.hasItem()) {
                        TimelineCard holder = TopCardHolder.poll();
                        if (holder != null && holder.info != null && "TOP".equals(holder.info.position)) {
                            EventCenter.getDefault().post(new EventMessage(384, holder));
                        }
                    }
                    // The untimed slot works the same way. A timeline card is posted only if its
                    // position is "UNTIME".
                    if (UntimeQueue.hasItem()) {
                        CardScheduler.CardItem cardItem = UntimeQueue.poll();
                        if (cardItem != null) {
                            EventCenter.getDefault().post(new EventMessage(379, cardItem));
                        }
                    } else if (TimelineQueue.hasItem()) {
                        TimelineCard holder = TimelineQueue.poll();
                        if (holder != null && holder.info != null && "UNTIME".equals(holder.info.position)) {
                            EventCenter.getDefault().post(new EventMessage(384, holder));
                        }
                    }
                    // Only one pending card is shown per screen-off.
                    if (PendingCards.count() > 0) {
                        CardPresenter.show(PendingCards.next(), true);
                    }
                    // While charging nothing is presented. After an unplug, the first pass clears
                    // wasStopped instead of presenting.
                    if (!BatteryLocker.getInstance(context).isPending()) {
                        if (!wasStopped) {
                            CardRefresher.present(context);
                        } else {
                            wasStopped = false;
                        }
                    }
                }
                EventCenter.getDefault().post(new EventMessage(348));

            } else {
                int showType = LockerConfig.getInstance(context).getShowType();
                // isNormal means show type 0 while not charging. isDark means show type 1 while
                // charging, or show type 2 at any time. For example, show type 1 with no charge
                // matches neither, so nothing is scheduled.
                boolean isNormal = (showType == 0 && !BatteryLocker.getInstance(context).isPending());
                boolean isDark = ((showType == 1 && BatteryLocker.getInstance(context).isPending()) || showType == 2);
                if (BatteryLocker.isEnabled(context) && (isNormal || isDark)) {
                    // Posting through the handler lets cancelPending remove this runnable.
                    // hasActiveScreens is not checked again when it runs.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (LockerConfig.getInstance(context).isCardMode()) {
                                if (TopQueue.hasItem()) {
                                    CardScheduler.CardItem cardItem = TopQueue.poll();
                                    if (cardItem != null) {
                                        EventCenter.getDefault().post(new EventMessage(379, cardItem));
                                    }
                                } else if (TopCardHolder.hasItem()) {
                                    TimelineCard holder = TopCardHolder.poll();
                                    if (holder != null && holder.info != null && "TOP".equals(holder.info.position)) {
                                        EventCenter.getDefault().post(new EventMessage(384, holder));
                                    }
                                }
                                if (UntimeQueue.hasItem()) {
                                    CardScheduler.CardItem cardItem = UntimeQueue.poll();
                                    if (cardItem != null) {
                                        EventCenter.getDefault().post(new EventMessage(379, cardItem));
                                    }
                                } else if (TimelineQueue.hasItem()) {
                                    TimelineCard holder = TimelineQueue.poll();
                                    if (holder != null && holder.info != null && "UNTIME".equals(holder.info.position)) {
                                        EventCenter.getDefault().post(new EventMessage(384, holder));
                                    }
                                }
                                if (PendingCards.count() > 0) {
                                    CardPresenter.show(PendingCards.next(), true);
                                }
                                if (!BatteryLocker.getInstance(context).isPending()) {
                                    if (!wasStopped) {
                                        CardRefresher.present(context);
                                    } else {
                                        wasStopped = false;
                                    }
                                }
                            }
                            EventCenter.getDefault().post(new EventMessage(348));
                        }
                    }, 3 * 1000);
                }
            }

            // This is sent on every screen-off while the app lock is pending, whichever branch ran
            // above.
            if (AppLockManager.isPending()) {
                handler.sendEmptyMessage(262);
            }
            return;
        }

        // The first screen-on ever recorded stamps the start of the current day.
        if (PrefsStore.getLong(context, "key_sc_scn_of_tst", 0L) == 0L) {
            PrefsStore.putLong(context, "key_sc_scn_of_tst", System.currentTimeMillis());
        }
        // on the second screen-on of a day, record its time once
        if (screenOnCount >= 0) {
            screenOnCount++;
        }
        // Trace: on a fresh process the count goes 0, 1, 2. At 2 it becomes -1 and the time is
        // stored, but only if none is stored yet and the day stamp is today. In-memory counting
        // means a process restart starts from 0 again.
        if (screenOnCount == 2) {
            screenOnCount = -1;
            long onTime = PrefsStore.getLong(context, "key_scn_of_tst", 0L);
            long dayStart = PrefsStore.getLong(context, "key_sc_scn_of_tst", System.currentTimeMillis());
            if (onTime == 0L && DayComparator.isSameDay(dayStart, System.currentTimeMillis())) {
                PrefsStore.putLong(context, "key_scn_of_tst", System.currentTimeMillis());
            }
        }
        long firstTime = PrefsStore.getLong(context, "key_sc_scn_of_tst", 0L);
        // On the first screen-on of a new day, the day stamp moves to now and this screen-on
        // counts as the first.
        if (firstTime != 0L && !DayComparator.isSameDay(firstTime, System.currentTimeMillis())) {
            PrefsStore.putLong(context, "key_sc_scn_of_tst", System.currentTimeMillis());
            screenOnCount = 1;
        }
        if(LockerConfig.getInstance(context).isScreenOnNoticeEnabled()){
            EventCenter.getDefault().post(new EventMessage(394));
        }
        // The background job runs on a worker thread, so the screen-on callback does not wait for
        // it.
        if(BackgroundJob.isEnabled()){
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call(){
                    BackgroundJob.run(context);
                    return null;
                }
            });
        }
        int showType = LockerConfig.getInstance(context).getShowType();
        boolean isNormal = (showType == 0 && !BatteryLocker.getInstance(context).isPending());
        boolean isDark = ((showType == 1 && BatteryLocker.getInstance(context).isPending()) || showType == 2);
        // The same show-type gate as on screen-off decides whether a check, a resume and an ad or
        // card load happen.
        if (BatteryLocker.isEnabled(context) && (isNormal || isDark)) {
            needsUpdate = true;
            // Event 314 carries the shared state only when some screen is registered.
            if (hasActiveScreens()) {
                EventCenter.getDefault().post(new EventMessage(314, state));
            }
            scheduleCheck();

            if(PrefsStore.getBoolean(context, "sp_key_un_l_s", false)){
                AppLockManager.resume(context);
            }

            if (LockerConfig.getInstance(context).isCardMode()) {
                // Card loading runs in the background. The do-while(false) lets break skip
                // everything while the scheduler is already loading, and exceptions are dropped.
                Task.callInBackground(new Callable<Void>() {
                    @Override
                    public Void call() {
                        do {
                            try {
                                if (CardScheduler.getInstance(context).isLoading()) break;
                                long activeTime = PrefsStore.getLong(context, "key_scn_of_tst", 0L);
                                if (activeTime != 0) {
                                    // A stamp from an earlier day is cleared before prepare, so
                                    // only a same-day stamp survives.
                                    if (!DayComparator.isSameDay(activeTime, System.currentTimeMillis())) {
                                        PrefsStore.putLong(context, "key_scn_of_tst", 0L);
                                    }
                                }

                                CardRefresher.prepare(context);
                                // After prepare, a non-zero stamp is refreshed to now. A zero
                                // stamp stays zero.
                                activeTime = PrefsStore.getLong(context, "key_scn_of_tst", 0L);
                                if (activeTime != 0) {
                                    PrefsStore.putLong(context, "key_scn_of_tst", System.currentTimeMillis());
                                }
                            } catch (Exception e) {

                            }
                        } while (false);
                        return null;
                    }
                });
            } else if(BatteryLocker.getInstance(context).isPending()){
                LockerNativeCache.getInstance(context).requestAd(new NativeAdCallback() {
                    @Override
                    public void onAdFailed(Object ad) {
                    }

                    @Override
                    public void onAdLoaded(NativeAd nativeAd) {
                        if (nativeAd != null) {
                            AdItem adItem = new AdItem();
                            adItem.setNativeAd(nativeAd);
                            if (!LockerConfig.getInstance(context).isCardMode()) {
                                EventCenter.getDefault().postSticky(new EventMessage(386, adItem));
                            }
                        }
                    }
                });
            } else {
                UnlockNativeCache.getInstance(context).requestAd(new NativeAdCallback() {
                    @Override
                    public void onAdFailed(Object ad) {
                    }

                    @Override
                    public void onAdLoaded(NativeAd nativeAd) {
                        if (nativeAd != null) {
                            AdItem adItem = new AdItem();
                            adItem.setNativeAd(nativeAd);
                            if (!LockerConfig.getInstance(context).isCardMode()) {
                                EventCenter.getDefault().postSticky(new EventMessage(386, adItem));
                            }
                        }
                    }
                });
            }
        }
        // The interstitial is requested on every screen-on, outside all the gates above, and is
        // posted sticky as 387.
        SlideUnlockInterstitialCache.getInstance(context).requestAd(new UnlockAdCallback() {
            @Override
            public void onAdLoaded(CachedAd ad) {
                EventCenter.getDefault().postSticky(new EventMessage(387, ad));
            }
            @Override
            public void onAdFailed() {}
            @Override
            public void onAdClosed() {}
        });
    }

    BatteryState getState() {
        return state;
    }

    void cancelPending() {
        // A null token removes every message and runnable queued on this handler.
        if(handler != null) handler.removeCallbacksAndMessages(null);
    }

    void onReady(Context context) {

    }
}
