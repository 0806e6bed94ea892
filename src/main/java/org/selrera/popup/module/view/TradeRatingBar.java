/*
 * A RatingBar that adds nothing but the three standard view constructors; the two-argument one is
 * the one layout inflation calls with the XML attributes.
 */
package org.selrera.popup.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Star rating of an install offer in the popup (id star_view); set through setRating(float).
 */
public class TradeRatingBar extends RatingBar {

    public TradeRatingBar(Context context) {
        super(context);
    }

    public TradeRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradeRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
