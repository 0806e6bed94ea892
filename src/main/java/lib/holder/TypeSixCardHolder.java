/*
 * Binds in three layers. super.bind sets the item's own texts, icon and relative time. Then
 * message info of type 1 or 2 replaces the title and subtitle. Last, the installed app's icon
 * replaces the icon.
 */
package lib.holder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.taldario.locker.sdk.R;

import lib.item.CardItem;
import lib.item.MessageCardItem;
import lib.message.MissedCallInfo;

/**
 * Type 6: a MessageCardItem. It shows the app's icon, "missed call" or "unread message" with the
 * number and body, and the time, which every time tick refreshes.
 */
public class TypeSixCardHolder extends CardViewHolder {

    public TypeSixCardHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.card_extra);
    }

    @Override
    public void bind(CardItem item) {
        super.bind(item);
        // Only a MessageCardItem may reach this holder, because the cast fails for any other item.
        MessageCardItem card = (MessageCardItem) item;
        MissedCallInfo info = card.getMessageInfo();
        // With no info, or any other type, the title and subtitle from super.bind stay.
        if (info != null && (info.type == 1 || info.type == 2)) {
            title.setText(info.type == 1 ? R.string.card_missed_call : R.string.card_unread_message);
            // For example, number "555" with content "hi" shows "555: hi", while a null or empty
            // content shows just "555".
            subtitle.setText(TextUtils.isEmpty(info.content) ? info.number : info.number + ": " + info.content);
        }
        try {
            icon.setImageDrawable(context.getPackageManager().getApplicationIcon(card.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            // an unknown package keeps the item's icon
        }
    }
}
