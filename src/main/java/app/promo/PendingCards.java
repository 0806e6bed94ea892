/*
 * A first-in, first-out list of scheduler cards that CardRefresher adds to and present drains.
 * Every method holds the class lock, but a count followed by next takes the lock twice, in
 * separate calls.
 */
package app.promo;

import java.util.LinkedList;

/**
 * TIMELINE cards waiting for the locker, first in first out. CardRefresher fills it in the
 * background and the screen handling drains it on the main thread.
 */
public class PendingCards {
    private static final LinkedList<CardScheduler.CardItem> cards = new LinkedList<>();

    public static synchronized int count() {
        return cards.size();
    }

    /**
     * Removes and returns the oldest card, or null when none waits.
     */
    public static synchronized CardScheduler.CardItem next() {
        return cards.poll();
    }

    static synchronized void add(CardScheduler.CardItem card) {
        cards.add(card);
    }
}
