/*
 * Reads the Linux /proc CPU counters twice, 360 ms apart, and turns the tick deltas into
 * whole-number percentages. One method gives the given process's share of all CPU time, and the
 * other gives system-wide busy time. Both block for the sleep and return -1 when reading or
 * parsing fails, which CpuTask treats as a failed sample. The private helpers parse the aggregate
 * cpu line and the per-core cpuN lines of /proc/stat, counting any unparsable field as 0.
 */
package com.vivo.warnsdk.task.cpu;

import com.vivo.warnsdk.utils.LogX;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 获取CPU信息工具类
 */
public class CpuUtils {
    /**
     * 获取指定进程的cpu占用率(百分比)
     *
     * @return cpu占用率，失败返回-1
     * @throws IOException
     */
    public static int getProcessCpuUsage(int pid) throws IOException {
        RandomAccessFile reader = null;
        RandomAccessFile reader2 = null;

        try {
            // 首先是从/proc/stat中读出总cpu时间
            reader = new RandomAccessFile("/proc/stat", "r");
            String load = reader.readLine();
            // The aggregate line starts with "cpu" followed by two spaces, so splitting on one
            // space leaves an empty token at index 1, and the tick counts start at index 2.
            String[] toks = load.split(" ");
            //其次，遍历toks字符串数组，累加得到toal1（当前计算的总cpu时间）
            double toal1 = 0;
            for (int i = 2; i < toks.length; i++) {
                toal1 += Double.parseDouble(toks[i]);
            }

            //从/proc/{pid}/stat文件中获取该指定进程所运行占用的CPU时间，

            //从其中得到/proc/{pid}/stat中第14个元素到第17个元素，分别累加得到appcpu1
            reader2 = new RandomAccessFile("/proc/" + pid + "/stat", "r");
            String cpu = reader2.readLine();
            String[] sub = cpu.split(" ");
            // Indexes 13 to 16 are fields 14 to 17 of /proc/<pid>/stat: the process's user and
            // system ticks plus those of its waited-for children.
            double appcpu1 = Double.parseDouble(sub[13]) + Double.parseDouble(sub[14]) + Double.parseDouble(sub[15])
                    + Double.parseDouble(sub[16]);
            try {
                // The 360 ms gap is the measurement window. Both readers stay open and are rewound
                // with seek for the second reading.
                Thread.sleep(360);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 首先是从/proc/stat中读出总cpu时间
            reader.seek(0);
            load = reader.readLine();
            reader.close();
            toks = load.split(" ");
            //其次，遍历toks字符串数组，累加得到toal2（当前计算的总cpu时间）
            double toal2 = 0;
            for (int i = 2; i < toks.length; i++) {
                toal2 += Double.parseDouble(toks[i]);
            }

            //从/proc/{pid}/stat文件中获取该指定进程所运行占用的CPU时间，

            //从其中得到/proc/{pid}/stat中第14个元素到第17个元素，分别累加得到appcpu2
            reader2.seek(0);
            cpu = reader2.readLine();

            sub = cpu.split(" ");
            double appcpu2 = Double.parseDouble(sub[13]) + Double.parseDouble(sub[14]) + Double.parseDouble(sub[15])
                    + Double.parseDouble(sub[16]);
            // Divides process ticks by all ticks in the window; for example, 20 process ticks out
            // of 400 total give 5.0. Equal totals give NaN or infinity, which the BigDecimal
            // constructor rejects, so the method falls through to -1.
            double cpuRate = 100 * (appcpu2 - appcpu1) / (toal2 - toal1); // *100是为了求百分比

            LogX.d("CpuUtils", "cpu usage: " + cpuRate);
            BigDecimal bd = new BigDecimal(cpuRate);
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);//保留两位小数使用

            // Rounding to two places happens before the int cast truncates, so 4.996 becomes 5
            // while 4.994 becomes 4.
            return (int)bd.doubleValue();
        } catch (Exception e) {
            LogX.e("Exception", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e2) {
                    LogX.e("close reader Exception", e2);
                }
            }
            if (reader2 != null) {
                try {
                    reader2.close();
                } catch (Exception e2) {
                    LogX.e("close reader2 Exception", e2);
                }
            }
        }

