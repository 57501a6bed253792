/*
 * Formats log lines and hands them to VLog at warn, debug, info or error level. The two-argument
 * methods put a single static prefix, "Unknown" until set, before each message, while the
 * LogModule overloads use the module's short name instead. Because the prefix is static, setting
 * it changes every later line in the process, whoever logs it.
 */
package com.vivo.seckeysdk.utils;

import com.vivo.seckeysdk.platform.utils.LogModule;

import vivo.util.VLog;

public final class Logger {
    /**
     * Read on each call, so a change through setLogPrefix or logPackage applies to lines logged
     * after it.
     */
    private static String logPrefix = "Unknown";
    public static void setLogPrefix(String prefix) {
        logPrefix = prefix;
    }

    public static void warn(String tag, String message) {
        VLog.w(tag, logPrefix + ": " + message);
    }

    public static void debug(String tag, String message) {
        VLog.d(tag, logPrefix + ": " + message);
    }

    public static void info(String tag, String message) {
        VLog.i(tag, logPrefix + ": " + message);
    }

    public static void error(String tag, String message) {
        VLog.e(tag, logPrefix + ": " + message);
    }

    public static void warn(String tag, LogModule module, String message) {
        VLog.w(tag, module.getShortName() + ": " + message);
    }

    public static void debug(String tag, LogModule module, String message) {
        VLog.d(tag, module.getShortName() + ": " + message);
    }

    /**
     * Passes the message unchanged with no prefix; logException and logThrowable add the prefix
     * themselves before calling here.
     */
    public static void error(String tag, String message, Throwable throwable) {
        VLog.e(tag, message, throwable);
    }

    public static void info(String tag, LogModule module, String message) {
        VLog.i(tag, module.getShortName() + ": " + message);
    }

    public static void error(String tag, LogModule module, String message) {
        VLog.e(tag, module.getShortName() + ": " + message);
    }

    public static void error(String tag, LogModule module, String message, Throwable throwable) {
        VLog.e(tag, module.getShortName() + ": " + message, throwable);
    }

    /**
     * Alias for debug, so the line also carries the prefix.
     */
    public static void log(String tag, String message) {
        debug(tag, message);
    }

    public static void logError(String tag, String message) {
        error(tag, message);
    }

    public static void logException(String tag, String message, Exception exception) {
        error(tag, logPrefix + ": " + message, exception);
    }

    public static void logThrowable(String tag, String message, Throwable throwable) {
        error(tag, logPrefix + ": " + message, throwable);
    }

    /** Starts the log lines with the calling app's package. */
    public static void logPackage(String packageName) {
        setLogPrefix(packageName);
    }
}
