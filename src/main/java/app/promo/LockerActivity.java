/*
 * Runs the visible lock screen and keeps AppLockManager's flags and the charging manager's active
 * count in step with its lifecycle. onCreate builds the layout, adds a RecyclerView fed by
 * CardAdapter and subscribes to the event bus, and the listener then turns incoming events into
 * list rows or ad views. onResume and onPause toggle the running flag and refresh the battery
 * text. onDestroy undoes each step of onCreate. The unlock button shows the kept unlock ad, if
 * any, and finishes.
 */
package app.promo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.event.EventCenter;
import app.event.EventMessage;
import app.model.AdItem;
import app.model.BatteryState;
import app.model.TimelineCard;

import com.taldario.battery.CardAdapter;
import com.taldario.battery.ChargingManager;
import com.taldario.locker.sdk.R;

import lib.item.CardItem;

import org.galvalor.stark.interstitial.comb.CachedAd;
import org.galvalor.stark.nativeads.NativeAd;
import org.galvalor.stark.nativeads.NativeImageHelper;
import org.galvalor.stark.nativeads.StaticNativeAd;
import org.galvalor.stark.nativeads.ViewBinder;

/**
 * The lock screen that AppLockManager.launch starts. It shows over the keyguard with the battery
 * level, the locker's ad and the card list until the user unlocks, when the slide-unlock ad is
 * shown, and counts as the charging manager's active screen meanwhile.
 */
public class LockerActivity extends Activity {

    /**
     * Created in onCreate before the listener is registered, so no event finds it null.
     */
    private CardAdapter cardAdapter;
    /**
     * The last ad received as event 387. A later one replaces it, and it stays null when none
     * arrives.
     */
    private CachedAd unlockAd;

    /**
     * The boost card (383) and the missed-call and message cards (308) arrive as list items, the
     * scheduler's cards (379) and composed slot cards (384) become rows, the locker's native ad
     * (386) is shown and the slide-unlock ad (387) is kept for the unlock.
     */
    private final EventCenter.Listener cardListener = new EventCenter.Listener() {
        @Override
        public void onEvent(EventMessage message) {
            Object payload = message.getPayload();
            // Every branch checks the payload's type as well as the id, so an event whose payload
            // does not match is ignored.
            if ((message.getId() == 383 || message.getId() == 308) && payload instanceof CardItem) {
                cardAdapter.addItem((CardItem) payload);
            } else if (message.getId() == 379 && payload instanceof CardScheduler.CardItem) {
                addRow((CardScheduler.CardItem) payload);
            } else if (message.getId() == 384 && payload instanceof TimelineCard) {
                TimelineCard composed = (TimelineCard) payload;
                // A composed card that has a boost card shows that card. Without one, it falls
                // back to its scheduler item as an ordinary row.
                if (composed.boostCard != null) {
                    cardAdapter.addItem(composed.boostCard);
                } else {
                    addRow(composed.card);
                }
            } else if (message.getId() == 386 && payload instanceof AdItem) {
                showAd(((AdItem) payload).getNativeAd());
            } else if (message.getId() == 387 && payload instanceof CachedAd) {
                unlockAd = (CachedAd) payload;
            }
        }
    };

    /**
     * A scheduler card as a row whose view type is its id. Ids without a holder are skipped, and
     * so are 3 and 6, which the adapter reads as call and message cards.
     */
    private void addRow(final CardScheduler.CardItem card) {
        // For example, id 7 becomes a row of view type 7, while ids 0, 3, 6 or 19 add nothing.
        if (card.id < 1 || card.id > 18 || card.id == 3 || card.id == 6) {
            return;
        }
        // The anonymous subclass only reports the card id as its type, and the scheduler item
        // travels with it as config.
        CardItem row = new CardItem() {
            @Override
            public int getType() {
                return card.id;
            }
        };
        row.config = card;
        cardAdapter.addItem(row);
    }

    private void showAd(NativeAd nativeAd) {
        // The texts and icon are filled first. Then the container is made visible and prepared
        // with a binder that names the same view ids.
        StaticNativeAd ad = nativeAd.getStaticNativeAd();
        ((TextView) findViewById(R.id.locker_ad_title)).setText(ad.getTitle());
        ((TextView) findViewById(R.id.locker_ad_text)).setText(ad.getText());
        ((TextView) findViewById(R.id.locker_ad_cta)).setText(ad.getCallToAction());
        NativeImageHelper.loadImageView(ad.getIconImage(), findViewById(R.id.locker_ad_icon));
        ViewGroup adView = findViewById(R.id.locker_ad);
        adView.setVisibility(View.VISIBLE);
        nativeAd.prepare(new ViewBinder.Builder(adView)
                .iconImageId(R.id.locker_ad_icon)
                .titleId(R.id.locker_ad_title)
                .textId(R.id.locker_ad_text)
                .callToActionId(R.id.locker_ad_cta)
                .build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window appear on top of the keyguard, so the user does not have to unlock
        // first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.locker_main);
        findViewById(R.id.locker_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ad is shown just before finishing. With no ad cached, the tap only finishes.
                if (unlockAd != null) {
                    unlockAd.show();
                }
                finish();
            }
        });
        cardAdapter = new CardAdapter(this);
        RecyclerView cardList = new RecyclerView(this);
        cardList.setLayoutManager(new LinearLayoutManager(this));
        cardList.setAdapter(cardAdapter);
        ((ViewGroup) findViewById(R.id.locker_root)).addView(cardList, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Registered after the adapter exists. In onDestroy it is unregistered before the adapter
        // is released.
        EventCenter.getDefault().register(cardListener);
        AppLockManager.setReady(true);
        // Raised here and lowered in onDestroy, so each lock screen counts once for as long as it
        // exists.
        ChargingManager.getInstance(this).adjustActiveCount(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so resume and showNotice in AppLockManager do not start a second
        // copy while this one is in front.
        AppLockManager.setRunning(true);
        // Read again on each resume, so the level shown is current whenever the screen returns.
        BatteryState state = ChargingManager.getInstance(this).getChargingState();
        ((TextView) findViewById(R.id.locker_battery)).setText(getString(R.string.locker_battery_level, state.getLevel()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLockManager.setRunning(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed first, so no event reaches the adapter after it is released.
        EventCenter.getDefault().unregister(cardListener);
        cardAdapter.release();
        ChargingManager.getInstance(this).adjustActiveCount(false);
        AppLockManager.setReady(false);
    }
}
