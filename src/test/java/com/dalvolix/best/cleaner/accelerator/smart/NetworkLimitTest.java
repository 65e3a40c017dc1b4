/*
 * Checks where the buttons of NetworkLimitSmartActivity lead. The data-limit button starts the
 * settings app's data usage screen by explicit component, and the Wi-Fi button starts
 * ACTION_WIFI_SETTINGS. The second test turns on Robolectric's activity checking, so that the
 * explicit component cannot be resolved, and expects nothing to start. A one-second sleep before
 * each tap moves the clock past the gap the screen keeps between taps.
 */
package com.dalvolix.best.cleaner.accelerator.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;

import com.dalvolix.best.cleaner.accelerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkLimitTest {

    @Test
    public void buttonsOpenDataUsageAndWifiSettings() {
        NetworkLimitSmartActivity activity = Robolectric.setupActivity(NetworkLimitSmartActivity.class);

        SystemClock.sleep(1000);
        activity.findViewById(R.id.btn_net_limit_smart_titan).performClick();
        Intent dataUsage = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"),
                dataUsage.getComponent());
        // These two flags, and no others, must be set on the data usage intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, dataUsage.getFlags());

        SystemClock.sleep(1000);
        activity.findViewById(R.id.btn_wifi_set_smart_titan).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void dataLimitWithoutThatSettingsScreenOpensNothing() {
        NetworkLimitSmartActivity activity = Robolectric.setupActivity(NetworkLimitSmartActivity.class);
        // With checkActivities on, starting a component that no installed package declares fails,
        // as the settings component does here.
        shadowOf(activity.getApplication()).checkActivities(true);

        SystemClock.sleep(1000);
        activity.findViewById(R.id.btn_net_limit_smart_titan).performClick();
        // Nothing is recorded as started, and because the assertion is reached, the click must not
        // have thrown.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
