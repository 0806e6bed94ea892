/*
 * Base data of a card. Titles and subtitles set through the setters take precedence over those in
 * config. time is stamped when the object is built. Subclasses supply getType and may override
 * getTime.
 */
package lib.item;

import app.promo.CardScheduler;

/**
 * An item of the locker's card list. getType() is its view type (1-18). config is the scheduler's
 * descriptor of the card and may be null; title and subtitle fall back to it when unset.
 */
public abstract class CardItem {
    public CardScheduler.CardItem config;
    private String title;
    private String subtitle;
    private int icon;
    /**
     * Captured at construction rather than at display, and no setter changes it.
     */
    private long time = System.currentTimeMillis();

    public abstract int getType();

    public String getTitle() {
        // A set title wins, even an empty one. Only a null title falls back to config, and with no
        // config the result is null. The same rule applies to getSubtitle.
        return title == null && config != null ? config.title : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle == null && config != null ? config.subtitle : subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * A drawable resource id, or 0 for none.
     */
    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * When the card was created, in milliseconds.
     */
    public long getTime() {
        return time;
    }
}
