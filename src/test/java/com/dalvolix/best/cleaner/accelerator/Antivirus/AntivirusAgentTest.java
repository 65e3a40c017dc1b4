/*
 * Robolectric tests of AntivirusAgent, the service that checks newly installed packages. A package
 * is installed with an APK file of chosen text, and then a PACKAGE_ADDED broadcast is sent. The
 * agent flags the package by its content or by its name, posts an alert and starts ScanProgress
 * for it. Setting realtimeenabled to false in MyPrefsFile turns the check off. When ScanProgress
 * starts the agent, it shows a toast and runs in the foreground with a notification that opens
 * DSPro.
 */
package com.dalvolix.best.cleaner.accelerator.Antivirus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.Looper;

import com.dalvolix.best.cleaner.accelerator.DS.DSPro;
import com.dalvolix.best.cleaner.accelerator.app.App;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AntivirusAgentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        App.setCurrentUser(null);
    }

    private List<Notification> installAndBroadcast(String packageName, String apkText) throws IOException {
        // Uses ScanProgressTest's helpers to write the APK file and register the package.
        ScanProgressTest.install(packageName, ScanProgressTest.write(tmp.newFile(), apkText));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        // Idling lets the broadcast receiver run before the notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The list holds every notification posted so far in the test, not only the newest one.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void startedByScanProgressShowsOngoingNotificationOpeningDSPro() {
        // Setting up ScanProgress starts the service; the test takes that start intent and feeds
        // it to a service built here.
        Robolectric.buildActivity(ScanProgress.class).setup();
        Intent start = shadowOf(app).getNextStartedService();
        AntivirusAgent agent = Robolectric.buildService(AntivirusAgent.class, start).create().startCommand(0, 1).get();

        assertEquals("Real-time protection started", ShadowToast.getTextOfLatestToast());
        Notification ongoing = shadowOf(agent).getLastForegroundNotification();
        assertEquals(DSPro.class.getName(), shadowOf(ongoing.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void installOfInfectedPackagePostsAlertAndOpensScanProgress() throws IOException {
        Robolectric.buildService(AntivirusAgent.class).create();
        List<Notification> posted = installAndBroadcast("com.example.bad", ScanProgressTest.EICAR);

        assertEquals(1, posted.size());
        // Only the end of the text is checked, since the test does not pin its start.
        assertTrue(text(posted.get(0)).endsWith("infected by EICAR-Test-File"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ScanProgress.class.getName(), opened.getComponent().getClassName());
        assertEquals("com.example.bad", opened.getStringExtra("packageName"));
    }

    @Test
    public void installCheckFollowsRealtimeSettingAndPackageNames() throws IOException {
        Robolectric.buildService(AntivirusAgent.class).create();
        SharedPreferences settings = app.getSharedPreferences("MyPrefsFile", 0);
        settings.edit().putBoolean("realtimeenabled", false).commit();
        // With the setting off, no notification is posted even for infected content.
        assertEquals(0, installAndBroadcast("com.example.bad", ScanProgressTest.EICAR).size());

        settings.edit().putBoolean("realtimeenabled", true).commit();
        // The content is clean, so the hit comes from the package name alone. The size is 1
        // because the earlier install posted nothing.
        List<Notification> posted = installAndBroadcast("com.eicar.test.virus", "clean");
        assertEquals(1, posted.size());
        assertTrue(text(posted.get(0)).endsWith("infected by EICAR-Test-App"));
    }
}
