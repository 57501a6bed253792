package com.vivo.warnsdk.task.net;

import com.vivo.warnsdk.task.BaseReportInfo;
import com.vivo.warnsdk.utils.BaseInfoUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One network request: its host, start time and duration, and the network it went over.
 */
public class NetReportInfo extends BaseReportInfo {

    /**
     * "mid" in both toJson and toMap. The two methods must keep the same keys.
     */
    public String messageId = "00000000";

    /**
     * The request's URL (its host is checked against the black lists).
     */
    public String host;

    public long startTime;

    public long duration;

    /**
     * The kind of network (see NetworkUtils.getCellularNetWork).
     */
    public String cellularNetwork;

    /**
     * 1 when a network was available, else 0.
     */
    public int networkAvailable;

    public NetReportInfo() {
        mEventId = "00003|118";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // "rt" is taken at serialisation, not when the request ran, so it differs between toJson
        // and toMap. A null host or net is left out of the JSON, because org.json drops null
        // values, while toMap keeps the key with a null value.
        return super.toJson()
                .put("mid", messageId)
                .put("rt", System.currentTimeMillis())
                .put("pn", BaseInfoUtils.getCurrentProcessName())
                .put("host", host)
                .put("st", startTime)
                .put("du", duration)
                .put("net", cellularNetwork)
                .put("na", networkAvailable);
    }

    @Override
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mid", messageId);
        map.put("rt", String.valueOf(System.currentTimeMillis()));
        map.put("pn", BaseInfoUtils.getCurrentProcessName());
        map.put("host", host);
        map.put("st", String.valueOf(startTime));
        map.put("du", String.valueOf(duration));
        map.put("net", cellularNetwork);
        map.put("na", String.valueOf(networkAvailable));
        return map;
    }
}
