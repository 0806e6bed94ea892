/*
 * Differs from the base only in its layout. card_extra gives the base bind a view for getExtra's
 * default text.
 */
package lib.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.taldario.locker.sdk.R;

/**
 * Type 14: rebound on every time tick, so card_extra shows the card's time relative to now.
 */
public class TypeFourteenCardHolder extends CardViewHolder {

    public TypeFourteenCardHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.card_extra);
    }
}
