/*
 * Static wrappers that forward a tag, a message and an optional throwable to VLog at the debug,
 * error, warning and info levels.
 */
package app.device;

import com.vivo.ic.VLog;

/**
 * 日志输出类,基于VLog
 */
public class LogUtils {

    /**
     * <p>调式日志</p>
     *
     */
    public static void logDebug(String tag, String msg) {
        VLog.d(tag, msg);
    }

    /**
     * <p>调式日志</p>
     *
     */
    public static void logDebugWithError(String tag, String msg, Throwable t) {
        // Unlike logErrorWithThrowable, this sends the throwable out at debug level.
        VLog.d(tag, msg, t);
    }

    /**
     * <p>错误日志</p>
     *
     */
    public static void logError(String tag, String msg) {
        VLog.e(tag, msg);
    }

    /**
     * <p>错误日志</p>
     * @param t
     */
    public static void logErrorWithThrowable(String tag, String msg, Throwable t) {
        VLog.e(tag, msg, t);
    }

    /**
     * <p>警告日志</p>
     * @param tr
     */
    public static void logWarn(String tag, String msg, Throwable tr) {
        VLog.w(tag, msg, tr);
    }

    /**
     * <p>信息日志</p>
     * @param msg
     */
    public static void logInfo(String tag, String msg) {
        VLog.i(tag, msg);
    }
}
