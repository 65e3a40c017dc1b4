/*
 * Checks that DInfoActivity lists device figures as label and value rows, and that SdcardMemory
 * reports the used external space. Memory comes from a shadowed ActivityManager and storage from
 * ShadowStatFs block counts. Each expected size is rebuilt with Formatter.formatFileSize from the
 * same numbers the shadows were given, so the checks hold whatever the locale's formatting is.
 */
package com.dalvolix.best.cleaner.accelerator.dinfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvolix.best.cleaner.accelerator.R;
import com.dalvolix.best.cleaner.accelerator.meminfo.SdcardMemory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DInfoActivityTest {

    @Test
    public void showsTheDevicesFigures() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4 GiB total and 1 GiB available; the RAM rows must show both as formatted file sizes.
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 1000 blocks in all, 300 free and 250 available. The free-storage row must use the
        // available count, 250, not the free count of 300.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 250);

        DInfoActivity activity = Robolectric.setupActivity(DInfoActivity.class);
        LinearLayout rows = activity.findViewById(R.id.ll_dinfo_rows);
        Map<String, String> shown = new HashMap<>();
        // Gathers every row into a map from label to value, so a repeated label would leave fewer
        // than the ten entries expected.
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.put(((TextView) rows.getChildAt(i).findViewById(R.id.tv_dinfo_label)).getText().toString(),
                    ((TextView) rows.getChildAt(i).findViewById(R.id.tv_dinfo_value)).getText().toString());
        }
        // Ten distinct labels must appear; seven of them are checked by value below.
        assertEquals(10, shown.size());
        assertEquals(Build.MANUFACTURER, shown.get(activity.getString(R.string.dinfo_manufacturer)));
        assertEquals(Build.MODEL, shown.get(activity.getString(R.string.dinfo_model)));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), shown.get(activity.getString(R.string.dinfo_api_level)));
        assertEquals(Formatter.formatFileSize(app, 4L << 30), shown.get(activity.getString(R.string.dinfo_total_ram)));
        assertEquals(Formatter.formatFileSize(app, 1L << 30), shown.get(activity.getString(R.string.dinfo_free_ram)));
        assertEquals(Formatter.formatFileSize(app, 1000L * ShadowStatFs.BLOCK_SIZE),
                shown.get(activity.getString(R.string.dinfo_total_storage)));
        assertEquals(Formatter.formatFileSize(app, 250L * ShadowStatFs.BLOCK_SIZE),
                shown.get(activity.getString(R.string.dinfo_free_storage)));
    }

    @Test
    public void sdcardUsedSpaceAboveTwoGigabytes() {
        // 4 GB in all, 1 GB of it available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 250_000, 250_000);
        // The expected used space is (1,000,000 − 250,000) = 750,000 blocks times the shadow block
        // size, about 3 GB, which is more than an int can hold. The zero delta requires an exact
        // float match.
        assertEquals(750_000f * ShadowStatFs.BLOCK_SIZE, SdcardMemory.getSdcardUsedSpace(), 0);
    }
}
