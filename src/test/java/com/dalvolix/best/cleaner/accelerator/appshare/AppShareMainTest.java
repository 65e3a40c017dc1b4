/*
 * Tests the app backup and share screen AppShareMain against three fake installed packages, each
 * with a small temporary file as its APK. Ticking a row, by its checkbox or by a long press on its
 * name, adds the package to the static AppShareMain.itemList. The backup button copies each ticked
 * APK into AppBackup on external storage and shows a toast with the count and the folder. setUp
 * runs AsyncTask work inline and lays the list out tall enough for every row, so row() can find
 * each package's view. Other tests cover a list restored while scrolled and the row menu's open
 * and share actions.
 */
package com.dalvolix.best.cleaner.accelerator.appshare;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.dalvolix.best.cleaner.accelerator.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppShareMainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AppShareMain activity;
    private ListView list;

    private void install(String pkg) throws Exception {
        // The fake APK holds the package name's bytes, so a backup copy can be compared byte for
        // byte with its source.
        File apk = tmp.newFile(pkg + ".src");
        Files.write(apk.toPath(), pkg.getBytes());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel gives each app a label without a string resource.
        info.applicationInfo.nonLocalizedLabel = pkg;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Before
    public void setUp() throws Exception {
        install("com.example.a");
        install("com.example.b");
        install("com.example.c");
        // Backup writes to external storage, so the permission is granted before the activity is
        // built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // AsyncTask work runs synchronously on the calling thread, so loading and copying finish
        // inside the call that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.setupActivity(AppShareMain.class);
        list = activity.findViewById(R.id.lv_app_share);
        // Measuring and a 1000 by 5000 layout make the list create a child view for every row;
        // without layout getChildCount is 0 and row() finds nothing.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
    }

    private View row(String pkg) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child index equals adapter position only while row 0 is the first visible row, which
            // the tall layout ensures.
            if (((PackageInfo) list.getItemAtPosition(i)).packageName.equals(pkg)) {
                return list.getChildAt(i);
            }
        }
        // The error message names the package that has no row on screen.
        throw new AssertionError(pkg);
    }

    @Test
    public void backupCopiesTheTickedApks() throws Exception {
        // The checkbox ticks one app, a long press on its name the other.
        row("com.example.a").findViewById(R.id.select).performClick();
        row("com.example.c").findViewById(R.id.appname).performLongClick();
        // Runs what the clicks posted before the selection is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // The static itemList holds the ticked packages, here a and c.
        assertEquals(2, AppShareMain.itemList.size());
        assertTrue(((CheckBox) row("com.example.c").findViewById(R.id.select)).isChecked());

        activity.findViewById(R.id.btn_backup_app_share).performClick();
        // Runs the main-looper work queued by the backup before the copies and the toast are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        File folder = new File(Environment.getExternalStorageDirectory(), "AppBackup");
        assertArrayEquals("com.example.a".getBytes(), Files.readAllBytes(new File(folder, "com.example.a.apk").toPath()));
        assertArrayEquals("com.example.c".getBytes(), Files.readAllBytes(new File(folder, "com.example.c.apk").toPath()));
        // b was never ticked, so no copy of it may exist.
        assertFalse(new File(folder, "com.example.b.apk").exists());
        // The toast text comes from backup_saved with the count 2 and the folder's absolute path.
        assertEquals(activity.getString(R.string.backup_saved, 2, folder.getAbsolutePath()),
                ShadowToast.getTextOfLatestToast());

        // Ticking again unticks.
        row("com.example.a").findViewById(R.id.select).performClick();
        assertEquals(1, AppShareMain.itemList.size());
    }

    @Test
    public void listRestoredScrolledDownShowsItsRows() {
        // Rotated while scrolled down, the new list binds a later row first.
        ActivityController<AppShareMain> controller = Robolectric.buildActivity(AppShareMain.class).setup();
        ((ListView) controller.get().findViewById(R.id.lv_app_share)).setSelection(2);
        controller.recreate();
        ListView shown = controller.get().findViewById(R.id.lv_app_share);
        // After recreation every item must have a child view, so no row is left blank when a later
        // row is bound first.
        assertEquals(shown.getCount(), shown.getChildCount());
    }

    @Test
    public void rowMenuOpensAndShares() {
        // Registers a launchable activity for com.example.b so the Open action has a launch intent
        // to start.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.b");
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = "com.example.b";
        launcher.activityInfo.name = "com.example.b.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch, launcher);

        row("com.example.b").findViewById(R.id.overflow_in_li).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the Open item, as a tap on that item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.open));
        assertEquals("com.example.b.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the Play Store page of the row's package.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.b", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
