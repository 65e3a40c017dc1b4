/*
 * Starts MonitorService for any broadcast it receives, but only while at least one BatteryWidget
 * is placed; otherwise it does nothing.
 */
package com.dalvolix.best.cleaner.accelerator.Battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WidgetReceiver extends BroadcastReceiver {
	public WidgetReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (BatteryWidget.getNumberOfWidgets(context) > 0) {
			// Start monitor service
			context.startService(new Intent(context, MonitorService.class));
		}
	}
}
