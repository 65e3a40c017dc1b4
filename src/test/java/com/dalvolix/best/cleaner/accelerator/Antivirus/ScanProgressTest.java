/*
 * Robolectric tests of the ScanProgress antivirus screen. Helpers write files, register packages
 * whose APK paths point at those files, and start the activity with a slot extra. AsyncTasks run
 * inline and the main looper is idled, so each scan finishes before the assertions. The app scan
 * test covers the content, size and package-name rules. The folder scan is reached through the
 * permission request, the confirmation and the path picker. Further tests cover cleaning infected
 * files and uninstalling infected apps, where a report appears only once every uninstall has
 * answered.
 */
package com.dalvolix.best.cleaner.accelerator.Antivirus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.app.App;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.*;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ScanProgressTest {
    /**
     * Content that the scanner reports as EICAR-Test-File, as the assertions show;
     * AntivirusAgentTest uses it too.
     */
    static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        App.setCurrentUser(null);
        // Runs AsyncTask work on the calling thread so a scan completes within start() instead of
        // on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static File write(File file, String text) throws IOException {
        // Creates missing parent folders so nested paths such as sub/eicar.com can be written.
        file.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(file)) {
            w.write(text);
        }
        return file;
    }

    /** Installs a package whose APK is the given file. */
    static void install(String packageName, File apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Both source paths point at the file, so whichever one the scanner opens, it reads the
        // given text.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * slot carries a button id. R.id.cmdScan_titan runs the app scan at launch, while scanFolder
     * passes 0 and presses the buttons itself. Idling lets the launch work finish.
     */
    static ScanProgress start(int slot) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanProgress.class).putExtra("slot", slot);
        ScanProgress activity = Robolectric.buildActivity(ScanProgress.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the details dialog of the given button and joins its list items, each followed by a
     * newline, so two findings give two lines and a trailing newline.
     */
    private static String details(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ListAdapter items = dialog().getListView().getAdapter();
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < items.getCount(); i++) {
            all.append(items.getItem(i)).append('\n');
        }
        return all.toString();
    }

    /** Scan files as the user does it: permission, confirmation, folder chosen in the picker. */
    private ScanProgress scanFolder(File folder) {
        ScanProgress activity = start(0);
        activity.findViewById(R.id.cmdScanFiles_titan).performClick();
        // Without the storage permission, the first press only requests it and shows no
        // confirmation dialog.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After the grant, the press opens the confirmation, and its OK button starts
        // SelectPathToScanActivity.
        activity.findViewById(R.id.cmdScanFiles_titan).performClick();
        confirm();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPathToScanActivity.class.getName(), pick.getComponent().getClassName());
        // The picker's result carries the folder under selectedFilePath, and the scan of that
        // folder starts from this result.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectedFilePath", folder.getAbsolutePath()));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void scanAppsReportsTestStringInApksSkipsBigApksAndMatchesPackageNamesWithoutContentHit() throws IOException {
        File big = write(tmp.newFile(), EICAR + "\n");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // Pads the file to 52,428,800 bytes (50 × 1024 × 1024) with the test string still at
            // its start. com.example.big must be missing from the findings, so an APK this large
            // is skipped.
            f.setLength(50L * 1024 * 1024);
        }
        install("com.example.big", big);
        install("com.example.infected", write(tmp.newFile(), "head\n" + EICAR + "\ntail"));
        install("com.example.clean", write(tmp.newFile(), "nothing here"));
        // The content is clean; with advancedenabled on, this package is reported by its name
        // alone.
        install("com.eicar.test.virus.two", write(tmp.newFile(), "clean"));
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit().putBoolean("advancedenabled", true).commit();
        ScanProgress activity = start(R.id.cmdScan_titan);

        assertEquals("Infected", text(activity, R.id.lblStatus));
        String state = text(activity, R.id.lblScanState);
        // Two findings: com.example.infected by content and com.eicar.test.virus.two by name;
        // com.example.clean gives none.
        assertTrue(state, state.startsWith("Normal scan completed\n") && state.contains("Infected 2 -") && state.contains("seconds")
                && state.contains("Scan modes: Normal, Advanced\n"));
        assertEquals("Process com.example.infected - infected by EICAR-Test-File\n"
                + "Process com.eicar.test.virus.two - infected by EICAR-Test-App\n", details(activity, R.id.cmdDetailsProc));
    }

    @Test
    public void scanFilesFindsTestStringInChosenFolder() throws IOException {
        File folder = tmp.newFolder();
        // The file sits inside a subfolder, so the scan must descend into folders to find it.
        File infected = write(new File(folder, "sub/eicar.com"), EICAR);
        write(new File(folder, "clean.txt"), "hello");
        // Same content as eicar.com, yet only the .com file appears in the findings.
        write(new File(folder, "noextension"), EICAR);
        ScanProgress activity = scanFolder(folder);

        assertEquals("Infected", text(activity, R.id.lblStatus));
        assertEquals(infected.getAbsolutePath() + " - infected by EICAR-Test-File\n", details(activity, R.id.cmdDetails));
    }

    @Test
    public void cleanFilesDeletesInfectedFilesAndReportsPartialWhenOneIsLeft() throws IOException {
        File infected = write(new File(tmp.getRoot(), "a.txt"), EICAR);
        File gone = write(new File(tmp.getRoot(), "b.txt"), EICAR);
        ScanProgress activity = scanFolder(tmp.getRoot());
        // Deleted after the scan listed it, so cleaning cannot remove it and the result is only
        // partial.
        gone.delete();
        activity.findViewById(R.id.cmdClean).performClick();
        confirm();

        assertFalse(infected.exists());
        assertEquals("Your system is partly safe", text(activity, R.id.lblStatus));
        // The latest dialog is the report shown after cleaning.
        assertEquals("Some infected files could not be deleted", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void cleanProcessesReportsOnceEveryUninstallAnswered() throws IOException {
        install("com.example.bad1", write(tmp.newFile(), EICAR));
        install("com.example.bad2", write(tmp.newFile(), EICAR));
        ScanProgress activity = start(R.id.cmdScan_titan);
        activity.findViewById(R.id.cmdCleanProc).performClick();
        AlertDialog question = dialog();
        confirm();

        // One uninstall request is started for result per infected app. Their order is not fixed,
        // hence the set comparison.
        Intent first = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent second = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, first.getAction());
        assertEquals(new HashSet<>(Arrays.asList("package:com.example.bad1", "package:com.example.bad2")),
                new HashSet<>(Arrays.asList(first.getDataString(), second.getDataString())));
        shadowOf(activity).receiveResult(first, Activity.RESULT_OK, null);
        // After one answer the latest dialog is still the question, so no report has appeared yet.
        assertSame(question, dialog());
        shadowOf(activity).receiveResult(second, Activity.RESULT_CANCELED, null);
        // A single canceled uninstall is enough to produce this report.
        assertEquals("Some infected apps were not uninstalled", ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }
}
