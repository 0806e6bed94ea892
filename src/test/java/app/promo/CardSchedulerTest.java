/*
 * Robolectric tests of the shared CardScheduler singleton, configured only by JSON pushed through
 * the remote helper. setUp opens every time and count gate, puts both positioned cards on the
 * timeline and empties the slot queues. tearDown sends each changed key as null and frees the
 * slots. The tests then ask nextCard for card ids as the config changes.
 */
package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.storage.PrefsStore;
import com.taldario.view.LockerManager;
import com.taldario.view.ViewInfoRegistry;
import com.zalrelin.core.PrivacyManager;
import com.zalrelin.core.dao.DataRecord;

/**
 * Card scheduling: nextCard over the configured types and their gates, the slot
 * rules and the cursor that dismiss, reset and isReady move. Limits come from the remote config,
 * as LockerManager.sendMessage hands them in.
 */
@RunWith(RobolectricTestRunner.class)
public class CardSchedulerTest {
    /**
     * Every interval is set to -1 and every max count to 999, values the tests use to keep those
     * gates from holding a card back between calls.
     */
    private static final String GATES = "\"guide.charging.locker.interval.hours\":\"-1\","
            + "\"guide.notification.interval.hours\":\"-1\",\"guide.wm.interval.hours\":\"-1\","
            + "\"guide.weather.interval.hours\":\"-1\",\"weather.reminder.interval.minutes\":\"-1\","
            + "\"weather.reminder.max.per.day\":\"999\",\"guide.charging.locker.max.count\":\"999\"";
    /**
     * Keys the tests change; tearDown sends each of them as null.
     */
    private static final String[] KEYS = {"card.types", "card.guide.enable", "card.content.enable",
            "guide.charging.locker.enable", "guide.notification.max.count", "guide.wm.enable",
            "guide.charging.locker.position", "weather.reminder.position"};

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * One scheduler for the whole process, so each test must start from, and leave, a dismissed
     * and reset state.
     */
    private final CardScheduler scheduler = CardScheduler.getInstance(app);

    /** A host's card content with a payload that may have expired. */
    static class Module extends ViewInfoRegistry.ViewInfoBuilder.DefaultViewCallback {
        final boolean payload;
        final boolean expired;

        Module(boolean payload, boolean expired) {
            this.payload = payload;
            this.expired = expired;
        }

        @Override
        public boolean hasPayload() {
            return payload;
        }

        @Override
        public boolean isExpired() {
            return expired;
        }
    }

    @Before
    public void setUp() {
        remote("{" + GATES + ",\"guide.charging.locker.position\":\"TIMELINE\","
                + "\"weather.reminder.position\":\"TIMELINE\"}");
        // The loop ends only when both polls return null; because of the short-circuit,
        // TopCardHolder is polled only once TopQueue is empty.
        while (TopQueue.poll() != null || TopCardHolder.poll() != null) {
            // slots left by earlier tests are freed
        }
        scheduler.dismiss(true);
        scheduler.resetCount();
    }

    @After
    public void tearDown() {
        scheduler.dismiss(true);
        TopCardHolder.clear(); // the slots this test reserved are freed for later tests
        TimelineQueue.clear();
        StringBuilder json = new StringBuilder("{");
        for (String key : KEYS) {
            json.append('"').append(key).append("\":null,");
        }
        // The trailing "x":null closes the object, so no comma is left dangling after the last
        // key.
        remote(json.append("\"x\":null}").toString());
    }

    private void remote(String json) {
        LockerManager.sendMessage(app, json);
    }

    private int next() {
        CardScheduler.CardItem card = scheduler.nextCard();
        // 0 stands for "no card", which no configured type uses as its id.
        return card == null ? 0 : card.id;
    }

