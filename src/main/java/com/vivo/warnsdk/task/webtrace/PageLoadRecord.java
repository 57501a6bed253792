/*
 * Holds one page load's timing and error figures and turns them into a JSON object, which starts
 * from the base class's fields, or a string map, both under short keys for reporting. A record can
 * also be rebuilt from the JSON it produces; this carries a page url into the JavaScript bridge
 * and back. The keys added here do not carry cacheStart, cacheEnd or timestamp; cacheStart and
 * cacheEnd only feed the derived cacheCost and startDelay.
 */
package com.vivo.warnsdk.task.webtrace;

import com.vivo.warnsdk.task.BaseReportInfo;
import com.vivo.warnsdk.utils.LogX;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PageLoadRecord extends BaseReportInfo {

    /**
     * Raw cache marks; a stored record's cacheEnd minus cacheStart becomes cacheCost, e.g. 1200 -
     * 1000 = 200.
     */
    public long cacheStart;
    public long cacheEnd;
    public long timestamp;

    public String monitorId = "00000008";
    public String loadUrl;
    public long cacheCost;
    public long startDelay;
    public long dnsTime;
    public long tcpTime;
    public long sslTime;
    public long firstByteTime;
    public long responseTime;
    public long domTime;
    public long firstPaintTime;
    public long domReadyTime;
    public long loadTime;

    public int errorType;
    public String errorMessage;

    public PageLoadRecord() {
        mEventId = "00003|118";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return super.toJson()
                .put("mid", monitorId)
                .put("lu", loadUrl)
                .put("ct", cacheCost)
                .put("lut", startDelay)
                .put("dns", dnsTime)
                .put("tcp", tcpTime)
                .put("ssl", sslTime)
                .put("tfb", firstByteTime)
                .put("rt", responseTime)
                .put("dom", domTime)
                .put("fpt", firstPaintTime)
                .put("dr", domReadyTime)
                .put("load", loadTime)
                .put("et",errorType)
                .put("em",errorMessage);
    }

    @Override
    public HashMap<String, String> toMap() {
        HashMap<String, String> data = new HashMap<>();
        data.put("mid", monitorId);
        data.put("lu", loadUrl);
        data.put("ct", String.valueOf(cacheCost));
        data.put("lut", String.valueOf(startDelay));
        data.put("dns", String.valueOf(dnsTime));
        data.put("tcp", String.valueOf(tcpTime));
        data.put("ssl", String.valueOf(sslTime));
        data.put("tfb", String.valueOf(firstByteTime));
        data.put("rt", String.valueOf(responseTime));
        data.put("dom", String.valueOf(domTime));
        data.put("fpt", String.valueOf(firstPaintTime));
        data.put("dr", String.valueOf(domReadyTime));
        data.put("load", String.valueOf(loadTime));
        data.put("et",String.valueOf(errorType));
        // String.valueOf turns a null message into the text "null", while loadUrl above is stored
        // as is and may be null.
        data.put("em",String.valueOf(errorMessage));
        return data;
    }

    /**
     * Reads the fields back from toJson output; monitorId is not read and keeps its default.
     */
    public PageLoadRecord(String json) {
        mEventId = "00003|118";
        try {
            JSONObject data = new JSONObject(json);
            // getString throws when "lu" is missing, and the catch then leaves every later field
            // at zero or null, since they are read after it.
            loadUrl = data.getString("lu");
            cacheCost = data.optLong("ct");
            startDelay = data.optLong("lut");
            dnsTime = data.optLong("dns");
            tcpTime = data.optLong("tcp");
            sslTime = data.optLong("ssl");
            firstByteTime = data.optLong("tfb");
            responseTime = data.optLong("rt");
            domTime = data.optLong("dom");
            firstPaintTime = data.optLong("fpt");
            domReadyTime = data.optLong("dr");
            loadTime = data.optLong("load");
            errorType = data.optInt("et");
            // optString yields an empty string rather than null when "em" is absent.
            errorMessage = data.optString("em");
        } catch (Exception e) {
            LogX.e("", e);
        }
    }
}
