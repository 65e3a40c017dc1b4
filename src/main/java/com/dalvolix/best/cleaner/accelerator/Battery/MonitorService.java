/*
 * Runs as a started service with no binding. batteryReceiver is registered in onCreate and
 * unregistered in onDestroy, so broadcasts are relayed only between those two calls.
 */
package com.dalvolix.best.cleaner.accelerator.Battery;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Listens for the battery's changed, low and okay broadcasts while it runs and hands each on to
 * UpdateService with the matching action and the broadcast's extras.
 */
public class MonitorService extends Service {

	/**
	 * ACTION_BATTERY_CHANGED can only reach a receiver registered in code, which is why this
	 * receiver lives inside the running service.
	 */
	private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Intent updateIntent = new Intent(context, UpdateService.class);
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				updateIntent.setAction(UpdateService.ACTION_BATTERY_CHANGED);
			} else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
				updateIntent.setAction(UpdateService.ACTION_BATTERY_LOW);
			} else if (Intent.ACTION_BATTERY_OKAY.equals(action)) {
				updateIntent.setAction(UpdateService.ACTION_BATTERY_OKAY);
			} else {
				// Any other action is dropped, so UpdateService is only started with one of its
				// three actions.
				return;
			}
			// Only the extras are copied: the readings travel in them, while the action is
			// replaced by UpdateService's own constant.
			if (intent.getExtras() != null) {
				updateIntent.putExtras(intent.getExtras());
			}
			context.startService(updateIntent);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_BATTERY_LOW);
		filter.addAction(Intent.ACTION_BATTERY_OKAY);
		registerReceiver(batteryReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(batteryReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
