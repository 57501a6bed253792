package com.vivo.warnsdk.task.memory.memdump.report;

import java.util.List;

/**
 * The report file of a heap analysis (JSON, read with Gson): the classes looked at, the GC paths
 * of the leaking objects, and whether the analysis finished.
 */
public class HeapReport {

    /**
     * The field names are the JSON keys Gson reads, so renaming one breaks reading existing
     * reports.
     */
    public List<ClassInfo> classInfos;

    public List<GCPath> gcPaths;

    /**
     * False when the report lacks the key, the same as an unfinished analysis.
     */
    public boolean analysisDone;

    /**
     * A class (or kind of array) the analysis counted.
     */
    public static class ClassInfo {
        public String className;
        public String leakReason;
        public int instanceCount;
        public int leakInstanceCount;
    }

    /**
     * The path from a GC root to leaking objects of one kind.
     */
    public static class GCPath {
        public String gcRoot;
        public List<PathItem> path;
        public String leakReason;
        public String signature;
        public int instanceCount;

        /**
         * One reference on the path.
         */
        public static class PathItem {
            public String reference;
            public String referenceType;
            public String declaredClass;
        }
    }
}
