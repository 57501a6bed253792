/*
 * Part se's endpoints of the backend stand-in (server.BackendServer): the card lists the backend
 * card-data sync reads (installed transit cards, their doubtful orders and the upload of the phone's
 * card states, the bank cards of a device and its pay identity, the car keys). The lists start from
 * the data file stubs/server/data/se-backend.json and change with the upload calls, as a backend's
 * do.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SeEndpoints implements BackendServer.Endpoints {

    /** The user's transit cards by AID. */
    private final Map<String, JSONObject> busCards = new LinkedHashMap<>();
    private final JSONArray doubtOrders;
    private final JSONArray bankCards;
    private final JSONArray carKeys;

    public SeEndpoints() {
        try {
            JSONObject data = new JSONObject(BackendServer.data("se-backend.json"));
            JSONArray cards = data.getJSONArray("busCards");
            for (int i = 0; i < cards.length(); i++) {
                busCards.put(cards.getJSONObject(i).getString("aid"), cards.getJSONObject(i));
            }
            doubtOrders = data.getJSONArray("doubtOrders");
            bankCards = data.getJSONArray("bankCards");
            carKeys = data.getJSONArray("carKeys");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void register(BackendServer server) {
        server.route("/nfc/b/card/memberCards/list/v7", req -> {
            synchronized (this) {
                return ok(new JSONArray(busCards.values()));
            }
        });
        server.route("/nfc/b/order/doubt/list/v1", req -> {
            String cardCode = req.params.getOrDefault("cardCode", "");
            JSONArray list = new JSONArray();
            for (int i = 0; i < doubtOrders.length(); i++) {
                JSONObject order = doubtOrders.getJSONObject(i);
                if (cardCode.isEmpty() || cardCode.equals(order.optString("cardCode"))) {
                    list.put(order);
                }
            }
            return ok(list);
        });
        server.route("/nfc/b/order/result/all/upload/v1", req -> {
            String cards = req.params.get("cards");
            if (cards == null || cards.isEmpty()) {
                return fail("1", "cards is empty");
            }
            JSONArray uploaded = new JSONArray(cards);
            int known = 0;
            synchronized (this) {
                for (int i = 0; i < uploaded.length(); i++) {
                    JSONObject card = uploaded.getJSONObject(i);
                    JSONObject kept = busCards.get(card.optString("aid"));
                    if (kept != null) {
                        // The phone reports the card's state; the backend keeps the latest one.
                        for (String key : new String[] {"cardStatus", "balance", "lastHciTime"}) {
                            if (card.has(key)) {
                                kept.put(key, card.get(key));
                            }
                        }
                        known++;
                    }
                }
            }
            return ok(new JSONObject().put("updated", known));
        });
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
        server.route("/nfc/b/carkey/memberCards/list/v1", req -> {
            String cardCode = req.params.getOrDefault("cardCode", "");
            JSONArray list = new JSONArray();
            for (int i = 0; i < carKeys.length(); i++) {
                JSONObject key = carKeys.getJSONObject(i);
                if (cardCode.isEmpty() || cardCode.equals(key.optString("cardCode"))) {
                    list.put(key);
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
