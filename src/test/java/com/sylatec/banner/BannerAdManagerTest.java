/*
 * Exercises the BannerAdManager singleton against a started Robolectric activity. A load does
 * nothing until a cloud value turns banners on. After that, the banner frame is added directly
 * under the activity's content view, anchored bottom-centre, and setBannerAdShow switches it
 * between GONE and VISIBLE. Once the activity is destroyed, isBannerAdShow reports false.
 */
package com.sylatec.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.xal.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.neptune.CloudValues;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BannerAdManagerTest {

    /**
     * Loads post their view work to the main looper, so every load is followed by idling before
     * the view tree is checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadAddsTheBoundBannerAtTheBottomOfTheCurrentActivityAndShowTogglesIt() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        BannerAdManager manager = BannerAdManager.getInstance();

        // banners are off until the cloud switches them on
        manager.loadBannerAd();
        idle();
        assertNull(activity.findViewById(R.id.game_ad_banner));
        // CloudValues.store takes key=value text; storing 1 under this key is what lets the next
        // load add the banner.
        CloudValues.store("baKqw16=1");
        manager.loadBannerAd();
        idle();

        // The banner is looked up by the id the library assigns to its frame, so a second load
        // adding another frame would still find the first one.
        FrameLayout banner = activity.findViewById(R.id.game_ad_banner);
        assertSame(activity.findViewById(android.R.id.content), banner.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        manager.setBannerAdShow(false);
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(manager.isBannerAdShow());
        manager.setBannerAdShow(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(manager.isBannerAdShow());

        // without a current activity there is no banner to show
        controller.pause().stop().destroy();
        // Destroying the activity leaves the manager without an activity, so the show state reads
        // false even though it was last set to true.
        assertFalse(manager.isBannerAdShow());
    }
}
