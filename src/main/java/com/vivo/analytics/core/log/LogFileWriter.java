/*
 * Buffers log lines in memory and appends them to one file in batches, doing all buffer and file
 * work on a single executor thread. Each level method calls enqueue, which submits an EnqueueTask.
 * That task checks the file and adds the record. It then either writes the buffer at once when
 * maxPending records are waiting, or schedules a delayed flush message on the main looper through
 * FlushHandler. A fired message calls flush, which submits a FlushTask back to the executor, so
 * pendingRecords is only read or changed on that thread. A failed file check sets enabled to false
 * for good, and later records are dropped.
 */
package com.vivo.analytics.core.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class LogFileWriter {
    // log level
    private final static String LEVEL_VERBOSE = "V";
    private final static String LEVEL_DEBUG = "D";
    private final static String LEVEL_INFO = "I";
    private final static String LEVEL_WARN = "W";
    private final static String LEVEL_ERROR = "E";

    /**
     * This is the only message code FlushHandler acts on.
     */
    private final static int MSG_FLUSH = 1;

    /**
     * Each instance has its own buffer, and it is only touched on that instance's own
     * executor thread.
     */
    private LinkedList<LogRecord> pendingRecords = new LinkedList<LogRecord>();
    private Handler flushHandler;

    private final static long DEFAULT_MAX_FILE_SIZE = 5 * 1024 * 1024; // 5MB

    private String processTag;
    private File logFile;
    private long maxFileSize = DEFAULT_MAX_FILE_SIZE;
    /**
     * With 31 records buffered, the 32nd makes the size 32, which is not below 32, so the buffer
     * is written at once.
     */
    private int maxPending = 32;
    /**
     * Buffered records below the threshold wait at most this long before a flush is queued.
     */
    private long flushDelayMillis = 60000;
    private boolean enabled = true;
    private ExecutorService executor;

    public LogFileWriter(File logFile, String processTag) {
        this.logFile = logFile;
        this.processTag = processTag;
        // One thread and an unbounded queue mean tasks run one at a time, in the order they were
        // submitted.
        executor = new ThreadPoolExecutor(1, 1, 60L,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Runs on the main looper and holds the writer weakly, so a pending delayed message does not
     * keep the writer reachable.
     */
    private static class FlushHandler extends Handler {
        private WeakReference<LogFileWriter> writerRef;
        FlushHandler(LogFileWriter writer) {
            super(Looper.getMainLooper());
            writerRef = new WeakReference<LogFileWriter>(writer);
        }
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FLUSH) {
                LogFileWriter writer = writerRef.get();
                if (writer != null) {
                    writer.flush();
                }
            } else {
                super.handleMessage(msg);
            }
        }
    }

    private static class LogRecord {
        private String level;
        private String tag;
        private String message;
        private Throwable throwable;
        /**
         * Set when the record is built, which happens on the caller's thread in EnqueueTask's
         * constructor. The time is therefore when the message was logged, not when it was written.
         */
        private long timestamp = System.currentTimeMillis();

        LogRecord(String level, String tag, String message, Throwable throwable) {
            this.level = level;
            this.tag = tag;
            this.message = message;
            this.throwable = throwable;
        }
    }

    private class EnqueueTask implements Runnable {

        private LogRecord record;

        EnqueueTask(String level, String tag, String message, Throwable throwable) {
            this.record = new LogRecord(level, tag, message, throwable);
        }

        @Override
        public void run() {
            // A null file, a path that exists but is not a file, or a failure to create the file
            // turns the writer off. No shown code turns it back on.
            if (logFile == null) {
                enabled = false;
            } else if (logFile.exists() && !logFile.isFile()) {
                enabled = false;
            } else {
                try {
                    if (!logFile.exists()) {
                        if (!logFile.createNewFile()) {
                            enabled = false;
                        }
                    }
                } catch (Exception e) {
                    enabled = false;
                }
            }
            if (!enabled) {
                return;
            }

            pendingRecords.add(record);
            if (pendingRecords.size() < maxPending) {
                if (flushHandler == null) {
                    // The handler holds its writer weakly and is created once per instance, so it
                    // stays bound to this instance.
                    flushHandler = new FlushHandler(LogFileWriter.this);
                }
                // Only one flush is scheduled at a time, so the delay counts from the first record
                // of a batch, not the latest one.
                if (!flushHandler.hasMessages(MSG_FLUSH)) {
                    Message msg = flushHandler.obtainMessage(MSG_FLUSH);
                    flushHandler.sendMessageDelayed(msg, flushDelayMillis);
                }
            } else {
                // The buffer is written right now on this same executor thread, so the scheduled
                // flush is dropped.
                if (flushHandler != null) {
                    flushHandler.removeMessages(MSG_FLUSH);
                }
                FlushTask task = new FlushTask();
                task.run();
            }
        }
    }

    private class FlushTask implements Runnable {

        @Override
        public void run() {
            // The size is read once. Only this thread adds records, so exactly these records are
            // written and then cleared.
            int size = pendingRecords.size();
            if (size <= 0) {
                return;
            }
            PrintWriter writer = null;
            FileOutputStream fos = null;
            try {
                // overwrite the file once it has reached the size limit
                boolean append = logFile.length() < maxFileSize;
                fos = new FileOutputStream(logFile, append);
                writer = new PrintWriter(fos);

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
                for (int i = 0; i < size; i++) {
                    LogRecord record = pendingRecords.get(i);
                    // Each line is time, pid/processTag, level/tag: message, followed by the stack
                    // trace when there is a throwable.
                    writer.write(dateFormat.format(new Date(record.timestamp))
                            + " " + Process.myPid()
                            + "/" + processTag + " " + record.level
                            + "/" + record.tag + ": " + record.message);
                    writer.write("\n");
                    if (record.throwable != null) {
                        record.throwable.printStackTrace(writer);
                    }
                    writer.flush();
                }
                // If anything above throws, this is skipped and the records stay buffered. With
                // maxPending or more records waiting, every new record then tries an immediate
                // write.
                pendingRecords.clear();
            } catch (Exception e) {

            } finally {
                // Closing the PrintWriter also closes the FileOutputStream beneath it.
                if (writer != null) {
                    writer.close();
                }
            }
        }
    }

    private class ClearTask implements Runnable {

        @Override
        public void run() {
            // Runs on the executor, so it deletes the file only after every write queued before
            // it. Buffered records are kept, and the next record or flush creates the file again.
            if (logFile != null && logFile.exists() && logFile.isFile()) {
                try {
                    if (!logFile.delete()) {
                        System.out.println("clear file log failed!!!");
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    public void verbose(String tag, String message) {
        enqueue(LEVEL_VERBOSE, tag, message, null);
    }

    public void verbose(String tag, String message, Throwable t) {
        enqueue(LEVEL_VERBOSE, tag, message, t);
    }

    public void debug(String tag, String message) {
        enqueue(LEVEL_DEBUG, tag, message, null);
    }

    public void debug(String tag, String message, Throwable t) {
        enqueue(LEVEL_DEBUG, tag, message, t);
    }

    public void info(String tag, String message) {
        enqueue(LEVEL_INFO, tag, message, null);
    }

    public void info(String tag, String message, Throwable t) {
        enqueue(LEVEL_INFO, tag, message, t);
    }

    public void warn(String tag, String message) {
        enqueue(LEVEL_WARN, tag, message, null);
    }

    public void warn(String tag, String message, Throwable t) {
        enqueue(LEVEL_WARN, tag, message, t);
    }

    public void error(String tag, String message) {
        enqueue(LEVEL_ERROR, tag, message, null);
    }

    public void error(String tag, String message, Throwable t) {
        enqueue(LEVEL_ERROR, tag, message, t);
    }

    /**
     * Returns at once; the write happens later on the executor thread.
     */
    public void flush() {
        FlushTask task = new FlushTask();
        executor.execute(task);
    }

    public void clear() {
        ClearTask task = new ClearTask();
        executor.execute(task);
    }

    /**
     * FlushTask reads this on the executor thread before each batch. DLog passes a value between 5
     * and 100 MB.
     */
    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public void setMaxPending(int maxPending) {
        this.maxPending = maxPending;
    }

    public void setFlushDelay(long millis) {
        flushDelayMillis = millis;
    }

    /**
     * Records are dropped here once a file check has turned the writer off. A record that was
     * already queued still runs its own check.
     */
    private void enqueue(String logLevel, String tag, String message, Throwable t) {
        if (enabled) {
            EnqueueTask task = new EnqueueTask(logLevel, tag, message, t);
            executor.execute(task);
        }
    }
}
