/*
 * Base ViewHolder for the card list. A subclass chooses the layout in its constructor, where the
 * view references are looked up once. The adapter then calls bind each time it reuses the holder.
 * A subclass customises a card either by overriding getExtra for the card_extra text, or by
 * overriding bind, calling super first and replacing what it set.
 */
package lib.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldario.locker.sdk.R;

import lib.item.CardItem;

/**
 * Base of the card list's holders. It shows the item's title, subtitle and icon and, in layouts
 * with card_extra, the text of getExtra.
 */
public abstract class CardViewHolder extends RecyclerView.ViewHolder {
    protected final Context context;
    protected final ImageView icon;
    protected final TextView title;
    protected final TextView subtitle;
    /**
     * This is null when the layout has no card_extra view, which is why bind checks it before use.
     */
    private final TextView extra;

    protected CardViewHolder(Context context, ViewGroup parent) {
        this(context, parent, R.layout.card_basic);
    }

    protected CardViewHolder(Context context, ViewGroup parent, int layout) {
        super(LayoutInflater.from(context).inflate(layout, parent, false));
        this.context = context;
        icon = itemView.findViewById(R.id.card_icon);
        title = itemView.findViewById(R.id.card_title);
        subtitle = itemView.findViewById(R.id.card_subtitle);
        extra = itemView.findViewById(R.id.card_extra);
    }

    /**
     * A card without an icon shows the placeholder.
     */
    public void bind(CardItem item) {
        title.setText(item.getTitle());
        subtitle.setText(item.getSubtitle());
        icon.setImageResource(item.getIcon() != 0 ? item.getIcon() : R.drawable.card_icon);
        if (extra != null) {
            extra.setText(getExtra(item));
        }
    }

    /**
     * By default the card's time relative to now, so a rebind on each time tick refreshes it.
     */
    protected CharSequence getExtra(CardItem item) {
        // MINUTE_IN_MILLIS is the finest resolution, so differences under a minute are not shown
        // in seconds.
        return DateUtils.getRelativeTimeSpanString(item.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS);
    }
}
