/*
 * Uses the base holder unchanged, with the card_basic layout and the default bind.
 */
package lib.holder;

import android.content.Context;
import android.view.ViewGroup;

public class TypeSeventeenCardHolder extends CardViewHolder {

    public TypeSeventeenCardHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
