/*
 * Static logging front end over VLog that puts "TorviRia" in every tag. Error, info and warn
 * output depend on logEnabled, and debug output on debugEnabled, which is read once from the
 * "com.torviria.debug" system property when the class loads. While debugging is on, the first
 * logging call goes through ensureVersionsLogged, which prints the LOG_TAG value read by
 * reflection from a fixed list of BuildConfig classes. Methods without a tag argument build one
 * from the calling class and method name.
 */
package com.torviria.core.utils;

import vivo.util.VLog;

public class OriginLog {
    private static boolean logEnabled = true;// 置成true 日志可打印 置成false 日志不打印
    /**
     * True only when the property reads as the integer 1. Being public and not final, it can still
     * be changed after class loading.
     */
    public static boolean debugEnabled = SystemPropertiesUtils.getInt("com.torviria.debug", 0) == 1;
    /**
     * Set only while debugEnabled is true, so with debugging off the version dump is checked and
     * skipped on every call.
     */
    private static boolean versionLogged = false;

    /**
     * Any exception while reading the field is caught and logged as an error, so one failing entry
     * does not stop the rest of the list.
     */
    private static void logLibraryVersion(String buildConfigClass) {
        try {
            Object result1 = ReflectionUtils.getStaticFieldValue(buildConfigClass, "LOG_TAG");
            VLog.d("TorviRiaWidget", "aar version: " + result1);
        } catch (Exception e) {
            VLog.e("TorviRiaWidget", "error = " + e);
        }
    }

    public static void debug(String message) {
        if (debugEnabled) {
            ensureVersionsLogged();
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            // Index 3 is taken as the frame of the code that called this method. Calling through
            // an extra wrapper method shifts the stack, and the tag then names the wrapper.
            StackTraceElement target = elements[3];
            String className = target.getClassName();
            // The built tag, such as "Foo#bar--> ", goes in front of the message, while VLog
            // itself receives the fixed tag "TorviRia".
            String tag = className + "#" + target.getMethodName() + "--> ";
            VLog.d("TorviRia", tag + message);
        }
    }

    /**
     * Tagged variants skip the stack lookup and log under "TorviRia/" followed by the given tag.
     */
    public static void debugWithTag(String tag, String message) {
        if (debugEnabled) {
            ensureVersionsLogged();
            VLog.d("TorviRia/" + tag, message);
        }
    }

    public static void error(String message) {
        if (logEnabled) {
            ensureVersionsLogged();
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            // Same caller lookup as in debug, so this must also be called directly by the code
            // being logged.
            StackTraceElement target = elements[3];
            String className = target.getClassName();
            String tag = className + "#" + target.getMethodName() + "--> ";
            VLog.e("TorviRia", tag + message);
        }
    }

    public static void errorWithTag(String tag, String message) {
        if (logEnabled) {
            ensureVersionsLogged();
            VLog.e("TorviRia/" + tag, message);
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        if (logEnabled) {
            ensureVersionsLogged();
            VLog.e("TorviRia/" + tag, message, throwable);
        }
    }

    /**
     * Same as errorWithThrowable except that the parameter is limited to Exception.
     */
    public static void errorWithException(String tag, String message, Exception e) {
        if (logEnabled) {
            ensureVersionsLogged();
            VLog.e("TorviRia/" + tag, message, e);
        }
    }

    public static void info(String message) {
        if (logEnabled) {
            ensureVersionsLogged();
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            StackTraceElement target = elements[3];
            String className = target.getClassName();
            String tag = className + "#" + target.getMethodName() + "--> ";
            VLog.i("TorviRia", tag + message);
        }
    }

    public static void infoWithTag(String tag, String message) {
        if (logEnabled) {
            ensureVersionsLogged();
            VLog.i("TorviRia/" + tag, message);
        }
    }

    private static void ensureVersionsLogged() {
        // The flag is set before the list runs, so these reflective lookups happen at most once.
        if (!versionLogged && debugEnabled) {
            versionLogged = true;
            logLibraryVersion("com.torviria.core.BuildConfig");
            logLibraryVersion("com.torviria.widget.responsive.BuildConfig");
            logLibraryVersion("com.torviria.widget.button.BuildConfig");
            logLibraryVersion("com.torviria.widget.selection.BuildConfig");
            logLibraryVersion("com.torviria.widget.vclickdrawable.BuildConfig");
            logLibraryVersion("com.torviria.widget.components.BuildConfig");
            logLibraryVersion("com.torviria.widget.edittext.BuildConfig");
            logLibraryVersion("com.torviria.widget.edittextlayout.BuildConfig");
            logLibraryVersion("com.torviria.widget.drawable.BuildConfig");
            logLibraryVersion("com.torviria.widget.navigation.BuildConfig");
            logLibraryVersion("com.torviria.widget.sidenavigation.BuildConfig");
            logLibraryVersion("com.torviria.widget.vlinearmenu.BuildConfig");
            logLibraryVersion("androidx.preference.BuildConfig");
            logLibraryVersion("com.torviria.widget.vbadgedrawable.BuildConfig");
            logLibraryVersion("com.torviria.widget.components.indexbar.BuildConfig");
            logLibraryVersion("com.torviria.widget.listitem.BuildConfig");
            logLibraryVersion("com.torviria.widget.pageindicator.BuildConfig");
            logLibraryVersion("com.torviria.widget.recyclerview.BuildConfig");
            logLibraryVersion("com.torviria.widget.scrollbar.BuildConfig");
            logLibraryVersion("com.torviria.widget.vgearseekbar.BuildConfig");
            logLibraryVersion("com.torviria.widget.recommend.BuildConfig");
            logLibraryVersion("com.torviria.widget.sideslip.BuildConfig");
            logLibraryVersion("com.torviria.widget.timepicker.BuildConfig");
            logLibraryVersion("com.torviria.widget.tipscard.BuildConfig");
            logLibraryVersion("com.torviria.widget.launchersplash.BuildConfig");
            logLibraryVersion("com.torviria.widget.about.BuildConfig");
            logLibraryVersion("com.torviria.widget.blank.BuildConfig");
            logLibraryVersion("com.vivo.privacycompliance.BuildConfig");
            logLibraryVersion("com.torviria.widget.address.BuildConfig");
            logLibraryVersion("com.torviria.widget.dialog.BuildConfig");
            logLibraryVersion("com.torviria.widget.popup.BuildConfig");
            logLibraryVersion("com.torviria.widget.sheet.BuildConfig");
            logLibraryVersion("com.torviria.widget.snackbar.BuildConfig");
            logLibraryVersion("com.torviria.widget.spinner.BuildConfig");
            logLibraryVersion("com.torviria.widget.tipspopupwindow.BuildConfig");
            logLibraryVersion("com.vivo.widget.hover.BuildConfig");
            logLibraryVersion("com.torviria.widget.guide.BuildConfig");
            logLibraryVersion("com.torviria.widget.vcoordinatorlayout.BuildConfig");
            logLibraryVersion("com.torviria.widget.vholdinglayout.BuildConfig");
            logLibraryVersion("com.torviria.widget.search.BuildConfig");
            logLibraryVersion("com.torviria.widget.tabs.BuildConfig");
            logLibraryVersion("com.torviria.widget.toolbar.BuildConfig");
        }
    }

    /**
     * Warn-level counterpart of infoWithTag, under the same logEnabled gate and tag prefix.
     */
    public static void warnWithTag(String tag, String message) {
        if (logEnabled) {
            ensureVersionsLogged();
            VLog.w("TorviRia/" + tag, message);
        }
    }
}
