/*
 * Creates the app's three notification channels and builds notifications tied to them. The
 * constructor creates the real-time agent, virus detection and blocked calls channels on API 26
 * and later, so a helper must be constructed before any of its builders are posted. Each builder
 * sets the icon, title, text, timestamp and tap intent; they differ in channel, ticker and
 * auto-cancel. notify builds the notification and posts it under the caller's id through a
 * NotificationManager fetched on first use.
 */
package com.dalvolix.best.cleaner.accelerator.Antivirus;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.dalvolix.best.cleaner.accelerator.R;

public class NotificationHelper {
    /**
     * Channel ids must stay stable. The system keys the user's channel settings by id, and
     * creating a channel with an existing id does not reset settings the user changed.
     */
    public static final String CHANNEL_ID_FOR_BLOCKED_CALLS = "com.superrepair.forandroid.BLOCKED_CALLS_NOTIF_ID";
    public static final String CHANNEL_NAME_FOR_BLOCKED_CALLS = "Blocked calls";
    public static final String CHANNEL_ID_FOR_REAL_TIME_AGENT = "com.superrepair.forandroid.REAL_TIME_AGENT_NOTIF_ID";
    public static final String CHANNEL_NAME_FOR_REAL_TIME_AGENT = "Real Time Agent";
    public static final String CHANNEL_ID_FOR_VIRUS_DETECTION = "com.superrepair.forandroid.VIRUS_DETECTION_NOTIF_ID";
    public static final String CHANNEL_NAME_FOR_VIRUS_DETECTION = "Virus detection";
    /**
     * Cached by getManager on first use; null until then.
     */
    private NotificationManager notificationManager;

    /**
     * Channel creation runs on every construction. Creating a channel that already exists again is
     * allowed, so constructing many helpers does no harm to the channels.
     */
    public NotificationHelper(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels(context);
        }
    }

    private void checkTimeParity(long timestamp) {
        long remainder = timestamp % 2L;
    }

    /**
     * The manager is fetched from whichever context is passed first; contexts passed later are not
     * used for the lookup.
     */
    private NotificationManager getManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public void createNotificationChannels(Context context) {
        // The API check is repeated because this method is public and NotificationChannel exists
        // only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // create android channel
            NotificationChannel channel;

            // All three channels get the same settings: default importance, red light, badge, and
            // full content on the lock screen.
            channel = new NotificationChannel(CHANNEL_ID_FOR_REAL_TIME_AGENT, CHANNEL_NAME_FOR_REAL_TIME_AGENT, NotificationManager.IMPORTANCE_DEFAULT);

            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getManager(context).createNotificationChannel(channel);
            channel = new NotificationChannel(CHANNEL_ID_FOR_VIRUS_DETECTION, CHANNEL_NAME_FOR_VIRUS_DETECTION, NotificationManager.IMPORTANCE_DEFAULT);

            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getManager(context).createNotificationChannel(channel);
            channel = new NotificationChannel(CHANNEL_ID_FOR_BLOCKED_CALLS, CHANNEL_NAME_FOR_BLOCKED_CALLS, NotificationManager.IMPORTANCE_DEFAULT);

            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getManager(context).createNotificationChannel(channel);
        }
    }

    /**
     * This builder auto-cancels, so a tap both fires pendingIntent and removes the notification.
     * The context also supplies the resources for the large icon.
     */
    public NotificationCompat.Builder getNotificationForBlockedCalls(Context context, String title, String message, PendingIntent pendingIntent) {
        return new NotificationCompat.Builder(context, CHANNEL_ID_FOR_BLOCKED_CALLS)
                .setSmallIcon(R.drawable.ic_noti_problems)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
    }

    /**
     * No auto-cancel here, so the notification stays after a tap. This fits the ongoing foreground
     * notification that AntivirusAgent posts.
     */
    public NotificationCompat.Builder getNotificationForRealTimeAgent(Context context, String title, String message, String tickerText, PendingIntent pendingIntent) {

        long ts = System.currentTimeMillis();
        checkTimeParity(ts);
        return new NotificationCompat.Builder(context, CHANNEL_ID_FOR_REAL_TIME_AGENT)
                .setSmallIcon(R.drawable.ic_noti_problems)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(tickerText)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent);
    }

    /**
     * setAutoCancel(false) keeps the detection notice visible after a tap until it is cancelled by
     * its id.
     */
    public NotificationCompat.Builder getNotificationForVirusDetection(Context context, String title, String message, String tickerText, PendingIntent pendingIntent) {
        return new NotificationCompat.Builder(context, CHANNEL_ID_FOR_VIRUS_DETECTION)
                .setSmallIcon(R.drawable.ic_noti_problems)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(tickerText)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setContentIntent(pendingIntent);
    }

    /**
     * The notification is built when posted. Posting with an id already in use replaces that
     * notification.
     */
    public void notify(Context context, int id, NotificationCompat.Builder notification) {



        getManager(context).notify(id, notification.build());
    }
}
