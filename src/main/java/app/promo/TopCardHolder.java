/*
 * Holds at most one card for the TOP slot, in two states set by current and ready. After reserve,
 * current is a placeholder with only an id and ready is false. After offer, it is a composed card
 * and ready is true. poll hands over only a composed card and empties the holder, while clear
 * empties it in either state.
 */
package app.promo;

import app.model.TimelineCard;

/**
 * The composed card of the TOP slot. A timed card first reserves the slot by id; its composed
 * card then fills it and waits to be polled. Polling hands it to the locker and frees the slot.
 */
public class TopCardHolder {
    private static TimelineCard current;
    /**
     * isShowing looks only at current, so it is true for a reservation as well. hasItem and poll
     * need this flag.
     */
    private static boolean ready;

    /**
     * True while the slot is reserved or holds a composed card; getCurrent then returns it.
     */
    public static synchronized boolean isShowing() {
        return current != null;
    }

    public static synchronized TimelineCard getCurrent() {
        return current;
    }

    /**
     * Claims the slot for the card id. Until its composed card arrives, getCurrent().card carries
     * only that id.
     */
    public static synchronized void reserve(int cardId) {
        CardScheduler.CardItem card = new CardScheduler.CardItem();
        card.id = cardId;
        current = new TimelineCard();
        current.card = card;
        ready = false;
    }

    /**
     * True when a composed card waits to be posted.
     */
    public static synchronized boolean hasItem() {
        return ready;
    }

    /**
     * Returns the waiting composed card and frees the slot, or returns null when none waits.
     */
    public static synchronized TimelineCard poll() {
        // A reservation is kept and null is returned. For example, after reserve(2), poll gives
        // null and getCurrent().card.id is still 2.
        if (!ready) {
            return null;
        }
        TimelineCard card = current;
        current = null;
        ready = false;
        return card;
    }

    static synchronized void offer(TimelineCard card) {
        // Overwrites any reservation or card not yet polled, whatever its id.
        current = card;
        ready = true;
    }

    static synchronized void clear() {
        current = null;
        ready = false;
    }
}
