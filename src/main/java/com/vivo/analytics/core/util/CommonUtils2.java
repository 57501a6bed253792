/*
 * Gathers small static helpers: a quiet close, a thread-pool size derived from the CPU count, and
 * a mapping from event type codes to names.
 */
package com.vivo.analytics.core.util;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.log.DLog;

import java.io.Closeable;
import java.io.IOException;

public class CommonUtils2 {
    private static final String LOG_TAG = "CommonUtils";
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    //线程池大小
    public static final int POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    public static final void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(LOG_TAG, "closeIO", e);
            }
        }
    }

    /**
     * 将类型码转换为名称
     */
    public static String typeToName(int type) {
        switch (type) {
            case Event.EVENT_TYPE_TRACE:
                return "trace";
            case Event.EVENT_TYPE_SINGLE:
                return "single";
            case Event.EVENT_TYPE_MONITOR:
                return "monitor";
            case Event.EVENT_TYPE_WARN:
                return "warn";
            default:
                return "unKnow";
        }
    }

}