        return -1;
    }

    /**
     * 获取系统总的cpu占用率(百分比)
     *
     * @return 系统cpu占用率，失败返回-1
     */
    public static int getTotalCpuUsage() throws IOException, InterruptedException {
        RandomAccessFile cpuInfoFile = null;

        try {
            int cpuRate = -1;
            cpuInfoFile = new RandomAccessFile("/proc/stat", "r");
            // 两次读取间隔360ms，需放到子线程去执行
            long[] cpuInfo1 = readCpuTimes(cpuInfoFile);
            long idle1 = cpuInfo1[0];
            long cpu1 = cpuInfo1[1];

            HashSet<String> cpuLineNames = new HashSet<>();
            HashMap<String, String> cpuLines = new HashMap<>();

            // Reads the per-core lines that follow the aggregate line. The shared name set
            // collects every core seen in either reading.
            int coreCount1 = readCpuLines(cpuInfoFile,cpuLineNames ,cpuLines);

            Thread.sleep(360);

            cpuInfoFile.seek(0);
            long[] cpuInfo2 = readCpuTimes(cpuInfoFile);
            long idle2 = cpuInfo2[0];
            long cpu2 = cpuInfo2[1];
            HashMap<String, String> cpuLines2 = new HashMap<>();
            int coreCount2 = readCpuLines(cpuInfoFile,cpuLineNames,cpuLines2);
            cpuInfoFile.close();

            // A different core count means cores came online or went offline during the window, so
            // the aggregate totals are replaced by sums over only the cores present in both
            // readings. Per-core lines have a single space after the name, so their fields start
            // at index 1, with idle at index 4.
            if(coreCount1 != coreCount2){
                idle1 = idle2 = cpu1 = cpu2 = 0;
                for(String coreName : cpuLineNames){
                    if(cpuLines.containsKey(coreName) && cpuLines2.containsKey(coreName)){
                        String[] cpuLine = cpuLines.get(coreName).split(" ");
                        idle1 += parseLongSafe(cpuLine[4]);
                        cpu1 += parseLongSafe(cpuLine[1])
                                + parseLongSafe(cpuLine[2])
                                + parseLongSafe(cpuLine[3])
                                + parseLongSafe(cpuLine[5])
                                + parseLongSafe(cpuLine[6])
                                + parseLongSafe(cpuLine[7])
                                + parseLongSafe(cpuLine[8])
                                + parseLongSafe(cpuLine[9])
                                + parseLongSafe(cpuLine[10]);

                        String[] cpuLine2 = cpuLines2.get(coreName).split(" ");
                        idle2 += parseLongSafe(cpuLine2[4]);
                        cpu2 += parseLongSafe(cpuLine2[1])
                                + parseLongSafe(cpuLine2[2])
                                + parseLongSafe(cpuLine2[3])
                                + parseLongSafe(cpuLine2[5])
                                + parseLongSafe(cpuLine2[6])
                                + parseLongSafe(cpuLine2[7])
                                + parseLongSafe(cpuLine2[8])
                                + parseLongSafe(cpuLine2[9])
                                + parseLongSafe(cpuLine2[10]);
                    }
                }
            }

            // Divides busy ticks by all ticks in the window: idle going from 800 to 870 and busy
            // going from 200 to 230 give 30 * 100 / 100 = 30. A zero delta leaves cpuRate at -1.
            long divIdle = (idle2 + cpu2) - (idle1 + cpu1);
            if (divIdle != 0) {
                cpuRate = (int) ((cpu2 - cpu1) * 100 / divIdle); // *100是为了求百分比
            }
            return cpuRate;
        } catch (Exception e) {
            LogX.e("getCpuUsageRate catch Exception e ", e);
        } finally {
            if (cpuInfoFile != null) {
                try {
                    cpuInfoFile.close();
                } catch (Exception e) {
                    LogX.e("close Exception", e);
                }
            }
        }
        return -1;
    }

    private static long[] readCpuTimes(RandomAccessFile file) throws IOException {
        String[] cpuInfos;
        long idle = 0;
        long cpu = 0;

        try {
            // Reads the aggregate line at the file's current position. Idle is index 5, and busy
            // is the sum of the other nine counters. An exception is only logged, and it leaves 0
            // in whichever value was not yet assigned.
            cpuInfos = file.readLine().split(" ");
            idle = parseLongSafe(cpuInfos[5]);
            cpu = parseLongSafe(cpuInfos[2])
                    + parseLongSafe(cpuInfos[3])
                    + parseLongSafe(cpuInfos[4])
                    + parseLongSafe(cpuInfos[6])
                    + parseLongSafe(cpuInfos[7])
                    + parseLongSafe(cpuInfos[8])
                    + parseLongSafe(cpuInfos[9])
                    + parseLongSafe(cpuInfos[10])
                    + parseLongSafe(cpuInfos[11]);
        } catch (Exception e) {
            LogX.d("getTotalCpuTime error");
        }

        return new long[]{idle, cpu};
    }

    private static int readCpuLines(RandomAccessFile file
                                    ,HashSet<String> cpuLineNames , HashMap<String, String> cpuLines) throws IOException {
        int coreCount = 0;
        String line;
        // Stops at the first line that does not start with cpu, so only the contiguous block of
        // cpu lines is read, and the returned count covers every one of them.
        while ((line = file.readLine()) != null) {
            if (!line.toLowerCase().startsWith("cpu")) {
                break;
            }
            coreCount++;
            String[] cpuInfo = line.split(" ");
            String name = cpuInfo[0];
            cpuLines.put(name, line);
            cpuLineNames.add(name);
        }

        return coreCount;
    }

    /**
     * Returns 0 for a null or non-numeric field, so one bad counter does not fail the whole
     * reading.
     */
    private static long parseLongSafe(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            LogX.e("getLong catch Exception e ", e);
        }

        return 0;
    }
}
