/*
 * Reports free, total and used space and a used percentage for the data directory's volume. Each
 * figure is read afresh from StatFs as block size times block count, divided by 1.048E06 and
 * truncated to a whole number.
 */
package com.dalvolix.best.cleaner.accelerator.meminfo;

import android.os.Environment;
import android.os.StatFs;

public class DeviceMemory {

    public static float getInternalFreeSpace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        float blockSize = statFs.getBlockSize();
        float availableBlocks = statFs.getAvailableBlocks();
        return (int) ((availableBlocks * blockSize) / 1.048E06F);
    }

    public static float getInternalStorageSpace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        float blockSize = statFs.getBlockSize();
        float blockCount = statFs.getBlockCount();
        return (int) ((blockCount * blockSize) / 1.048E06F);
    }

    public static float getInternalUsedSpace() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        float blockSize = statFs.getBlockSize();
        float blockCount = statFs.getBlockCount();
        // Total and free are each truncated before subtracting, so the result is a whole number.
        return ((int) ((blockCount * blockSize) / 1.048E06F)) - ((int) ((blockSize * statFs.getAvailableBlocks()) / 1.048E06F));
    }

    public static float getInternalUsedSpacepercnt() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        float blockSize = statFs.getBlockSize();
        float blockCount = statFs.getBlockCount();
        float availableBlocks = statFs.getAvailableBlocks();
        // Every operand here is an int, so this is integer division. A total of 5000 and free of
        // 1250 give (5000 - 1250) * 100 / 5000 = 75, and a scaled total of 0 throws
        // ArithmeticException.
        return ((((int) ((blockCount * blockSize) / 1.048E06F)) - ((int) ((blockSize * availableBlocks) / 1.048E06F))) * 100) / ((int) ((blockSize * blockCount) / 1.048E06F));
    }

}
