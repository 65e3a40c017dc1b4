/*
 * Checks that the two buttons of BatteryUsageSmartActiviry start the system power usage summary
 * and BatteryActivity. Each tap comes after a one-second SystemClock.sleep, which moves
 * Robolectric's clock forward so the tap is not turned away for coming too soon after the last
 * one.
 */
package com.dalvolix.best.cleaner.accelerator.smart;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;

import com.dalvolix.best.cleaner.accelerator.Battery.BatteryActivity;
import com.dalvolix.best.cleaner.accelerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatteryUsageSmartTest {

    @Test
    public void buttonsOpenUsageSummaryAndBatteryDetails() {
        BatteryUsageSmartActiviry activity = Robolectric.setupActivity(BatteryUsageSmartActiviry.class);

        SystemClock.sleep(1000);
        activity.findViewById(R.id.btn_battery_usage_smart).performClick();
        // Only the action of the started intent is compared here.
        assertEquals("android.intent.action.POWER_USAGE_SUMMARY",
                shadowOf(activity).getNextStartedActivity().getAction());

        SystemClock.sleep(1000);
        activity.findViewById(R.id.btn_battery_from_smart).performClick();
        assertEquals(BatteryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
