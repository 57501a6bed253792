package com.vivo.warnsdk.task.memory.memdump;

import java.io.File;

/**
 * The files of one heap dump: the hprof the dump writes and the report its analysis writes, in the
 * hprof and report folders of {@link DumpConfig}. The dumping process builds them
 * ({@link #buildFiles()}); the analysing service is handed their paths ({@link #buildInstance}).
 */
public class HeapFile {

    /**
     * Volatile because buildInstance swaps the whole object, so readers see either the old pair of
     * files or the new one.
     */
    private static volatile HeapFile sHeapFile = new HeapFile();

    private File mHprof;
    private File mReport;

    public static HeapFile getHeapFile() {
        return sHeapFile;
    }

    /**
     * Takes the files of a dump made elsewhere (the analysing service gets their paths).
     */
    public static void buildInstance(String hprofPath, String reportPath) {
        HeapFile heapFile = new HeapFile();
        // A null path leaves that file null, and the matching getters then return null.
        heapFile.mHprof = hprofPath == null ? null : new File(hprofPath);
        heapFile.mReport = reportPath == null ? null : new File(reportPath);
        sHeapFile = heapFile;
    }

    public static File getHprofFile() {
        return sHeapFile.mHprof;
    }

    public static File getReportFile() {
        return sHeapFile.mReport;
    }

    public File getHprof() {
        return mHprof;
    }

    public File getReport() {
        return mReport;
    }

    /**
     * Names the files of a new dump after the current time, creating their folders.
     */
    public void buildFiles() {
        // Both files share this millisecond name, which pairs an hprof with its report, for
        // example "<millis>.hprof" and "<millis>.json".
        String name = String.valueOf(System.currentTimeMillis());
        File hprofDir = new File(DumpConfig.getHprofDir());
        File reportDir = new File(DumpConfig.getReportDir());
        // Null when the folder neither exists nor can be made; delete() and callers must allow for
        // that.
        mHprof = hprofDir.isDirectory() || hprofDir.mkdirs() ? new File(hprofDir, name + ".hprof") : null;
        mReport = reportDir.isDirectory() || reportDir.mkdirs() ? new File(reportDir, name + ".json") : null;
    }

    /**
     * Deletes what earlier dumps left in the hprof and report folders.
     */
    public void cleanFolder() {
        for (String dir : new String[]{DumpConfig.getHprofDir(), DumpConfig.getReportDir()}) {
            // listFiles gives null for a missing folder. Only direct entries are deleted, and a
            // non-empty subfolder stays.
            File[] files = new File(dir).listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Deletes this dump's files.
     */
    public void delete() {
        if (mHprof != null) {
            mHprof.delete();
        }
        if (mReport != null) {
            mReport.delete();
        }
    }
}
