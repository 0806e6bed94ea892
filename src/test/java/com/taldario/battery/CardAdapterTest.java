/*
 * Drives CardAdapter directly, without any view. Results are read from item view types,
 * onItemRangeChanged start positions, EventCenter messages, PrefsStore show counters and lines
 * under the locker log tag. at() gives a card a CardScheduler config with a position of TOP,
 * UNTIME or TIMELINE, an id, a sticky flag and the name n plus the id. The tests trace where each
 * add lands and when an add replaces or updates an existing card instead of inserting. They also
 * cover removal by index, id and object, and the call card's refresh counter.
 */
package com.taldario.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.event.EventCenter;
import app.event.EventMessage;
import app.model.BoostCard;
import app.promo.CardScheduler;
import app.storage.PrefsStore;
import lib.item.CallCardItem;
import lib.item.CardItem;
import lib.item.MessageCardItem;
import lib.message.MissedCallInfo;

/**
 * The locker's card list and the rules it rests on: insert positions, the replace
 * and update branches and the call card's refresh threshold.
 */
@RunWith(RobolectricTestRunner.class)
public class CardAdapterTest {

    /** A card of the given view type; the app's own items cover types 3, 4 and 6 only. */
    static class Card extends CardItem {
        private final int type;

        Card(int type) {
            this.type = type;
        }

        @Override
        public int getType() {
            return type;
        }
    }

