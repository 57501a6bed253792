package com.vivo.warnsdk.task.memory;

import java.math.BigDecimal;

/**
 * Uses the Java heap only, not native or system memory.
 */
public class MemoryUtils {

    /**
     * 获取当前内存使用率
     *
     * @return 已用内存百分率
     */
    public static int getCurrentMemUsage() {
        Runtime runtime = Runtime.getRuntime();
        long totalMem = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();
        long usableMem = totalMem - freeMemory;
        // Example: 170 MB used of a 200 MB max heap gives 85.0 percent. Rounding to 2 places and then
        // the int cast truncates, so 89.996 becomes 90.00, which gives 90, but 89.99 gives 89.
        double percentAvail = usableMem * 100.0 / runtime.maxMemory();
        BigDecimal bigDecimal = new BigDecimal(percentAvail).setScale(2, BigDecimal.ROUND_HALF_UP);
        return (int) bigDecimal.doubleValue();
    }
}
