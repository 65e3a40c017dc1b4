/*
 * Runs an unbound Android service that keeps a package-install receiver registered for as long as
 * the service is alive. onCreate shows a toast and registers the receiver on the application
 * context; onDestroy shows a toast, unregisters it and interrupts the idle worker thread.
 * onStartCommand switches foreground mode by intent action: the foreground action posts the
 * ongoing notification built by NotificationHelper, and the background action removes it.
 * attachBaseContext wraps the base context, so the toasts and notification text use the language
 * saved in preferences.
 */
package com.dalvolix.best.cleaner.accelerator.Antivirus;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.dalvolix.best.cleaner.accelerator.DS.DSPro;
import com.dalvolix.best.cleaner.accelerator.R;

public class AntivirusAgent extends Service {

    /**
     * The same id goes to startForeground every time, so a repeated foreground request replaces
     * the existing notification instead of adding a second one.
     */
    int notificationId = 101;
    private PackageInstallationReceiver packageInstallationReceiver;
    private Thread backgroundThread;
    /**
     * Same preference file name that PackageInstallationReceiver uses, so the language setting and
     * the real-time setting live in one store.
     */
    private String PREFS_NAME="MyPrefsFile";

    /**
     * Request code of the notification's PendingIntent. With flags 0, a later call with the same
     * code and an equal intent gets back the existing PendingIntent.
     */
    int requestCode = 1;

    public AntivirusAgent() {

    }

    /**
     * Builds the ongoing foreground notification; tapping it opens DSPro. Constructing
     * NotificationHelper also creates the notification channels on API 26+, which must exist
     * before a channel-bound notification is posted.
     */
    private Notification getCompatNotification() {
        NotificationCompat.Builder notification;


        NotificationHelper helper = new NotificationHelper(this);



        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                this,
                requestCode,
                new Intent(getApplicationContext(), DSPro.class),
                0
        );

        notification = helper.getNotificationForRealTimeAgent(
                getApplicationContext(),
                getString(R.string.agent_title_titan),
                getString(R.string.agent_system_safe_titan),
                getString(R.string.agent_scanning_titan),
                resultPendingIntent);

        return notification.build();
    }

    private void registerBroadcastReceivers() {
        try {
// Register package installation receiver

            IntentFilter intentFilter;

            intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
            intentFilter.addDataScheme("package");
            packageInstallationReceiver = new PackageInstallationReceiver();
            // The receiver is registered on the application context rather than the service, so
            // unregisterBroadcastReceivers has to use that same context to remove it.
            getApplicationContext().registerReceiver(packageInstallationReceiver, intentFilter);
        } catch (Exception E) {

        }

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.PHONE_STATE");
            intentFilter.setPriority(999);


        } catch (Exception E) {

        }

    }

    private void unregisterBroadcastReceivers() {
        try {
            // If registration failed earlier, unregistering throws, and the exception is caught
            // here so onDestroy still runs to the end.
            getApplicationContext().unregisterReceiver(packageInstallationReceiver);
        } catch (Exception e) {

        }

    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only through start requests.
        return null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {

        // The wrap happens before any resources are read, so every getString in this service
        // follows the chosen language.
        super.attachBaseContext(LanguageContextWrapper.configureLanguage(newBase, PREFS_NAME));

    }

    @Override
    public void onCreate() {
        super.onCreate();
        backgroundThread = new Thread(new NoOpRunnable());

        Toast.makeText(this, getString(R.string.agent_started_titan), Toast.LENGTH_SHORT).show();

        registerBroadcastReceivers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Toast.makeText(this, getString(R.string.agent_stopped_titan), Toast.LENGTH_SHORT).show();

        unregisterBroadcastReceivers();

        // The field is cleared before the interrupt, so a later pass through here sees null and
        // does nothing.
        if (backgroundThread != null) {
            Thread temp = backgroundThread;
            backgroundThread = null;
            temp.interrupt();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, or an unknown action leaves the foreground state
        // unchanged.
        if (intent != null) {
            if (intent.getAction() != null) {
                if ("com.superrepair.forandroid.ui.AntivirusAgent.FOREGROUND".equals(intent.getAction())) {
                    startForeground(notificationId, getCompatNotification());
                } else if ("com.superrepair.forandroid.AntivirusAgent.BACKGROUND".equals(intent.getAction())) {
                    stopForeground(true);
                }
            }
        }


        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent, which the check above handles.
        return START_STICKY;
    }

    class NoOpRunnable implements Runnable {
        @Override
        public void run() {
        }
    }

}
