/*
 * Uses the base holder unchanged: the card_basic layout and the default bind.
 */
package lib.holder;

import android.content.Context;
import android.view.ViewGroup;

public class TypeTwoCardHolder extends CardViewHolder {

    public TypeTwoCardHolder(Context context, ViewGroup parent) {
        super(context, parent);
    }
}
