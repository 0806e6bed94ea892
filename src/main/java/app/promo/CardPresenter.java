/*
 * Publishes one scheduler card to the event bus for the lock screen's list and marks whether it is
 * sticky.
 */
package app.promo;

import app.event.EventCenter;
import app.event.EventMessage;

/**
 * Hands a queued card to the locker's card list.
 */
public class CardPresenter {

    /**
     * Posts the card as 379, the event that carries scheduler cards to the list. A sticky TIMELINE
     * card replaces the list's card of the same id and moves into the timeline area.
     */
    public static void show(CardScheduler.CardItem card, boolean sticky) {
        if (card == null) {
            return;
        }
        // The flag is set on the caller's own object, so the listener that receives event 379
        // reads it from the same card.
        card.isSticky = sticky;
        EventCenter.getDefault().post(new EventMessage(379, card));
    }
}
