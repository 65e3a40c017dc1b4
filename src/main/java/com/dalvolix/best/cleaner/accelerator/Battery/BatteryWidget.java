package com.dalvolix.best.cleaner.accelerator.Battery;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Home-screen widget whose lifetime controls whether MonitorService runs.
 */
public class BatteryWidget extends AppWidgetProvider {

	/**
	 * Get number of widgets added by the user
	 * 
	 * @return Number of widgets added by the user
	 */
	public static int getNumberOfWidgets(Context context) {
		// Counts only instances of this provider, not other widgets from the app.
		int[] widgetIds = AppWidgetManager.getInstance(context)
				.getAppWidgetIds(
						new ComponentName(context, BatteryWidget.class));
		if (widgetIds != null) {
			return widgetIds.length;
		} else {
			return 0;
		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		// Stops monitoring only after the last widget is removed; the activity applies the same
		// rule when it is destroyed.
		if (getNumberOfWidgets(context) == 0) {
			try {
				// Update service and monitor service only required if there are
				// widgets added by user
				context.stopService(new Intent(context, MonitorService.class));
			} catch (IllegalStateException ex) {
				// Ignore error if app in background
			}
		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	    // Newer platforms reject starting a service from the background with
	    // IllegalStateException, so the failure is swallowed rather than crashing the widget host.
	    try {
	      context.startService(new Intent(context, MonitorService.class));
	    } catch (IllegalStateException ex) {
	      // Ignore error if app in background
    }
  }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        try {
            // Start the monitor service
            context.startService(new Intent(context, MonitorService.class));

            // Update widgets
            Intent updateIntent = new Intent(context, UpdateService.class);
            // Passes the exact ids being updated so only those widgets are redrawn from the saved
            // status.
            updateIntent.setAction(UpdateService.ACTION_WIDGET_UPDATE);
            updateIntent.putExtra(
                    UpdateService.EXTRA_WIDGET_IDS,
                    appWidgetIds);
            context.startService(updateIntent);
        } catch (IllegalStateException ex) {
            // Ignore error if app in background
        }
    }
}
