/*
 * Static logging front end whose switches are read from system properties once, when the class
 * loads. init records whether the app is debuggable and keeps the last segment of the package name
 * for message prefixes. When file logging is requested, init also creates a single LogFileWriter
 * under the app's external files directory. Every level method goes through log, which prefixes
 * the message, may swap the tag for a fixed one and cuts the text into 4000-character pieces. Each
 * piece goes to writeInner, which sends it to VLog and to the file writer. Calls made before init
 * carry an empty package prefix and reach no file.
 */
package com.vivo.analytics.core.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.vivo.analytics.core.util.SystemProperties2;

import java.io.File;

import vivo.util.VLog;

public final class DLog {
    private static final String TAG = "DLog";
    private static final String DEFAULT_TAG = "VivoData";
    private static final String CTRL_PROP = "persist.sys.log.ctrl";
    private static final String SENSITIVE_PROP = "prop.vivodata.sensitive.log";
    private static final String LOG_PROP = "prop.vivodata.log";
    private static final String THROWS_PROP = "prop.vivodata.throws.log";

    /**
     * Only the exact value yes turns this on. It gates VLog output for verbose and debug messages,
     * while info, warn and error go to VLog regardless.
     */
    public final static boolean consoleLogEnabled = "yes".equals(SystemProperties2.get(CTRL_PROP, "no"));

    private static boolean debugMode = false; // 调试模式不开启

    private static final String FILE_LOG_PROP = "persist.vivodata.file.log";
    private static final String FILE_LOG_SIZE_PROP = "persist.vivodata.file.log.size";
    private static final String GTAG_PROP = "persist.vivodata.log.gtag";
    private static final String THREAD_PROP = "persist.vivodata.log.thread";
    private static final String PACKAGE_PROP = "persist.vivodata.log.package";

    private final static boolean fileLogEnabled = SystemProperties2.getBoolean(FILE_LOG_PROP, false);
    /**
     * The default of -1 means unset. init clamps the value to 5..100 and reads it as megabytes.
     */
    private final static int fileLogSize = SystemProperties2.getInt(FILE_LOG_SIZE_PROP, -1);
    /**
     * These three flags decide which prefixes format adds. gtag also makes log replace the
     * caller's tag with DEFAULT_TAG.
     */
    private final static boolean gtagEnabled = SystemProperties2.getBoolean(GTAG_PROP, true);
    private final static boolean threadEnabled = SystemProperties2.getBoolean(THREAD_PROP, true);
    private final static boolean packageEnabled = SystemProperties2.getBoolean(PACKAGE_PROP, true);

    /**
     * Only the exact lowercase string true sets this, and any other value leaves it false.
     * throwsEnabled, by contrast, defaults to true.
     */
    public final static boolean logEnabled = SystemProperties2.get(LOG_PROP, "false")
            .equals("true");

    public final static boolean throwsEnabled = SystemProperties2.get(THROWS_PROP, "true")
            .equals("true");

    /**
     * True only when logging is switched on and at least one of the console or file properties is
     * set. Within this class it only decides whether isDebuggable reports its result.
     */
    public final static boolean fileLogEnabledAny = logEnabled && (consoleLogEnabled || fileLogEnabled);

    public final static boolean sensitiveEnabled = SystemProperties2.get(SENSITIVE_PROP, "false")
            .equals("true");

    /** Names the SDK's files also use for the switches above. */
    public final static boolean isLogEnabledFile = fileLogEnabledAny;
    public final static boolean isLoggable = fileLogEnabledAny;
    public final static boolean FILE = fileLogEnabledAny;
    public final static boolean isSensitiveEnabled = sensitiveEnabled;
    public final static boolean SENSITIVE = sensitiveEnabled;
    public final static boolean DEBUG = com.vivo.analytics.BuildConfig.DEBUG;

    /**
     * Empty until init gets a context. After that it holds only the text after the last dot of the
     * package name.
     */
    private static String packageName = "";

    /**
     * Created at most once, inside the DLog.class lock in init. While it is null, messages go only
     * to VLog.
     */
    private static LogFileWriter fileLogger = null;

