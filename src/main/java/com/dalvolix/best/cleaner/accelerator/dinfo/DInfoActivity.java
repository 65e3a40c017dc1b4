/*
 * Fills a vertical container with label and value rows in a fixed order: maker, model, Android
 * release, API level, screen size, density, total and available RAM, then total and free internal
 * storage. onCreate reads the display metrics and one ActivityManager memory snapshot, then calls
 * addRow once per figure. Formatter.formatFileSize turns byte counts into readable text. The
 * values are read once in onCreate and are not refreshed while the screen stays open.
 */
package com.dalvolix.best.cleaner.accelerator.dinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.meminfo.DeviceMemoryInfo;

/**
 * Device info: one label and value row per figure of the device.
 */
public class DInfoActivity extends AppCompatActivity {

    /**
     * Container the rows are appended to; it is set in onCreate before the first addRow call.
     */
    LinearLayout rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dinfo);
        rows = (LinearLayout) findViewById(R.id.ll_dinfo_rows);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Filled in place by getMemoryInfo on the next line; totalMem and availMem are in bytes.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);

        addRow(R.string.dinfo_manufacturer, Build.MANUFACTURER);
        addRow(R.string.dinfo_model, Build.MODEL);
        addRow(R.string.dinfo_android_version, Build.VERSION.RELEASE);
        addRow(R.string.dinfo_api_level, String.valueOf(Build.VERSION.SDK_INT));
        // Pixels of the current display, for example "1080 x 2280".
        addRow(R.string.dinfo_screen_size, metrics.widthPixels + " x " + metrics.heightPixels);
        addRow(R.string.dinfo_density, metrics.densityDpi + " dpi");
        addRow(R.string.dinfo_total_ram, Formatter.formatFileSize(this, memoryInfo.totalMem));
        addRow(R.string.dinfo_free_ram, Formatter.formatFileSize(this, memoryInfo.availMem));
        addRow(R.string.dinfo_total_storage, Formatter.formatFileSize(this, DeviceMemoryInfo.getTotalInternalMemorySize()));
        addRow(R.string.dinfo_free_storage, Formatter.formatFileSize(this, DeviceMemoryInfo.getAvailableInternalMemorySize()));
    }

    private void addRow(int label, String value) {
        // Passing the parent with attachToRoot false gives the row the parent's layout parameters
        // without adding it; addView then adds it once, in call order.
        View row = getLayoutInflater().inflate(R.layout.dinfo_row, rows, false);
        ((TextView) row.findViewById(R.id.tv_dinfo_label)).setText(label);
        ((TextView) row.findViewById(R.id.tv_dinfo_value)).setText(value);
        rows.addView(row);
    }
}
