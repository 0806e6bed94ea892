/*
 * A locked first-in, first-out list of plain TOP cards. The slot counts as taken while the list is
 * non-empty, so isShowing and hasItem always agree.
 */
package app.promo;

import java.util.LinkedList;

/**
 * Plain scheduler cards for the TOP slot, first in first out. A card holds the slot from the
 * moment it is queued until it is polled and posted to the locker.
 */
public class TopQueue {
    private static final LinkedList<CardScheduler.CardItem> cards = new LinkedList<>();

    /**
     * True while a queued card holds the slot; getCurrent then returns it.
     */
    public static synchronized boolean isShowing() {
        return !cards.isEmpty();
    }

    /**
     * The card that holds the slot, or null.
     */
    public static synchronized CardScheduler.CardItem getCurrent() {
        // peek leaves the card queued, and only poll removes it. With two cards queued, the slot
        // stays taken until both are polled.
        return cards.peek();
    }

    public static synchronized boolean hasItem() {
        return !cards.isEmpty();
    }

    /**
     * Removes and returns the oldest card, or null. The slot is free again once it is empty.
     */
    public static synchronized CardScheduler.CardItem poll() {
        return cards.poll();
    }

    static synchronized void offer(CardScheduler.CardItem card) {
        // Duplicates are not checked, so a card offered twice is queued twice.
        cards.add(card);
    }
}
