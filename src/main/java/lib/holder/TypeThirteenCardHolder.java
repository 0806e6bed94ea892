/*
 * Uses the base holder unchanged, with the card_basic layout and the default bind.
 */
package lib.holder;

import android.content.Context;
import android.view.ViewGroup;

public class TypeThirteenCardHolder extends CardViewHolder {

    public TypeThirteenCardHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
