/*
 * Reads block counts of the data partition through StatFs and multiplies them by the block size.
 */
package com.dalvolix.best.cleaner.accelerator.meminfo;

import android.os.Environment;
import android.os.StatFs;

/**
 * Sizes of the internal data partition in bytes.
 */
public class DeviceMemoryInfo {

    public static long getTotalInternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // The long cast comes before the multiplication so the int product cannot overflow: 4096 ×
        // 1,000,000 blocks is 4,096,000,000, above the int maximum of 2,147,483,647.
        return (long) statFs.getBlockSize() * statFs.getBlockCount();
    }

    public static long getAvailableInternalMemorySize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
    }

    public static long getUsedInternalMemorySize() {
        return getTotalInternalMemorySize() - getAvailableInternalMemorySize();
    }
}
