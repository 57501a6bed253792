package com.vivo.warnsdk.task.trace;

import com.vivo.warnsdk.task.block.BlockRecord;

import java.util.Arrays;

/**
 * Method trace buffer of the block task: instrumented methods record their enter/exit here while
 * tracing is on (between onStart and onStop); a cursor marks where a main-thread message began, so
 * the records of a slow message can be copied out and written into its block report.
 * <p>
 * A record is a long: bit 63 set for an enter, method id in bits 43-62, uptime millis in bits 0-42.
 */
public final class AppMethodBeat {

    /**
     * The ring holds the last 100000 records, and older ones are overwritten.
     */
    private static final int BUFFER_SIZE = 100000;
    /**
     * 20 bits of method id (0 to 1048575). Higher bits of a larger id are dropped.
     */
    private static final long METHOD_ID_MASK = 0xFFFFFL;
    /**
     * 43 bits of uptime millis, enough that the mask never cuts a real uptime.
     */
    private static final long TIME_MASK = 0x7FFFFFFFFFFL;

    private static final AppMethodBeat INSTANCE = new AppMethodBeat();

    private final long[] mBuffer = new long[BUFFER_SIZE];
    private int mIndex;
    private volatile boolean mStarted;

    /**
     * A position in the buffer; {@code index} is where the cursor was set.
     */
    public static final class TraceCursor {
        public final String source;
        public int index;
        boolean valid = true;

        TraceCursor(String source, int index) {
            this.source = source;
            this.index = index;
        }

        public void release() {
            valid = false;
        }
    }

    private AppMethodBeat() {
    }

    public static AppMethodBeat getInstance() {
        return INSTANCE;
    }

    public void onStart() {
        mStarted = true;
    }

    public void onStop() {
        mStarted = false;
    }

    /**
     * Records a method enter (the instrumented code calls this first).
     */
    public static void i(int methodId) {
        INSTANCE.record(true, methodId);
    }

    /**
     * Records a method exit (the instrumented code calls this last).
     */
    public static void o(int methodId) {
        INSTANCE.record(false, methodId);
    }

    /**
     * Synchronized so concurrent enter/exit calls from several threads never share a slot. While
     * stopped, records are skipped.
     */
    private synchronized void record(boolean enter, int methodId) {
        if (!mStarted) {
            return;
        }
        long time = android.os.SystemClock.uptimeMillis() & TIME_MASK;
        // Bit 63 set makes an enter record negative, which setMethodTrace tests with item < 0.
        mBuffer[mIndex] = (enter ? 1L << 63 : 0L) | ((methodId & METHOD_ID_MASK) << 43) | time;
        mIndex = (mIndex + 1) % BUFFER_SIZE;
    }

    /**
     * Marks the current position.
     */
    public synchronized TraceCursor maskIndex(String source) {
        return new TraceCursor(source, mIndex);
    }

    /**
     * The records written since the cursor was set (empty for a released cursor).
     */
    public synchronized long[] copyData(TraceCursor cursor) {
        // A released or null cursor yields an empty array, never null.
        if (cursor == null || !cursor.valid) {
            return new long[0];
        }
        int start = cursor.index;
        int end = mIndex;
        if (end >= start) {
            return Arrays.copyOfRange(mBuffer, start, end);
        }
        // Wrapped: for example, start 99998 and end 2 give 4 records, slots 99998 and 99999 then 0
        // and 1.
        long[] data = new long[BUFFER_SIZE - start + end];
        System.arraycopy(mBuffer, start, data, 0, BUFFER_SIZE - start);
        System.arraycopy(mBuffer, 0, data, BUFFER_SIZE - start, end);
        return data;
    }

    /**
     * Writes the records into the block report: the call tree (one line per completed call,
     * indented by depth: "depth,methodId,cost"), the id of the costliest method, and the ids of the
     * outermost calls.
     */
    public void setMethodTrace(long[] data, BlockRecord record) {
        if (data == null || record == null) {
            return;
        }
        StringBuilder trace = new StringBuilder();
        StringBuilder stackKey = new StringBuilder();
        // One more slot than records, so depth, which is at most the number of enters, never runs
        // past the end.
        long[] enterTimes = new long[data.length + 1];
        int[] enterIds = new int[data.length + 1];
        int depth = 0;
        long maxCost = -1;
        int maxId = -1;
        for (long item : data) {
            int methodId = (int) ((item >>> 43) & METHOD_ID_MASK);
            long time = item & TIME_MASK;
            if (item < 0) {
                enterIds[depth] = methodId;
                enterTimes[depth] = time;
                depth++;
            } else if (depth > 0 && enterIds[depth - 1] == methodId) {
                depth--;
                long cost = time - enterTimes[depth];
                for (int i = 0; i < depth; i++) {
                    trace.append('.');
                }
                // For example, enter 7@100, enter 9@105, exit 9@120, exit 7@130 give ".1,9,15"
                // then "0,7,30", with key "7" and stack key "7|".
                trace.append(depth).append(',').append(methodId).append(',').append(cost).append('\n');
                if (cost > maxCost) {
                    maxCost = cost;
                    maxId = methodId;
                }
                if (depth == 0) {
                    stackKey.append(methodId).append('|');
                }
            }
        }
        record.methodTrace = trace.toString();
        // Empty when no call completed.
        record.methodTraceKey = maxId < 0 ? "" : String.valueOf(maxId);
        record.methodTraceStackKey = stackKey.toString();
    }
}
