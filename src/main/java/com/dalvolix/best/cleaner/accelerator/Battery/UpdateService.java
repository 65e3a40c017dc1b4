/*
 * Handles four actions one at a time on the worker thread of an IntentService. For a battery
 * change it renders the widget layout from the intent's BatteryInfo, pushes it to every
 * BatteryWidget, and inserts a database entry when the level differs from the saved one. It then
 * saves the new status to the default SharedPreferences. A widget update request renders from that
 * saved status for the given widget ids, and the okay action vibrates the device.
 */
package com.dalvolix.best.cleaner.accelerator.Battery;

import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.dalvolix.best.cleaner.accelerator.R;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class UpdateService extends IntentService {
	public static final String ACTION_BATTERY_LOW = "com.techsoul.mcleanfaster.Battery.action.BATTERY_LOW";
	public static final String ACTION_BATTERY_OKAY = "com.techsoul.mcleanfaster.Battery.action.BATTERY_OKAY";
	public static final String ACTION_BATTERY_CHANGED = "com.techsoul.mcleanfaster.Battery.action.BATTERY_CHANGED";
	public static final String ACTION_WIDGET_UPDATE = "com.techsoul.mcleanfaster.Battery.action.WIDGET_UPDATE";
	public static final String EXTRA_WIDGET_IDS = "com.techsoul.mcleanfaster.Battery.extra.WIDGET_IDS";

	/**
	 * Shows exactly one fill image per ten-point band, with the upper bound inclusive: level 57
	 * shows only percent60 (57 ≤ 60 and > 50), and level 95 shows percent100; a level of 0 or
	 * above 100 shows none of them.
	 */
	private RemoteViews createRemoteViews(int level, boolean charge) {
		// Create RemoteView's for widget
		RemoteViews remoteViews = new RemoteViews(getPackageName(),
				R.layout.widget_view);

		remoteViews.setImageViewResource(R.id.battery_view_titan,
				R.drawable.battery_original);

		remoteViews.setViewVisibility(R.id.percent100_titan, level <= 100
				&& level > 90 ? View.VISIBLE : View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.percent90_titan, level <= 90
				&& level > 80 ? View.VISIBLE : View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.percent80_titan, level <= 80
				&& level > 70 ? View.VISIBLE : View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.percent70_titan, level <= 70
				&& level > 60 ? View.VISIBLE : View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.percent60_titan, level <= 60
				&& level > 50 ? View.VISIBLE : View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.percent50_titan, level <= 50
				&& level > 40 ? View.VISIBLE : View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.percent40_titan, level <= 40
				&& level > 30 ? View.VISIBLE : View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.percent30_titan, level <= 30
				&& level > 20 ? View.VISIBLE : View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.percent20, level <= 20 && level > 10 ? View.VISIBLE
				: View.INVISIBLE);
		remoteViews.setViewVisibility(R.id.percent10_titan, level <= 10
				&& level > 0 ? View.VISIBLE : View.INVISIBLE);

		// The charging icon depends only on the charge flag, not on the level.
		remoteViews.setViewVisibility(R.id.charge_view_titan, charge ? View.VISIBLE : View.INVISIBLE);
		remoteViews.setTextViewText(R.id.batterytext_titan,
				String.valueOf(level) + "%");
		// Tapping the widget opens BatteryActivity; request code 0 and flags 0 mean every build of
		// these views reuses the same PendingIntent.
		remoteViews.setOnClickPendingIntent(R.id.widget_view_titan,
				PendingIntent.getActivity(this, 0, new Intent(this,
						BatteryActivity.class), 0));
		return remoteViews;
	}

	public UpdateService() {
		super("UpdateService");
		// Intent service automatically stop service when job is completed
	}

	@Override
	protected void onHandleIntent(Intent workIntent) {
		// A null intent is ignored, and any unrecognised action falls through all branches and
		// does nothing.
		if (workIntent != null) {
			final String action = workIntent.getAction();

			// Handle battery changed request
			if (ACTION_BATTERY_CHANGED.equals(action)) {
				BatteryInfo status = new BatteryInfo(workIntent);
				RemoteViews remoteViews = createRemoteViews(status.getLevel(),
                        status.isCharging());
				AppWidgetManager appWidgetManager = AppWidgetManager
						.getInstance(this);

				// Update all widgets
				appWidgetManager.updateAppWidget(new ComponentName(this,
						BatteryWidget.class), remoteViews);

				// Save status into sharedPreferences
				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(this);

				// Reads the previous status before it is overwritten below; saving first would
				// make the levels always equal, and no entry would ever be inserted.
				BatteryInfo previousStatus = new BatteryInfo(sharedPreferences);
				if (previousStatus.getLevel() != status.getLevel()) {
					try {
						// Create new database helper and save new entry
						Database database = new Database(this);
						// The new entry is stamped with the current time, so the table records
						// only level changes, each with its time.
						database.openWrite().insert(
								new DatabaseEntry(status.getLevel()));
						database.close();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				status.saveToSharedPreferences(sharedPreferences);
			}
			// Handle battery low request
			else if (ACTION_BATTERY_LOW.equals(action)) {
			}
			// Handle battery okay request
			else if (ACTION_BATTERY_OKAY.equals(action)) {
				// Needs a vibrator service and the vibrate permission; the duration argument is in
				// milliseconds.
				Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				// Vibrate for 1.5 seconds
				v.vibrate(1500);
			}
			// Handle widget update request
			else if (ACTION_WIDGET_UPDATE.equals(action)) {
				// Renders from the saved status rather than a live reading; the ids come from the
				// extra that BatteryWidget.onUpdate puts into its update request.
				BatteryInfo status = new BatteryInfo(
						PreferenceManager.getDefaultSharedPreferences(this));
				RemoteViews remoteViews = createRemoteViews(status.getLevel(),
                        status.isCharging());
				AppWidgetManager.getInstance(this).updateAppWidget(
						workIntent.getIntArrayExtra(EXTRA_WIDGET_IDS),
						remoteViews);
			}
		}
	}
}