    @Test
    public void nextCardTriesTheConfiguredTypesInOrderAndBuildsEachByItsGates() {
        // The flag is written through the scheduler's own context, read from its private field, so
        // both use the same store.
        Context context = ReflectionHelpers.getField(scheduler, "appContext");
        PrefsStore.putBoolean(context, "key_gc_wm_shown", false);
        // Three content modules are registered: 3 has no payload, 4 has an expired payload, and 5
        // is live.
        new ViewInfoRegistry.ViewInfoBuilder(app, 3).setCallback(new Module(false, false)).register();
        new ViewInfoRegistry.ViewInfoBuilder(app, 4).setCallback(new Module(true, true)).register();
        Module notice = new Module(true, false);
        new ViewInfoRegistry.ViewInfoBuilder(app, 5).setCallback(notice).register();
        // The order here is the order the types are tried; "x" is not a number and is passed over.
        remote("{\"card.types\":\"5,9,10,x,1,6,7,8,18,3\"}");
        String[] steps = {"{}", "{\"guide.charging.locker.enable\":\"0\"}", "{\"guide.notification.max.count\":\"0\"}",
                "{\"guide.wm.enable\":\"0\"}", "{\"card.content.enable\":\"0\"}"};
        // Steps are never undone, so each one closes one more gate. With all gates open, type 1 is
        // the first to build. With the charging locker off, 8 is next, then 18 when the
        // notification count is 0, and 3 when wm is off. Once content is off, nothing builds and
        // the result is 0.
        int[] ids = {1, 8, 18, 3, 0};
        for (int i = 0; i < steps.length; i++) {
            remote(steps[i]);
            // The step's JSON is the assertion message, so a failure names the step.
            assertEquals(steps[i], ids[i], next());
            // only the timed cards (2, 3, 4) keep the scheduler loading until dismissed
            assertEquals(ids[i] == 3, scheduler.isLoading());
            // Dismissing here keeps a timed card's loading state from reaching the next step.
            scheduler.dismiss(true);
        }
        remote("{\"card.types\":\"8\",\"guide.notification.max.count\":\"9\"}");
        // The card built for type 8 carries the live module registered under id 5.
        assertSame(notice, scheduler.nextCard().module);
        remote("{\"card.guide.enable\":\"0\"}");
        // With guides off, type 8 gives no card even though its count now allows one.
        assertEquals(0, next());
    }

    @Test
    public void timedCardsReserveTheirSlotAndGuidesWaitForAnEmptySlot() {
        // Both positioned cards go to the TOP slot in this test.
        remote("{\"card.types\":\"3\",\"weather.reminder.position\":\"TOP\",\"guide.charging.locker.position\":\"TOP\"}");
        // The timed card marks TOP as showing without placing an item, and the scheduler stays
        // unready until the card is dismissed.
        assertEquals(3, next());
        assertTrue(TopCardHolder.isShowing());
        assertFalse(TopCardHolder.hasItem());
        assertFalse(scheduler.isReady());
        scheduler.dismiss(true);
        assertTrue(scheduler.isReady());
        assertEquals(3, next()); // its own slot does not block it
        scheduler.dismiss(true);
        remote("{\"card.types\":\"1\"}");
        // The guide is held back while the TOP slot is still marked as showing.
        assertEquals(0, next());

        // the expiry path frees the slot and queues the next card, a guide, for the TOP slot
        CardRefresher.refresh(app);
        assertFalse(TopCardHolder.isShowing());
        assertEquals(1, TopQueue.getCurrent().id);
        // While the guide waits in TopQueue, even the timed card gets nothing; once the guide is
        // polled out, it shows again.
        remote("{\"card.types\":\"3\"}");
        assertEquals(0, next());
        assertEquals(1, TopQueue.poll().id);
        assertEquals(3, next());
    }

    @Test
    public void dismissStepsTheCursorBackWhileResetResumesAfterTheLastCard() {
        // Worked cursor trace over the list [3, 1]: 3 → dismiss(false) → 3 → dismiss(true) → 3 →
        // reset → 1 → 3.
        remote("{\"card.types\":\"3,1\"}");
        assertEquals(3, next());
        scheduler.dismiss(false); // the shown card is retried
        assertEquals(3, next());
        scheduler.dismiss(true);
        assertEquals(3, next());
        scheduler.reset(); // resumes after it
        assertEquals(1, next());
        // The cursor wraps from the last type back to the first.
        assertEquals(3, next());
    }

    @Test
    public void consentFlowDecidesBetweenTheWeatherGuideAndTheWeatherCards() {
        // The records are stored before the first nextCard and deleted in finally, so other tests
        // never see them.
        DataRecord consent = new DataRecord("FDS_1001", "MDS_2003");
        consent.status = 1;
        List<DataRecord> records = Arrays.asList(consent, new DataRecord("FM_271", "d1"));
        PrivacyManager.getInstance().getStorage().saveRecords(records);
        try {
            remote("{\"card.types\":\"14,16,1\"}");
            CardScheduler.CardItem guide = scheduler.nextCard();
            assertEquals(16, guide.id);
            // The guide card carries its own title and subtitle text.
            assertEquals("Weather", guide.title);
            assertEquals("Uses your location to show the local weather on the lock screen.", guide.subtitle);
            remote("{\"card.types\":\"3\"}"); // not authorised: the guide instead
            assertEquals(16, next());
            // The guide is not a timed card, so the scheduler is not left loading.
            assertFalse(scheduler.isLoading());
        } finally {
            PrivacyManager.getInstance().getStorage().deleteRecords(records);
        }
        remote("{\"card.types\":\"16,15,1\"}"); // the old flow offers no guides
        assertEquals(1, next());
        remote("{\"card.types\":\"3\"}");
        // Once the records are gone, the timed card is built again.
        assertEquals(3, next());
    }
}
