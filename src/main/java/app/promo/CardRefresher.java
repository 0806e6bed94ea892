/*
 * Moves cards from CardScheduler into the holders that the lock screen drains. prepare pulls the
 * next card, and place sorts it by position. TOP and UNTIME cards go to the composed holders
 * TopCardHolder and TimelineQueue when they are composed, and otherwise to the plain queues
 * TopQueue and UntimeQueue. Cards with any other position go to PendingCards, which present drains
 * as sticky posts. refresh(Context) empties the composed holders before preparing again, and
 * refresh(Context, int) keeps per-card counters in PrefsStore.
 */
package app.promo;

import android.content.Context;

import app.model.BatteryState;
import app.model.BoostCard;
import app.model.TimelineCard;
import app.storage.PrefsStore;

/**
 * Routes the scheduler's next card into the locker's slots, flushes waiting cards and records each
 * card's shows under the keys that CardScheduler reads.
 */
public class CardRefresher {
    /**
     * The latest battery state, set by ChargingMonitor whenever it posts a change.
     */
    public static BatteryState batteryState;

    /**
     * Runs when the timed card has been up for the scheduler's timeout. The expiry resets the
     * scheduler, the composed slots are released and the next card is prepared.
     */
    public static void refresh(Context context) {
        // While the scheduler is not ready, nothing is cleared and the composed slot cards stay.
        if (CardScheduler.getInstance(context).isReady()) {
            TopCardHolder.clear();
            TimelineQueue.clear();
            prepare(context);
        }
    }

    /**
     * Records one show of the card: its count goes up by one and its last show time becomes now.
     * The weather and battery cards record theirs when they are built, and other ids keep none.
     */
    public static void refresh(Context context, int cardId) {
        String countKey;
        String timeKey;
        switch (cardId) {
            case 1:
                countKey = "key_c_s_l_gc_s_t";
                timeKey = "sp_key_c_sl_c_l_sh_t";
                break;
            case 6:
                countKey = "key_al_gc_s_t";
                timeKey = "key_al_gc_l_sh_t";
                break;
            case 7:
                countKey = "key_huc_gc_s_t";
                timeKey = "key_huc_gc_l_sh_t";
                break;
            case 8:
                countKey = "key_nc_gc_s_t";
                timeKey = "key_nc_gc_l_sh_t";
                break;
            case 15:
                countKey = "key_bt_gc_s_t";
                timeKey = "key_bt_gc_l_sh_t";
                break;
            case 16:
                countKey = "key_wt_gc_s_t";
                timeKey = "key_wt_gc_l_sh_t";
                break;
            case 18:
                countKey = "key_gc_wm_count";
                timeKey = "key_gc_wm_time";
                break;
            default:
                return;
        }
        // Read, add one, write back. A missing key counts as 0, so the first show stores 1.
        PrefsStore.putInt(context, countKey, PrefsStore.getInt(context, countKey, 0) + 1);
        PrefsStore.putLong(context, timeKey, System.currentTimeMillis());
    }

    /**
     * Composes the boost card with its scheduler item (its config) into the slot of its position,
     * or queues the item for the timeline.
     */
    public static void attach(CardScheduler.CardItem card, BoostCard boostCard) {
        // composed is always true here, so a TOP or UNTIME card always goes to a composed holder,
        // never to a plain queue. A card with any other position still goes to PendingCards, and
        // the boost card is not kept there.
        place(card, true, boostCard);
    }

    /**
     * Posts every TIMELINE card that still waits.
     */
    public static void present(Context context) {
        // Polls until the queue is empty. For example, three waiting cards produce three 379
        // events in queue order, each marked sticky.
        while (PendingCards.count() > 0) {
            CardPresenter.show(PendingCards.next(), true);
        }
    }

    /**
     * Asks the scheduler for its next card and queues it by position. The timed cards (2, 3, 4)
     * reserved a composed slot while being built; the battery card (4) is composed later, by
     * attach, once the boost scan that ChargingManager.markCardShown schedules has built it.
     */
    public static void prepare(Context context) {
        CardScheduler scheduler = CardScheduler.getInstance(context);
        CardScheduler.CardItem card = scheduler.nextCard();
        // Card 4 is left to attach. Returning here keeps it from being placed twice.
        if (card == null || card.id == 4) {
            return;
        }
        // Ids the scheduler allows go to the composed holders and all others to the plain queues.
        // With a null boost card, the locker shows the composed card as an ordinary row.
        place(card, scheduler.isAllowedType(card.id), null);
    }

    private static void place(CardScheduler.CardItem card, boolean composed, BoostCard boostCard) {
        // The constant is compared first, so a null position falls through to PendingCards without
        // throwing.
        if ("TOP".equals(card.position)) {
            if (composed) {
                TopCardHolder.offer(compose(card, boostCard));
            } else {
                TopQueue.offer(card);
            }
        } else if ("UNTIME".equals(card.position)) {
            if (composed) {
                TimelineQueue.offer(compose(card, boostCard));
            } else {
                UntimeQueue.offer(card);
            }
        } else {
            PendingCards.add(card);
        }
    }

    private static TimelineCard compose(CardScheduler.CardItem card, BoostCard boostCard) {
        TimelineCard composed = new TimelineCard();
        // The item is stored as both card and info. LockerActivity reads card when the boost card
        // is null.
        composed.card = card;
        composed.info = card;
        composed.boostCard = boostCard;
        return composed;
    }
}
