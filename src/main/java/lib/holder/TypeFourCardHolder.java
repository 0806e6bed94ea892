/*
 * Uses the base holder as it is: the card_basic layout, the default bind and no getExtra text.
 */
package lib.holder;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Type 4: the boost card.
 */
public class TypeFourCardHolder extends CardViewHolder {

    public TypeFourCardHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
