/*
 * The secure-element module's endpoints of the backend stand-in (server.BackendServer): the card lists of the backend
 * card-data sync that no other endpoint class serves (the pay identity of a device and its bank cards; the
 * transit cards and orders are served by server.SwipeEndpoints, the eID, door, car key and wallet
 * cards by server.CardsEndpoints). The lists come from the data file stubs/server/data/se-backend.json.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;


public final class SeEndpoints implements BackendServer.Endpoints {

    private final JSONArray bankCards;

    public SeEndpoints() {
        try {
            JSONObject data = new JSONObject(BackendServer.data("se-backend.json"));
            bankCards = data.getJSONArray("bankCards");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void register(BackendServer server) {
        server.route("/vivopay/b/user/getCplc/v1", req -> {
            String cplc = req.params.getOrDefault("cplc", "");
            // A phone with a known CPLC pays through its own SE (system 1); one without through
            // the cloud (system 2).
            return ok(new JSONObject().put("cplc", cplc).put("systems", cplc.isEmpty() ? "2" : "1"));
        });
        server.route("/vivopay/b/cards/list/v4", req -> {
            String cplc = req.params.getOrDefault("oldcplc", "");
            JSONArray list = new JSONArray();
            for (int i = 0; i < bankCards.length(); i++) {
                JSONObject card = bankCards.getJSONObject(i);
                String owner = card.optString("cplc");
                if ("*".equals(owner) || owner.equals(cplc)) {
                    list.put(new JSONObject(card.toString()).put("cplc", cplc));
                }
            }
            return ok(list);
        });
    }

    static String ok(Object data) throws Exception {
        return new JSONObject().put("code", "0").put("msg", "success").put("data", data).toString();
    }

    static String fail(String code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }
}
