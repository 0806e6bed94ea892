/*
 * Replaces the base time text with the CallCardItem's integer, so value 5 shows "5". Because of
 * the cast, only a CallCardItem may be bound here.
 */
package lib.holder;

import android.content.Context;
import android.view.ViewGroup;

import com.taldario.locker.sdk.R;

import lib.item.CallCardItem;
import lib.item.CardItem;

/**
 * Type 3: a CallCardItem, whose value card_extra shows.
 */
public class TypeThreeCardHolder extends CardViewHolder {

    public TypeThreeCardHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.card_extra);
    }

    @Override
    protected CharSequence getExtra(CardItem item) {
        return String.valueOf(((CallCardItem) item).getValue());
    }
}
