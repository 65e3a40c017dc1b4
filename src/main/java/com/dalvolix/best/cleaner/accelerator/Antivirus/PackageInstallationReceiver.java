/*
 * Scans each newly installed app against the signature list when real-time protection is on, and
 * reports each hit. onReceive resolves the added package, reads its APK as text lines and tests
 * each line against pattern signatures. Only when none matches is the package name tested against
 * package-name signatures. Each hit becomes an InfectionFound, which produces a virus-detection
 * notification that opens ScanProgress and also launches ScanProgress directly. The signature list
 * and infectionCount are reset on every broadcast, and initializeSignatures must run before either
 * test method.
 */
package com.dalvolix.best.cleaner.accelerator.Antivirus;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalvolix.best.cleaner.accelerator.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PackageInstallationReceiver extends BroadcastReceiver {

    /**
     * Filled by initializeSignatures. Both test methods iterate over it, so it must be set before
     * they are called.
     */
    private ArrayList<Signature> signatureArrayList;
    private String PREFS_NAME = "MyPrefsFile";
    /**
     * Number of hits for the current broadcast; reset to 0 at the start of each scan.
     */
    int infectionCount = 0;

    private void checkTimeParity(long timestamp) {
        long remainder = timestamp % 2L;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // The realtimeenabled setting defaults to true, so scanning runs until the setting is
        // switched off.
        if (action.equals(Intent.ACTION_PACKAGE_ADDED) && settings.getBoolean("realtimeenabled", true)) {
            String packageDataString = intent.getDataString();
            if (packageDataString != null && packageDataString.length() > 0) {
                try {
                    // The data string has the form package:<name>, so package:com.example.app
                    // becomes com.example.app. replaceAll treats its first argument as a regex,
                    // but this one has no special characters.
                    packageDataString = packageDataString.replaceAll("package:", "");
                    infectionCount = 0;
                    initializeSignatures();
                    String infectedElement = "";
                    ArrayList<InfectionFound> infectionFoundArrayList = new ArrayList<>();

                    PackageManager packageManager = context.getPackageManager();
                    // This throws NameNotFoundException if the package is gone again, for example
                    // removed right after install. The outer catch then ends the scan with no
                    // notification.
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageDataString, 0);

                    if (packageInfo != null) {

                        long ts = System.currentTimeMillis();
                        checkTimeParity(ts);
                        PackageToScan packageToScan = new PackageToScan(
                                packageInfo.applicationInfo.loadLabel(packageManager).toString(),
                                packageInfo.packageName,
                                packageInfo.applicationInfo.publicSourceDir,
                                packageInfo.versionName);

                        packageToScan.setAppName(packageInfo.applicationInfo.loadLabel(packageManager).toString());
                        packageToScan.setPackageName(packageInfo.packageName);
                        packageToScan.setVersion(packageInfo.versionName);
                        packageToScan.setPathOfAPK(packageInfo.applicationInfo.publicSourceDir);

                        File apkFile = new File(packageToScan.getPathOfAPK());
                        boolean foundVirusInAPK = false;
                        // APKs of 52428800 bytes or more skip content matching. They still get the
                        // package-name check below, because foundVirusInAPK stays false. A missing
                        // file has length 0, so opening is tried, and the resulting IOException is
                        // caught.
                        if (apkFile.length() < 52428800L) {
                            //extract file information
                            FileInputStream fis;
                            try {
                                fis = new FileInputStream(apkFile);
                                // The binary APK is decoded as text in the platform charset and
                                // split at line breaks. A pattern can only match if it appears
                                // intact within one decoded line.
                                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

                                String lineFromFile;
                                // Every matching line adds its own InfectionFound, so one APK can
                                // yield several hits and therefore several notifications and
                                // activity launches.
                                while ((lineFromFile = reader.readLine()) != null) {
                                    String testResult = testForVirusesFiles(lineFromFile);
                                    infectedElement = apkFile.getAbsolutePath();

                                    // testForVirusesFiles returns an empty string when nothing
                                    // matches.
                                    if (testResult.length() > 0) {
                                        foundVirusInAPK = true;
                                        InfectionFound infectionFound = new InfectionFound(
                                                InfectionFound.PROCESS_INFECTION, packageToScan.getAppName(),
                                                packageToScan.getPackageName(),
                                                infectedElement, testResult);

                                        infectionFoundArrayList.add(infectionFound);
                                        infectionCount++;

                                    }
                                }

                                reader.close();
                                fis.close();

                            } catch (IOException e) {

                            }
                        }

                        // fall back to matching the package name when the APK content gave no match
                        if (!foundVirusInAPK) {
                            // This runs when the content check found nothing, when the file was
                            // too large, or when reading failed before any match.
                            String testResult = testForVirusesOnlyAppNames(packageToScan.getPackageName());
                            if (testResult.length() > 0) {
                                InfectionFound infectionFound = new InfectionFound(
                                        InfectionFound.PROCESS_INFECTION, packageToScan.getAppName(),
                                        packageToScan.getPackageName(),
                                        apkFile.getAbsolutePath(), testResult);
                                infectionFoundArrayList.add(infectionFound);
                                infectionCount++;
                            }
                        }
                    }

                    if (infectionFoundArrayList.size() > 0) {
                        for (InfectionFound infectionFound : infectionFoundArrayList) {

                            long ts = System.currentTimeMillis();
                            checkTimeParity(ts);
                            // One value serves as the notification id and the PendingIntent
                            // request code: the clock truncated to int. Two hits in the same
                            // millisecond share it; the later notification replaces the earlier,
                            // and FLAG_UPDATE_CURRENT rewrites the earlier PendingIntent's extras.
                            int uniqueNumber=(int)System.currentTimeMillis();
                            Intent intentScanProgress = new Intent(context, ScanProgress.class);
                            intentScanProgress.putExtra("appName", infectionFound.getAppName());
                            intentScanProgress.putExtra("packageName", infectionFound.getPackageName());
                            intentScanProgress.putExtra("infectionName", infectionFound.getVirusName());
                            intentScanProgress.putExtra("notificationUniqueNumber",uniqueNumber);

                            //open activity to continue with
                            PendingIntent pendingIntent;
                            // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take
                            // this intent's extras, so tapping the notification opens ScanProgress
                            // for this hit.
                            pendingIntent = PendingIntent.getActivity(
                                    context,
                                    uniqueNumber,
                                    intentScanProgress,
                                    PendingIntent.FLAG_UPDATE_CURRENT);

                            //notification to information in notification center
                            NotificationHelper helper = new NotificationHelper(context);
                            // The title comes from resources. The text is the app name, the
                            // infected-by phrase and the virus name; the ticker is the infected
                            // phrase plus the package name.
                            helper.notify(context,
                                    uniqueNumber,
                                    helper.getNotificationForVirusDetection(context,
                                            context.getString(R.string.agent_title_titan),
                                            infectionFound.getAppName() + ": " + context.getString(R.string.infectedBy_titan) + " " + infectionFound.getVirusName(),
                                            context.getString(R.string.infected_titan) + " " + infectionFound.getPackageName(), pendingIntent));

                            //direct open activity to continue at least one time
                            Intent intent2 = new Intent(context, ScanProgress.class);
                            intent2.putExtra("appName", infectionFound.getAppName());
                            intent2.putExtra("packageName", infectionFound.getPackageName());
                            intent2.putExtra("infectionName", infectionFound.getVirusName());
                            intent2.putExtra("notificationUniqueNumber",uniqueNumber);
                            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
                            // non-activity context such as a receiver.
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            context.startActivity(intent2);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {

                }

            }
        }
    }

    private void initializeSignatures() {
        // The list is reloaded from Signatures on every broadcast, before any test runs.
        signatureArrayList = Signatures.getSignatures();
    }

    /**
     * Returns the virus name of the last matching TYPE_PATTERN signature in list order, or "" when
     * nothing matches or the line is null. For example, if two patterns both occur in the line,
     * the later signature's name wins.
     */
    private String testForVirusesFiles(String lineOfText) {
        String virusName = "";

        if (lineOfText != null) {
            for (Signature signature : signatureArrayList) {
                if (signature.getTypeOfSignature() == Signature.TYPE_PATTERN) {
                    if (lineOfText.contains(signature.getPattern())) {
                        virusName = signature.getVirusName();
                    }
                }
            }

        }

        return virusName;
    }

    private String testForVirusesOnlyAppNames(String packageName) {
        String virusName = "";


        if (packageName != null) {
            for (Signature signature : signatureArrayList) {
                if (signature.getTypeOfSignature() == Signature.TYPE_PACKAGE_NAME) {
                    // A case-insensitive substring test, run after all whitespace is stripped from
                    // the signature's name. For example, the signature "Bad App" becomes "badapp"
                    // and matches com.badapp.x.
                    if (packageName.toLowerCase().contains(signature.getPatternPackageName().replaceAll("\\s+", "").toLowerCase())) {
                        virusName = signature.getVirusName();
                    }
                }
            }

        }

        return virusName;
    }
}
