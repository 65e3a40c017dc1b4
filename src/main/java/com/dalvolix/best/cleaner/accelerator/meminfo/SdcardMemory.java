/*
 * Reports space on the external storage directory's volume through StatFs, keeping no state
 * between calls. Units differ by method: free space is divided by 1.048E06 and truncated, while
 * total, used space and used bytes stay in bytes. The percentage is a float from 0 to 100.
 */
package com.dalvolix.best.cleaner.accelerator.meminfo;

import android.os.Environment;
import android.os.StatFs;

public class SdcardMemory {

    public static float getSdcardFreeStorage() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        float blockSize = statFs.getBlockSize();
        float availableBlocks = statFs.getAvailableBlocks();
        return (int) ((availableBlocks * blockSize) / 1.048E06F);
    }

    public static float getTotalSdcardStorage() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        float blockSize = statFs.getBlockSize();
        float blockCount = statFs.getBlockCount();

        // Raw bytes as a float, not scaled like getSdcardFreeStorage, so the two values are not in
        // the same unit.
        return (blockCount * blockSize);
    }

    public static float getSdcardUsedSpace() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        float blockSize = statFs.getBlockSize();
        float blockCount = statFs.getBlockCount();
        // The result is in bytes. Only the total is truncated to long before subtracting. A float
        // loses precision above about 16 million, so large volumes come out approximate.
        return (long) ((long) (blockCount * blockSize) - (blockSize * statFs.getAvailableBlocks()));
    }

    public static float getSdcardUsedSpacepercnt() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        float blockSize = statFs.getBlockSize();
        float blockCount = statFs.getBlockCount();
        float availableBlocks = statFs.getAvailableBlocks();
        // Float division keeps fractions, so 1000 of 4000 blocks free gives 3000 / 4000 * 100 =
        // 75.0. A volume reporting zero blocks gives 0 / 0, which is NaN rather than an exception.
        return ((blockSize * blockCount) - (blockSize * availableBlocks)) / (blockSize * blockCount) * 100;
    }

    // Used bytes on external storage
    public static float getSdcardUsedBytes() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        float blockSize = statFs.getBlockSize();
        float blockCount = statFs.getBlockCount();
        float availableBlocks = statFs.getAvailableBlocks();
        // Same quantity as getSdcardUsedSpace but without the long truncation step.
        return ((blockSize * blockCount) - (blockSize * availableBlocks));
    }

}
