/*
 * Drives the memory-clean screen under Robolectric with a fixed process list and a fixed memory
 * use per process. It first checks the list rows and the header count after launch. It then swaps
 * the process list, taps clear, and checks which package was stopped and that the header count
 * drops. The shadow's fixed memory value is what makes the formatted size in a row predictable.
 */
package com.dalvolix.best.cleaner.accelerator.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Looper;
import android.widget.ListView;

import com.dalvolix.best.cleaner.accelerator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MemoryCleanTest.ProcessMemoryShadow.class)
public class MemoryCleanTest {

    // Robolectric has no process memory: every process uses 2000 kB here.
    @Implements(ActivityManager.class)
    public static class ProcessMemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPss = 2000;
            }
            return infos;
        }
    }

    /**
     * Every fake process shares pid 1 and lists only its own name as its package, so its process
     * name and package name are the same string.
     */
    private static ActivityManager.RunningAppProcessInfo process(String name) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, 1, null);
        info.pkgList = new String[]{name};
        return info;
    }

    @Test
    public void listsRunningProcessesAndClearStopsThem() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowActivityManager am = shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        am.setProcesses(Arrays.asList(process(context.getPackageName()), process("com.other.app")));

        MemoryCleanActivity activity = Robolectric.buildActivity(MemoryCleanActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.process_list);
        // Position 0 of the adapter yields the header view. The test reads this same instance
        // again after the clear, so it passes only if the activity updates that view in place.
        ListHeaderView header = (ListHeaderView) list.getAdapter().getView(0, null, list);
        assertEquals(2, list.getAdapter().getCount());
        // 2000 kB taken as 2,048,000 bytes and shown in 1000-based megabytes to two places gives
        // 2.05 MB. The test's own package is the other listed process, yet the header reports only
        // 1.
        assertEquals("com.other.app\n2.05 MB", list.getAdapter().getItem(1));
        assertEquals("1 Process", header.mProgress.getText().toString());

        am.setProcesses(Arrays.asList(process(context.getPackageName())));
        activity.findViewById(R.id.clear).performClick();
        // Idling the main looper lets work posted by the click run first. The shadow records the
        // last package handed to killBackgroundProcesses, which the next line reads.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.other.app", am.getBackgroundPackage());
        assertEquals("0 Process", header.mProgress.getText().toString());
    }
}
