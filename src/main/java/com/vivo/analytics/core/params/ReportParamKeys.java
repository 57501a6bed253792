/*
 * Key strings for the report payload: top-level fields such as common, appId and data, per-event
 * fields such as event_id and params, session timing fields and extension keys.
 */
package com.vivo.analytics.core.params;

public interface ReportParamKeys {
    String COMMON = "common";
    String APP_ID = "appId";
    String USER_ID = "userid";
    String REPORT_TYPE = "report_type";
    String NON = "non";
    String DATA = "data";
    /**
     * Shares its string with DeviceParamKeys.ID_LIST_KEY, just as COMMON and APP_ID match their
     * namesakes there.
     */
    String ID_LIST = "idList";

    String NT = "nt";
    String NN = "nn";
    String EVENT_TIME = "event_time";
    String EVENT_ID = "event_id";
    String PARAMS = "params";
    String SESSION = "session";
    String SEN = "sen";
    String START_TIME = "start_time";
    String DURATION = "duration";
    String TASKS = "tasks";
    String INTERCEPT_PIERCE = "intercept_pierce";
    String PRE_PARAMS = "preparams";
    String TRACE_ID = "trace_id";
    String TR = "tr";
    String EVENT_TYPE = "event_type";
    String INDEX = "index";

    String V_COM = "v_com";
    String EXT = "ext";

    String FOREGROUND = "foreground";
}
