/*
 * Reuses its parent's trace-event parsing unchanged but sends the parsed event for immediate
 * reporting instead of delayed reporting.
 */
package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.VivoTracker;

public class ImmediateTraceCommand extends TraceEventCommand {
    
    public ImmediateTraceCommand(Context context, OnCommandExcuteCallback callback) {
        super(context, callback);
    }
    
    @Override
    public void execute() {
        VivoTracker.onImmediateEvent(traceEvent);
    }
    
}
