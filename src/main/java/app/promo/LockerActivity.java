package app.promo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.model.BatteryState;

import com.taldario.battery.ChargingManager;
import com.taldario.locker.sdk.R;

/**
 * The lock screen that AppLockManager.launch starts. It shows over the keyguard with the battery
 * level until the user unlocks, and counts as the charging manager's active screen meanwhile.
 */
public class LockerActivity extends Activity {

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
        ChargingManager.getInstance(this).adjustActiveCount(false);
        AppLockManager.setReady(false);
    }
}
