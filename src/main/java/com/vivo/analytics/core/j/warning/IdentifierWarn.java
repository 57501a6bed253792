/*
 * Round-trips three identifier flags through a stored JSON string. setFlags fills the fields, and
 * getType writes them as JSON booleans for DbWarnSource to keep. toEvents parses each stored
 * string back, treating missing flags as false, into one event per entity.
 */
package com.vivo.analytics.core.j.warning;

import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event2.WarnEntity;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.warn.DbWarnSource;
import com.vivo.analytics.core.warn.WarnEvent;
import com.vivo.analytics.core.warn.WarnEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Records which of the oaid, vaid and aaid flags were set, under event id "00010|065". It always
 * uses appId "0" and the WarnEmitter singleton.
 */
public class IdentifierWarn extends DbWarnSource {
    private static final String TAG = "IdentifierWarn";
    private boolean oaidFlag = false;
    private boolean vaidFlag = false;
    private boolean aaidFlag = false;
    private static final String OAID_KEY = "oaid";
    private static final String VAID_KEY = "vaid";
    private static final String AAID_KEY = "aaid";

    private IdentifierWarn(WarnEmitter manager) {
        super(manager, true, "0", "00010|065");
    }

    public static IdentifierWarn create() {
        return new IdentifierWarn(WarnEmitter.getInstance());
    }

    /**
     * The flags stay on the instance until the next call, and all three are false before any call.
     */
    public IdentifierWarn setFlags(boolean oaidFlag, boolean vaidFlag, boolean aaidFlag) {
        this.oaidFlag = oaidFlag;
        this.vaidFlag = vaidFlag;
        this.aaidFlag = aaidFlag;
        return this;
    }
    @Override
    protected String getType() {
        JSONObject jsp = new JSONObject();
        try {
            jsp.put(OAID_KEY, oaidFlag);
            jsp.put(VAID_KEY, vaidFlag);
            jsp.put(AAID_KEY, aaidFlag);
        } catch (Exception e) {
            // On a failure the keys already added are still returned.
            if (DLog.fileLogEnabledAny) {
                DLog.e(TAG, "toJsonString()", e);
            }
        }
        return jsp.toString();
    }

    /**
     * A stored string that is not valid JSON is skipped, and logged when file logging is on, so
     * fewer events than entities can come back.
     */
    @Override
    protected List<Event> toEvents(List<WarnEntity> entities) {
        int size = entities.size();
        List<Event> events = new ArrayList<>(size);
        for (WarnEntity ent : entities) {
            try {
                String value = ent.getWarnParams();
                JSONObject jsp = new JSONObject(value);
                boolean oaidFlag = jsp.optBoolean(OAID_KEY, false);
                boolean vaidFlag = jsp.optBoolean(VAID_KEY, false);
                boolean aaidFlag = jsp.optBoolean(AAID_KEY, false);
                events.add(buildEvent(oaidFlag, vaidFlag, aaidFlag));
            } catch (Exception e) {
                if (DLog.fileLogEnabledAny) {
                    DLog.e(TAG, "toWarnEvent()", e);
                }
            }
        }

        return events;
    }

    /**
     * Only true flags become keys, so with all three false the event carries an empty map.
     */
    private WarnEvent buildEvent(boolean oaidFlag, boolean vaidFlag, boolean aaidFlag) {
        Map<String, String> map = new HashMap<>(4);
        if (oaidFlag) {
            map.put(OAID_KEY, "");
        }
        if (vaidFlag) {
            map.put(VAID_KEY, "");
        }
        if (aaidFlag) {
            map.put(AAID_KEY, "");
        }
        return WarnEvent.create("00010|065", map);
    }
}
