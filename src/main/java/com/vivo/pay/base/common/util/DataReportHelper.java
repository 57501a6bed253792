/*
 * Logs analytics events and forwards them to DataReporter only after reporting is switched on. The
 * flag starts false, so events are only logged until setReportEnabled(true) is called.
 */
package com.vivo.pay.base.common.util;

import java.util.Map;

public class DataReportHelper {

    private static boolean reportEnabled;

    public static void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
    }

    public static void reportEvent(String eventID, Map<String, String> params){
        // The start time is the current epoch time in milliseconds as a decimal string, sent with
        // a fixed "0" argument.
        String startTime = Long.toString(System.currentTimeMillis());
        LogUtil2.d("NFCDataReport", "eventId: " + eventID);
        LogUtil2.d("NFCDataReport", "startTime: " + startTime);
        if (reportEnabled) {
            DataReporter.sendSingleEvent(eventID, startTime, "0", params);
        }
    }

    /**
     * @param eventID 事件ID
     */
    public static void reportTraceEvent(String eventID, Map<String, String> params, int traceEvent){
        LogUtil2.d("NFCDataReport", "eventId: " + eventID);
        LogUtil2.d("NFCDataReport", "traceEvent: " + traceEvent);
        if (reportEnabled) {
            DataReporter.sendTraceEvent(eventID, params, traceEvent);
        }
    }

}
