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
import app.model.BatteryState;

import com.taldario.battery.CardAdapter;
import com.taldario.battery.ChargingManager;
import com.taldario.locker.sdk.R;

import lib.item.CardItem;

/**
 * The lock screen that AppLockManager.launch starts. It shows over the keyguard with the battery
 * level and the card list until the user unlocks, and counts as the charging manager's active
 * screen meanwhile.
 */
public class LockerActivity extends Activity {

    private CardAdapter cardAdapter;

    /**
     * The boost card (383) and the missed-call and message cards (308) arrive as list items.
     */
    private final EventCenter.Listener cardListener = new EventCenter.Listener() {
        @Override
        public void onEvent(EventMessage message) {
            if ((message.getId() == 383 || message.getId() == 308)
                    && message.getPayload() instanceof CardItem) {
                cardAdapter.addItem((CardItem) message.getPayload());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.locker_main);
        findViewById(R.id.locker_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cardAdapter = new CardAdapter(this);
        RecyclerView cardList = new RecyclerView(this);
        cardList.setLayoutManager(new LinearLayoutManager(this));
        cardList.setAdapter(cardAdapter);
        ((ViewGroup) findViewById(R.id.locker_root)).addView(cardList, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        EventCenter.getDefault().register(cardListener);
        AppLockManager.setReady(true);
        ChargingManager.getInstance(this).adjustActiveCount(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLockManager.setRunning(true);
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
        EventCenter.getDefault().unregister(cardListener);
        cardAdapter.release();
        ChargingManager.getInstance(this).adjustActiveCount(false);
        AppLockManager.setReady(false);
    }
}
