/*
 * Puts CardAdapter behind a real RecyclerView in a started Robolectric activity and adds one card
 * for each view type from 1 to 18. It uses the app's item classes for 3, 4 and 6 and the test Card
 * for the rest. check() idles, forces a tall layout and compares every bound holder's title,
 * subtitle and, for some types, extra text. Card 1 is then swapped for card 10 and the check runs
 * again, so the type-10 holder is bound too.
 */
package com.taldario.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taldario.locker.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.BoostCard;
import lib.item.CallCardItem;
import lib.item.CardItem;
import lib.item.MessageCardItem;
import lib.message.MissedCallInfo;

/**
 * A RecyclerView with the card adapter, in an activity, creates and binds the
 * holder of each type 1-18, which shows its item's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class CardListViewTest {

    @Test
    public void listCreatesAndBindsTheHolderOfEachType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        CardAdapter adapter = new CardAdapter(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);

        CardItem one = null;
        CardItem ten = null;
        for (int type = 1; type <= 18; type++) {
            // Every item gets a title and subtitle, but the message card shows its own texts
            // instead, as check() expects.
            CardItem item = type == 3 ? new CallCardItem(42)
                    : type == 4 ? new BoostCard(activity)
                    : type == 6 ? new MessageCardItem("com.a", new MissedCallInfo(2, "555", "hi", 1L))
                    : new CardAdapterTest.Card(type);
            item.setTitle("title " + type);
            item.setSubtitle("subtitle " + type);
            adapter.addItem(item);
            // Cards 1 and 10 are kept for the later swap, since only one of them can be in the
            // list at a time.
            one = type == 1 ? item : one;
            ten = type == 10 ? item : ten;
        }
        assertEquals(17, adapter.getItemCount()); // 10 is dropped while 1 is shown
        check(list, adapter);

        adapter.removeItemObject(one);
        // With 1 gone, 10 is accepted; having no config, it goes to the head.
        adapter.addItem(ten);
        check(list, adapter);
    }

    private void check(RecyclerView list, CardAdapter adapter) {
        // Idling lets the queued adapter updates run before the forced layout.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact height of 20000 pixels lays out every card at once, so each adapter position
        // has a bound holder to find.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            View view = list.findViewHolderForAdapterPosition(i).itemView;
            String title = text(view, R.id.card_title);
            String subtitle = text(view, R.id.card_subtitle);
            if (type == 6) {
                // The message card shows a fixed title and joins the number and body: 555 and hi
                // give "555: hi".
                assertEquals("Unread message", title);
                assertEquals("555: hi", subtitle);
            } else {
                assertEquals("title " + type, title);
                assertEquals("subtitle " + type, subtitle);
            }
            // The call card's extra text is its value, 42; types 6, 14 and 15 only need some
            // non-empty extra text, whatever it says.
            if (type == 3) {
                assertEquals("42", text(view, R.id.card_extra));
            } else if (type == 6 || type == 14 || type == 15) {
                assertFalse(TextUtils.isEmpty(text(view, R.id.card_extra)));
            }
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