    public static void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void v(String tag, String msg, Throwable t) {
        verbose(tag, msg, t);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        debug(tag, msg, t);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void i(String tag, String msg, Throwable t) {
        info(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    /**
     * With every flag on, tag Net, packageName analytics, a thread with id 12 named main and msg
     * ok, the result is [Net]:[analytics][12][main] ok. A null msg becomes the text null.
     */
    private static String format(String tag, String msg) {
        String gt = gtagEnabled ? "[" + tag + "]:" : "";
        String pt = packageEnabled ? "[" + packageName + "]" : "";
        String th = threadEnabled ? ("[" + Thread.currentThread().getId() + "]" + "["
                + Thread.currentThread().getName() + "] ") : "";
        return gt + pt + th + msg;
    }

    public static void verbose(String tag, String msg, Throwable t) {
        log(Log.VERBOSE, tag, msg, t);
    }

    public static void debug(String tag, String msg, Throwable t) {
        log(Log.DEBUG, tag, msg, t);
    }

    public static void info(String tag, String msg, Throwable t) {
        log(Log.INFO, tag, msg, t);
    }

    public static void warn(String tag, String msg, Throwable t) {
        log(Log.WARN, tag, msg, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    /**
     * For example, com.vivo.analytics gives analytics. A name without a dot, or whose only dot is
     * first, is kept whole. A null context skips both the name and the file writer.
     */
    public static void init(Context context, boolean fileLog) {
        if (context != null) {
            debugMode = isDebuggable(context);
            context = context.getApplicationContext();
            String name = context.getPackageName();
            int index = name.lastIndexOf(".");
            if (index > 0) {
                packageName = name.substring(index + 1);
            } else {
                packageName = name;
            }
        }

        // The file writer is made when either the property or the caller asks for it. Once it
        // exists, later calls leave it as it is.
        if ((fileLogEnabled || fileLog) && (context != null)) {
            synchronized (DLog.class) {
                if (fileLogger == null) {
                    // This can return null when external storage is not available; no writer is
                    // then created and a later call may try again.
                    File file = context.getExternalFilesDir("vivo-data-log");
                    if (file == null) {
                        return;
                    }
                    if (!file.exists()) {
                        if (!file.mkdirs()) {
                            return;
                        }
                    }
                    fileLogger = new LogFileWriter(new File(file, "main.log"), packageName);
                    // The default -1 becomes 5, giving 5 MB, 200 becomes 100 MB, and 20 stays 20
                    // MB. The trailing 1024L makes the last multiplication long.
                    int size = fileLogSize < 5 ? 5 : fileLogSize;
                    size = size > 100 ? 100 : size;
                    fileLogger.setMaxFileSize(size * 1024 * 1024L);
                }
            }
        }
    }

    /**
     * True means a flush was only queued on the writer's thread, not that the data is on disk yet.
     * False means there is no writer.
     */
    public static boolean flushFileLog() {
        if (fileLogger != null) {
            fileLogger.flush();
            return true;
        }
        return false;
    }

    /**
     * Verbose and debug reach VLog only when consoleLogEnabled is set, while the other three
     * levels always do. Every level also goes to the file writer when one exists. An exception
     * thrown on the way is caught and reported through android.util.Log instead of reaching the
     * caller. A level outside these five writes nothing.
     */
    private static void writeInner(int logLevel, String tag, String msg, Throwable t) {
        try {
            switch (logLevel) {
                case Log.VERBOSE:
                    if (consoleLogEnabled) {
                        if (t == null) {
                            VLog.v(tag, msg);
                        } else {
                            VLog.v(tag, msg, t);
                        }
                    }
                    if (fileLogger != null) {
                        fileLogger.verbose(tag, msg, t);
                    }
                    break;
                case Log.DEBUG:
                    if (consoleLogEnabled) {
                        if (t == null) {
                            VLog.d(tag, msg);
                        } else {
                            VLog.d(tag, msg, t);
                        }
                    }
                    if (fileLogger != null) {
                        fileLogger.debug(tag, msg, t);
                    }
                    break;
                case Log.INFO:
                    if (t == null) {
                        VLog.i(tag, msg);
                    } else {
                        VLog.i(tag, msg, t);
                    }
                    if (fileLogger != null) {
                        fileLogger.info(tag, msg, t);
                    }
                    break;
                case Log.WARN:
                    if (t == null) {
                        VLog.w(tag, msg);
                    } else {
                        VLog.w(tag, msg, t);
                    }
                    if (fileLogger != null) {
                        fileLogger.warn(tag, msg, t);
                    }
                    break;
                case Log.ERROR:
                    if (t == null) {
                        VLog.e(tag, msg);
                    } else {
                        VLog.e(tag, msg, t);
                    }
                    if (fileLogger != null) {
                        fileLogger.error(tag, msg, t);
                    }
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "writeInner:" + e);
        }
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    // 打印时对msg进行拼装
    private static void log(int logLevel, String tag, String msg, Throwable t) {
        // format runs before the tag swap, so the caller's tag survives inside the message. For
        // example, a 9000-character text is written as pieces 0-4000, 4000-8000 and 8000-9000, the
        // last through substring(pos) because 9000 < 12000. Each piece carries the same throwable,
        // so its stack trace repeats once per piece. If the formatted text is empty, the loop
        // never runs and nothing is written.
        msg = format(tag, msg);
        if (gtagEnabled) {
            tag = DEFAULT_TAG;
        }
        for (int pos = 0; pos < msg.length(); pos += 4000) {
            writeInner(logLevel, tag, msg.length() < (pos + 4000) ? msg.substring(pos) : msg.substring(pos, 4000 + pos), t);
        }
    }

    /**
     * Reads FLAG_DEBUGGABLE from the application info. If that read throws, the result stays
     * false.
     */
    private static boolean isDebuggable(Context context) {
        boolean debug = false;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            debug = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            if (fileLogEnabledAny) {
                info(TAG, "readDebugModel", e);
            }
        }
        if (fileLogEnabledAny) {
            info(TAG, "readDebugModel: " + debug);
        }
        return debug;
    }
}
