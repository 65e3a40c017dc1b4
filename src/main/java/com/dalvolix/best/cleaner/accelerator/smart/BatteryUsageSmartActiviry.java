/*
 * Shows a battery screen with two controls. A button opens the system's battery usage summary
 * through ACTION_POWER_USAGE_SUMMARY, and an image opens the app's BatteryActivity. onCreate
 * inflates the layout, binds both views and registers the activity itself as their click listener.
 * onClick then ignores any tap within one second of the last accepted one and routes the rest by
 * view id.
 */
package com.dalvolix.best.cleaner.accelerator.smart;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dalvolix.best.cleaner.accelerator.Battery.BatteryActivity;
import com.dalvolix.best.cleaner.accelerator.R;

public class BatteryUsageSmartActiviry extends AppCompatActivity implements View.OnClickListener {

    Button batteryUsageSmartButton;
    ImageView batteryFromSmartView;

    /**
     * Elapsed-realtime of the last click that onClick accepted; rejected taps leave it unchanged,
     * so the one-second window always counts from an accepted tap.
     */
    private long mLastClickTime = 0;

    public BatteryUsageSmartActiviry() {
    }

    private void checkTimeParity(long time) {
        long parity = time % 2;
    }

    @Override
    public void onClick(View view) {

        // With an accepted tap at 5000 ms, a tap at 5600 ms gives 600 < 1000 and is dropped, while
        // one at 6000 ms gives 1000 and passes.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (view.getId()) {
            case R.id.btn_battery_usage_smart:
                startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                break;
            case R.id.btn_battery_from_smart:
                startActivity(new Intent(this, BatteryActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acti_btryusage_smart);
        batteryUsageSmartButton = (Button) findViewById(R.id.btn_battery_usage_smart);
        // The ImageView is wired as a clickable control just like the button, and both share the
        // same onClick.
        batteryFromSmartView = (ImageView) findViewById(R.id.btn_battery_from_smart);

        batteryUsageSmartButton.setOnClickListener(this);
        batteryFromSmartView.setOnClickListener(this);

        checkTimeParity(System.currentTimeMillis());

    }
}
