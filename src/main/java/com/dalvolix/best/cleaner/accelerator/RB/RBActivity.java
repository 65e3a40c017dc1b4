/*
 * Reads available memory with freeRam before and after the kills in boost, and toasts the
 * difference. Only then does it call showResult and finish, so a subclass's showResult always runs
 * after the boost.
 */
package com.dalvolix.best.cleaner.accelerator.RB;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.widget.Toast;

import com.dalvolix.best.cleaner.accelerator.AlreadyBoostedActivity;
import com.dalvolix.best.cleaner.accelerator.R;

/**
 * RAM booster: stops the background processes of the other installed apps, tells how much memory
 * that freed, shows the result and closes. The other boost screens extend it and only change
 * showResult.
 */
public class RBActivity extends AppCompatActivity {

    /**
     * Returns the system's currently available memory in bytes, from
     * ActivityManager.MemoryInfo.availMem.
     */
    private long freeRam(ActivityManager am) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    private void boost() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        long freeBefore = freeRam(am);
        for (ApplicationInfo app : getPackageManager().getInstalledApplications(0)) {
            if (!app.packageName.equals(getPackageName())) {
                am.killBackgroundProcesses(app.packageName);
            }
        }
        // The result is clamped at zero because available memory can drop while the kills run. For
        // example, 900 MB before and 880 MB after shows 0 B, not a negative size.
        long freed = Math.max(0, freeRam(am) - freeBefore);
        Toast.makeText(this, getString(R.string.rb_freed_boost, Formatter.formatFileSize(this, freed)),
                Toast.LENGTH_SHORT).show();
    }

    protected void showResult() {
        Intent intent = new Intent(this, AlreadyBoostedActivity.class);
        intent.putExtra("id", "RAM");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boost();
        // The next screen is started before finish, so closing this one leaves that screen on top.
        showResult();
        finish();
    }
}
