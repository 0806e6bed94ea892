/*
 * A public-field holder with no constructor, so card, info and boostCard are null until the
 * builder assigns them.
 */
package app.model;

import app.promo.CardScheduler;

/**
 * A composed card in the TOP or UNTIME slot. card identifies it (its id is compared), info says
 * where it goes (its position is compared); a fully built card carries its scheduler item in
 * both. The battery slot also carries the boost card built for it.
 */
public class TimelineCard {
    public CardScheduler.CardItem card;
    public CardScheduler.CardItem info;
    public BoostCard boostCard;
}
