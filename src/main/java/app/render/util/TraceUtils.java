/*
 * Calls the hidden Trace.traceBegin and traceEnd methods through reflection. Each Method is cached
 * on first use, and failures are logged instead of thrown.
 */
package app.render.util;

import android.os.Trace;

import java.lang.reflect.Method;

/**
 * 系统追踪工具类
 * 提供 Trace 类的调用支持
 */
public class TraceUtils {
    private static Method traceBeginMethod = null;
    private static Method traceEndMethod = null;

    /**
     * 开始系统追踪
     * 调用 Trace.traceBegin
     */
    public static void traceBegin(String sectionName) {
        try {
            if (traceBeginMethod == null) {
                // findDeclaredMethod returns null when the method is absent, so the lookup repeats
                // on every call until it succeeds.
                traceBeginMethod = ViewMaterialReflector.findDeclaredMethod(Trace.class, "traceBegin", new Class[]{Long.TYPE, String.class});
            }
            if (traceBeginMethod != null) {
                // traceBegin and traceEnd pass the same tag value, so they target one trace
                // category. Each traceBegin must be paired with a traceEnd on the same thread.
                traceBeginMethod.invoke(null, 8L, sectionName);
            }
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable("TraceUtils","traceBegin Exception",e);
        }
    }

    /**
     * 结束系统追踪
     * 调用 Trace.traceEnd
     */
    public static void traceEnd() {
        try {
            if (traceEndMethod == null) {
                traceEndMethod = ViewMaterialReflector.findDeclaredMethod(Trace.class, "traceEnd", new Class[]{Long.TYPE});
            }
            if (traceEndMethod != null) {
                traceEndMethod.invoke(null, 8L);
            }
        } catch (Exception e) {
            AppLogger.logErrorWithThrowable("TraceUtils","traceEnd Exception",e);
        }
    }
}