    /**
     * A fresh config per call; the name n plus id shows up in the log as sl_n600_card for id 600.
     */
    static <T extends CardItem> T at(T item, String position, int id, boolean sticky) {
        item.config = new CardScheduler.CardItem();
        item.config.position = position;
        item.config.id = id;
        item.config.isSticky = sticky;
        item.config.name = "n" + id;
        return item;
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final CardAdapter adapter = new CardAdapter(context);
    private final List<String> events = new ArrayList<>();
    private final List<Integer> changed = new ArrayList<>();
    private final EventCenter.Listener listener = new EventCenter.Listener() {
        @Override
        public void onEvent(EventMessage message) {
            // Records the id, plus :payload when there is one, so order and payload are compared
            // together, as in 338:0.
            events.add(message.getId() + (message.getPayload() != null ? ":" + message.getPayload() : ""));
        }
    };

    @Before
    public void setUp() {
        EventCenter.getDefault().register(listener);
        // Registering hands over the stickies other tests left on the bus.
        events.clear();
        // Only range changes are recorded, by start position; inserts and removals do not show up
        // in changed.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed.add(positionStart);
            }
        });
    }

    @After
    public void tearDown() {
        EventCenter.getDefault().unregister(listener);
    }

    private List<Integer> types() {
        return types(adapter);
    }

    private static List<Integer> types(CardAdapter adapter) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // One view type per card, so list order is compared as a list of types.
            types.add(adapter.getItemViewType(i));
        }
        return types;
    }

    private int shows(String key) {
        // A counter that was never written reads 0.
        return PrefsStore.getInt(context, key, 0);
    }

    private boolean logged(String name) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("locker")) {
            // The name must be followed by a comma or a closing brace, so sl_n7_card does not
            // match a line naming sl_n70_card.
            if (item.msg.matches(".*name_s=" + name + "[,}].*")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cardListAddsMergesRefreshesAndRemovesWithEvents() {
        Card weather = at(new Card(14), "TIMELINE", 600, false);
        adapter.addItem(weather);
        // A single insert into the empty list posts 338 with payload 0, then 318.
        assertEquals(Arrays.asList("338:0", "318"), events);
        assertTrue(logged("sl_n600_card"));
        assertFalse(weather.config.isEnabled);

        BoostCard boost = at(new BoostCard(context), "TOP", 7, false);
        adapter.addItem(boost);
        // Inserting the BoostCard raises its show counter to 1.
        assertEquals(1, shows("key_huc_gc_s_t"));
        adapter.addItem(boost); // same type: updated in place, no insert
        // Neither add of the BoostCard logged a line under its config name, unlike the weather
        // card.
        assertFalse(logged("sl_n7_card"));

        MessageCardItem call = new MessageCardItem("com.a", new MissedCallInfo(1, "555", null, 1L));
        adapter.addItem(call);
        assertTrue(logged("sl_missed_call_card"));
        MessageCardItem sms = new MessageCardItem("com.a", new MissedCallInfo(2, "556", "hi", 2L));
        adapter.addItem(sms);
        adapter.addItem(new MessageCardItem("com.b", null));
        // Three message cards leave two in the list, ahead of the boost and weather cards, with
        // sms at position 1.
        assertEquals(Arrays.asList(6, 6, 4, 14), types());
        assertSame(sms, adapter.getItem(1));

        adapter.addItem(new Card(1));
        adapter.addItem(new Card(10)); // types 1 and 10 exclude each other
        assertEquals(Arrays.asList(1, 6, 6, 4, 14), types());
        // Five 338:0 and 318 pairs match the five cards now in the list; the boost update and the
        // refused type 10 posted nothing.
        assertEquals(Arrays.asList("338:0", "318", "338:0", "318", "338:0", "318", "338:0", "318",
                "338:0", "318"), events);

        changed.clear();
        adapter.refreshTimeCards();
        // With the list at 1, 6, 6, 4, 14, the refresh notifies the two message cards at 1 and 2
        // and the type-14 card at 4, but not card 1 or the boost card.
        assertEquals(Arrays.asList(1, 2, 4), changed);

        events.clear();
        // An index past the end returns null and posts no event.
        assertNull(adapter.removeItemAt(5));
        assertTrue(events.isEmpty());
        assertTrue(adapter.removeItemById(600));
        // A second removal by the same id finds nothing and returns false.
        assertFalse(adapter.removeItemById(600));
        assertTrue(adapter.removeItemObject(sms));
        assertTrue(adapter.removeItemAt(1) instanceof MessageCardItem);
        assertEquals(Arrays.asList(1, 4), types());
        adapter.removeItemAt(0);
        adapter.removeItemAt(0);
        assertEquals(0, adapter.getItemCount());
        // Each removal posts 318, except the one that empties the list, which posts 319 instead.
        assertEquals(Arrays.asList("318", "318", "318", "318", "319"), events);
    }

    @Test
    public void insertPositionsFollowTopUntimeTimeline() {
        adapter.addItem(at(new Card(14), "TIMELINE", 20, false));
        adapter.addItem(at(new Card(5), "UNTIME", 21, false)); // no TOP yet: head
        adapter.addItem(at(new Card(15), "TIMELINE", 22, false)); // after the first UNTIME
        // A TOP card goes to the head of the list.
        adapter.addItem(at(new Card(2), "TOP", 23, false));
        adapter.addItem(at(new Card(7), "UNTIME", 24, false)); // after the first TOP
        adapter.addItem(at(new Card(16), "TIMELINE", 25, false)); // after the first UNTIME (7)
        // Trace: 14; then 5, 14; then 5, 15, 14; then 2, 5, 15, 14; then 2, 7, 5, 15, 14; and
        // finally 16 right after 7.
        assertEquals(Arrays.asList(2, 7, 16, 5, 15, 14), types());
        // Payloads 1 and 2 match the positions 15 and 7 (position 1) and 16 (position 2) were
        // inserted at.
        assertTrue(events.containsAll(Arrays.asList("338:1", "338:2")));

        CardAdapter other = new CardAdapter(context);
        other.addItem(at(new Card(2), "TOP", 30, false));
        other.addItem(at(new Card(14), "TIMELINE", 31, false)); // no UNTIME: after the first TOP
        other.addItem(new Card(8)); // no config: head, skipped by the tag scan
        // The TOP scan passes over the config-less 8, so 15 still lands right after 2, ahead of
        // 14.
        other.addItem(at(new Card(15), "TIMELINE", 32, false));
        assertEquals(Arrays.asList(8, 2, 15, 14), types(other));
    }

    @Test
    public void stickyTimelineCardsReplaceAndOtherCardsUpdateInPlace() {
        adapter.addItem(at(new Card(2), "TOP", 40, false));
        adapter.addItem(at(new Card(5), "UNTIME", 41, false));
        adapter.addItem(at(new Card(14), "TIMELINE", 42, false));
        adapter.addItem(at(new Card(16), "TIMELINE", 15, false));
        // The counter reads 1 after these four inserts and reaches 2 only after the sticky replace
        // of the id-15 card below.
        assertEquals(1, shows("key_bt_gc_s_t"));
        assertEquals(Arrays.asList(2, 5, 16, 14), types());

        // sticky: the match (by id) leaves and the card goes to the first TIMELINE slot
        Card sticky = at(new Card(17), "TIMELINE", 42, true);
        // The match is the type-14 card with id 42; it leaves, and 17 takes the first TIMELINE
        // slot, right after the UNTIME card.
        adapter.addItem(sticky);
        assertEquals(Arrays.asList(2, 5, 17, 16), types());
        // Placing a sticky card clears its sticky flag.
        assertFalse(sticky.config.isSticky);
        Card moved = at(new Card(18), "TIMELINE", 15, true);
        // Id 15 matches the type-16 card, which is replaced the same way: 18 goes in ahead of 17.
        adapter.addItem(moved);
        assertEquals(Arrays.asList(2, 5, 18, 17), types());
        assertEquals(2, shows("key_bt_gc_s_t"));

        // TIMELINE cards of one kind update only the card of their id; others update by type
        adapter.addItem(at(new Card(18), "TIMELINE", 43, false));
        // No card has id 43, so this one is inserted at the first TIMELINE slot, position 2.
        assertEquals(Arrays.asList(2, 5, 18, 18, 17), types());
        Card same = at(new Card(18), "TIMELINE", 15, false);
        // The new id-43 card pushed the id-15 card to position 3, where the update lands.
        adapter.addItem(same);
        assertSame(same, adapter.getItem(3));
        Card top = at(new Card(2), "TOP", 44, false);
        // A TOP card updates the card of its type at the head instead of inserting.
        adapter.addItem(top);
        assertSame(top, adapter.getItem(0));

        // a sticky message card matches by package, not id
        adapter.addItem(at(new MessageCardItem("com.a", null), "TIMELINE", 45, false));
        // The com.a card with id 45 went to position 2; this one now sits at 2 and pushes it to 3.
        adapter.addItem(at(new Card(13), "TIMELINE", 47, false));
        MessageCardItem msg = at(new MessageCardItem("com.a", null), "TIMELINE", 46, true);
        // The package match at position 3 leaves, and msg takes the first TIMELINE slot at
        // position 2.
        adapter.addItem(msg);
        assertEquals(Arrays.asList(2, 5, 6, 13, 18, 18, 17), types());
        assertSame(msg, adapter.getItem(2));
        // The config-less 10 goes to the head, and 1 is then refused, so the exclusion holds in
        // both directions.
        adapter.addItem(new Card(10));
        adapter.addItem(new Card(1));
        assertEquals(Arrays.asList(10, 2, 5, 6, 13, 18, 18, 17), types());

        // with no TIMELINE card up to the match, the sticky card takes the match's place
        adapter.addItem(at(new Card(9), "TIMELINE", 41, true));
        // Id 41 is the UNTIME card 5 at position 2, and every TIMELINE card sits after it, so 9
        // replaces it there.
        assertEquals(Arrays.asList(10, 2, 9, 6, 13, 18, 18, 17), types());
    }

    @Test
    public void callCardRefreshesOnlyWhenItsValueDropsToTenOrBelow() {
        adapter.addItem(at(new CallCardItem(12), "TIMELINE", 1, false));
        assertEquals(1, shows("key_c_s_l_gc_s_t"));
        int[] values = {11, 8, 9, 14, 10};
        // The counter grows only when the new value is at most 10 and below the previous one. 11
        // after 12 does not count because it is above 10. 8 after 11 counts. 9 after 8 does not
        // because it rose, and neither does 14. 10 after 14 counts, giving 3.
        int[] expected = {1, 2, 2, 2, 3};
        for (int i = 0; i < values.length; i++) {
            // Sticky with the same id, each card replaces the previous one, so the list keeps one
            // item holding the newest value.
            adapter.addItem(at(new CallCardItem(values[i]), "TIMELINE", 1, true));
            assertEquals(values[i], ((CallCardItem) adapter.getItem(0)).getValue());
            assertEquals("after " + values[i], expected[i], shows("key_c_s_l_gc_s_t"));
        }
        assertEquals(1, adapter.getItemCount());
    }
}
