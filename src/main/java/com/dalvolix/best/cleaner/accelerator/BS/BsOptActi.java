package com.dalvolix.best.cleaner.accelerator.BS;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;

import java.util.Date;
import java.util.List;

/**
 * Battery optimisation: stops the other installed apps' background processes, records the hour
 * that BSMain compares against, then opens BSResult and closes.
 */
public class BsOptActi extends AppCompatActivity {

    /**
     * Every installed package except this app is asked to drop its background processes. The call
     * needs the KILL_BACKGROUND_PROCESSES permission and leaves foreground processes running.
     */
    private void killBackgroundApps() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if (!packageInfo.packageName.equals(getPackageName())) {
                am.killBackgroundProcesses(packageInfo.packageName);
            }
        }
    }

    /**
     * Stores the current date and hour so BSMain sends another Optimize tap within this hour to
     * AlreadyBoostedActivity.
     */
    private void BSAlreadEntry() {
        // The value has ten digits, from the year down to the hour, so it changes on the hour
        // rather than one hour after the tap.
        String currentTime = DateFormat.format("yyyyMMddHH", new Date()).toString();
        SharedPreferences prefs = getSharedPreferences("com.dalvolix.best.cleaner.accelerator",
                Context.MODE_PRIVATE);
        // commit writes before returning, so the hour is stored before BSResult opens.
        prefs.edit().putString("BSAlreadEntry", currentTime).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The processes are stopped, then the hour is recorded, then the result opens. Finishing
        // last keeps this screen out of the back stack.
        killBackgroundApps();
        BSAlreadEntry();
        startActivity(new Intent(BsOptActi.this, BSResult.class));
        finish();
    }
}
