/*
 * Starts the lock-screen activity and checks which posted events reach its card list: two kinds
 * are added as items, a plain string payload is not, and nothing is added once the activity is
 * destroyed.
 */
package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import app.event.EventCenter;
import app.event.EventMessage;
import app.model.BoostCard;

import com.taldario.locker.sdk.R;

import lib.item.MessageCardItem;
import lib.message.MissedCallInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LockerActivityTest {

    @Test
    public void lockScreenListsTheBoostAndMessageCardsPostedWhileItIsUp() {
        ActivityController<LockerActivity> controller = Robolectric.buildActivity(LockerActivity.class).setup();
        ViewGroup root = controller.get().findViewById(R.id.locker_root);
        // The card list is taken as the root's last child.
        RecyclerView list = (RecyclerView) root.getChildAt(root.getChildCount() - 1);
        assertTrue(AppLockManager.isRunning());

        EventCenter.getDefault().post(new EventMessage(383, new BoostCard(controller.get())));
        EventCenter.getDefault().post(new EventMessage(308, new MessageCardItem("com.example.sms",
                new MissedCallInfo(2, "555", "hi", System.currentTimeMillis()))));
        // Event 379 carries a string rather than a list item, so the count stays at 2.
        EventCenter.getDefault().post(new EventMessage(379, "not a list item"));
        assertEquals(2, list.getAdapter().getItemCount());

        // After destroy, a further boost event reaches no list, so the old adapter keeps its 2
        // items.
        controller.pause().stop().destroy();
        EventCenter.getDefault().post(new EventMessage(383, new BoostCard(controller.get())));
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
