/*
 * The base library's endpoints of the backend stand-in (server.BackendServer): the app dictionary and the
 * time it last changed, which the config sync reads. The dictionary comes from the data file
 * stubs/server/data/base-backend.json; the config time is the dictionary's update time.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BaseEndpoints implements BackendServer.Endpoints {

    private final long dictTime;
    private final JSONArray dicts;

    public BaseEndpoints() {
        try {
            JSONObject data = new JSONObject(BackendServer.data("base-backend.json"));
            dictTime = data.getLong("dictTime");
            dicts = data.getJSONArray("dicts");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void register(BackendServer server) {
        server.route("/nfc/b/basic/base/time/last/v1", req -> ok(new JSONObject().put("dictTime", dictTime), dictTime));
        server.route("/nfc/b/basic/base/appDict/list/v1", req -> ok(dicts, dictTime));
    }

    private static String ok(Object data, long lastUpdateTime) throws Exception {
        return new JSONObject().put("code", "0").put("msg", "success").put("lastUpdateTime", lastUpdateTime)
                .put("data", data).toString();
    }
}
