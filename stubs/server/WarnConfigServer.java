/*
 * The config server of the performance-warning SDK (com.vivo.warnsdk), an endpoint of the
 * backend stand-in (server.BackendServer) registered by server.SdkEndpoints; the real server can't
 * be had here. Like that server it keeps, per app package, the monitors the SDK is to run (data file
 * stubs/server/data/sdk-warn-config.json) and answers the SDK's config request (form parameters
 * strAppPackage, nSdkVersion...) with the config of the requesting package: the update interval,
 * the battery limit, the monitor list and the business-event black list. A package it holds no
 * config for gets an empty list. The SDK reaches it through the backend URL setting (nfc.backend.url).
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the whole app table once in the constructor, which throws IllegalStateException if the
 * data file can't be read or parsed; every answer then reports code 0, and a held app lacking a
 * field makes answer throw.
 */
public final class WarnConfigServer implements BackendServer.Route {

    /** The path of the SDK's config request. */
    public static final String PATH = "/v1/get.do";

    private final JSONObject apps;

    public WarnConfigServer() {
        try {
            apps = new JSONObject(BackendServer.data("sdk-warn-config.json")).getJSONObject("apps");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String answer(BackendServer.Request request) throws Exception {
        String pkg = request.params.get("strAppPackage");
        JSONArray data = new JSONArray();
        JSONObject app = pkg == null ? null : apps.optJSONObject(pkg);
        if (app != null) {
            data.put(new JSONObject()
                    .put("configInterval", app.getInt("configInterval"))
                    .put("batteryLowerLimit", app.getInt("batteryLowerLimit"))
                    .put("monitorList", app.getJSONArray("monitors"))
                    .put("monitorBlacklist", app.getJSONArray("businessBlacklist")));
        }
        return new JSONObject().put("code", 0).put("msg", "success").put("data", data).toString();
    }
}
