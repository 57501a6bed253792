/*
 * Result codes and report type names shared by the callback classes. CallbackRegistry drops codes
 * above CODE_BASE and accepts only the first four report types.
 */
package com.vivo.analytics.core.lifecycle.callback;

import com.vivo.analytics.Callback;

public interface ReportConstants extends Callback {
    int CODE_BASE = 1000;
    int CODE_STEP_1 = 1001;
    int CODE_STEP_2 = 1002;
    int CODE_STEP_3 = 1003;
    int CODE_EXTENDED = 2000;

    String INIT = "init";
    String MANUAL_REPORT = "manualReport";
    String ON_DELAY_EVENT = "onDelayEvent";
    String ON_IMMEDIATE_EVENT = "onImmediateEvent";
    String DELAY_REPORT = "delayReport";
    String LIMIT_REPORT = "limitReport";
    String UPLOAD_DELAY_CONTINUE = "uploadDelayContinue";
    String UPLOAD_DELAY_SCHEDULE = "uploadDelaySchedule";
}
