/*
 * The swipe module's endpoints of the backend stand-in (server.BackendServer): the user's transit
 * (member) cards with their activities, orders and consumption, and the station lookup of a swipe.
 * (The dictionary and config time are served by server.BaseEndpoints.) The data is kept the way the backend keeps it: uploaded
 * orders are stored and answered back as doubtful until confirmed, a consumption lowers the
 * card's balance and completes the card's next credit task (the task table of the data file), a station lookup is answered from the station table (stubs/server/data/swipe-backend.json)
 * by the station numbers sent or, for a tap, by the gate terminal and in/out sign of the trip record in
 * the HCI content sent. Banners are answered from the banner table of the same data file, the
 * groups of the card code and page asked for, and each banner's link is a page served here.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SwipeEndpoints implements BackendServer.Endpoints {

    /** The user's transit cards by aid. */
    private final Map<String, JSONObject> cards = new LinkedHashMap<>();
    /** Stations by station number: name, line, traffic type. */
    private final Map<String, String[]> stations = new LinkedHashMap<>();
    /** Station numbers by the gate terminal that writes the trip record. */
    private final Map<String, String> terminals = new LinkedHashMap<>();
    /** The consumption types answered, by "entry" / "exit". */
    private JSONObject consumptionTypes;
    /** Uploaded orders by order number. */
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    /** Banner groups: card code, page type and their banners. */
    private JSONArray banners;
    /** Credit tasks not yet completed, by card code in order: each consumption of a card completes its next task. */
    private final Map<String, List<JSONObject>> creditTasks = new LinkedHashMap<>();

    public SwipeEndpoints() {
        try {
            // the cards installed on the phone's secure element (host.SeStandIns), with the balance
            // the backend last knew (the card's own is the one on the SE)
            card("A0000006320101055800022058100000", "LNT", "Guangzhou transit", 1520);
            card("535A542E57414C4C45542E454E56", "SZT", "Shenzhen transit", 430);
            card("A0000006320101055800022058100101", "YCT", "Guangzhou metro", 1250);
            JSONObject data = new JSONObject(BackendServer.data("swipe-backend.json"));
            consumptionTypes = data.getJSONObject("consumptionTypes");
            banners = data.getJSONArray("banners");
            JSONArray tasks = data.getJSONArray("creditTasks");
            for (int i = 0; i < tasks.length(); i++) {
                creditTasks.computeIfAbsent(tasks.getJSONObject(i).getString("cardCode"), code -> new ArrayList<>())
                        .add(tasks.getJSONObject(i));
            }
            JSONArray list = data.getJSONArray("stations");
            for (int i = 0; i < list.length(); i++) {
                JSONObject station = list.getJSONObject(i);
                stations.put(station.getString("stationNo"), new String[]{station.getString("siteName"),
                        station.getString("lineNo"), station.getString("trafficType")});
                JSONArray gates = station.getJSONArray("terminals");
                for (int j = 0; j < gates.length(); j++) {
                    terminals.put(gates.getString(j), station.getString("stationNo"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void card(String aid, String cardCode, String name, long balance) throws Exception {
        cards.put(aid, new JSONObject().put("aid", aid).put("cardCode", cardCode).put("cardName", name)
                .put("cardNo", cardCode + "-0001").put("balance", balance).put("cardStatus", "20514"));
    }

    @Override
    public void register(BackendServer server) {
        server.route("/nfc/b/card/memberCards/list/v7", req -> {
            JSONArray list = new JSONArray();
            synchronized (this) {
                for (JSONObject card : cards.values()) {
                    list.put(card);
                }
            }
            return ok(list);
        });
        server.route("/nfc/b/card/activity/list/v1", req -> {
            String cardCode = req.params.get("cardCode");
            JSONArray list = new JSONArray();
            for (JSONObject card : cards.values()) {
                if (card.getString("cardCode").equals(cardCode)) {
                    list.put(new JSONObject().put("id", cardCode + "-ride").put("cardCode", cardCode)
                            .put("actDesc", card.getString("cardName") + " ride discount"));
                }
            }
            return ok(list);
        });
        server.route("/nfc/b/order/result/all/upload/v1", req -> {
            JSONArray uploaded = new JSONArray(req.params.getOrDefault("cards", "[]"));
            synchronized (this) {
                for (int i = 0; i < uploaded.length(); i++) {
                    JSONObject order = uploaded.getJSONObject(i);
                    orders.put(order.optString("orderNo", "order-" + orders.size()), order);
                }
            }
            return ok(null);
        });
        server.route("/nfc/b/order/doubt/list/v1", req -> {
            String cardCode = req.params.get("cardCode");
            JSONArray list = new JSONArray();
            synchronized (this) {
                for (JSONObject order : orders.values()) {
                    if (cardCode == null || cardCode.equals(order.optString("cardCode"))) {
                        list.put(order);
                    }
                }
            }
            return ok(list);
        });
        server.route("/nfc/b/card/consume/v1", req -> {
            String cardCode = req.params.get("cardCode");
            long amount = Long.parseLong(req.params.getOrDefault("consumeAmount", "0"));
            synchronized (this) {
                for (JSONObject card : cards.values()) {
                    if (card.getString("cardCode").equals(cardCode)) {
                        long balance = card.getLong("balance");
                        if (balance < amount) {
                            return fail("balance not enough");
                        }
                        card.put("balance", balance - amount);
                        JSONObject answer = new JSONObject().put("cardCode", cardCode).put("balance", balance - amount);
                        List<JSONObject> open = creditTasks.get(cardCode);
                        JSONObject task = open == null || open.isEmpty() ? null : open.remove(0);
                        if (task != null) {
                            answer.put("creditCode", "0").put("creditMsg", task.getString("creditMsg"))
                                    .put("creditUrl", task.optString("creditUrl"));
                        }
                        return ok(answer);
                    }
                }
            }
            return fail("card not found");
        });
        server.route("/nfc/b/basic/base/bannerHasTime/list/v1", req -> {
            JSONArray groups = new JSONArray();
            for (int i = 0; i < banners.length(); i++) {
                JSONObject group = banners.getJSONObject(i);
                if (group.getString("cardCode").equals(req.params.get("cardCode"))
                        && group.getString("pageType").equals(req.params.get("pageType"))) {
                    JSONArray list = new JSONArray();
                    for (int j = 0; j < group.getJSONArray("list").length(); j++) {
                        JSONObject banner = new JSONObject(group.getJSONArray("list").getJSONObject(j).toString());
                        banner.put("picUrl", System.getProperty(BackendServer.URL_PROPERTY) + "/" + banner.remove("pic"));
                        banner.put("picLink", System.getProperty(BackendServer.URL_PROPERTY) + "/" + banner.remove("link"));
                        list.put(banner.put("cardCode", group.getString("cardCode")).put("pageType", group.getString("pageType")));
                    }
                    groups.put(new JSONObject().put("cardCode", group.getString("cardCode")).put("bannerRespVos", list));
                }
            }
            return ok(new JSONObject().put("bannerListRespVos", groups));
        });
        // each banner's page, which a tap on the banner opens
        for (int i = 0; i < banners.length(); i++) {
            JSONArray list = banners.optJSONObject(i).optJSONArray("list");
            for (int j = 0; j < list.length(); j++) {
                String title = list.optJSONObject(j).optString("title");
                server.route(list.optJSONObject(j).optString("link"), req -> "<html><head><title>" + title
                        + "</title></head><body><h1>" + title + "</h1></body></html>");
            }
        }
        server.route("/nfc/b/card/station/get/v2", req -> {
            boolean exit = req.params.containsKey("outStationNo") && !req.params.get("outStationNo").isEmpty();
            String number = exit ? req.params.get("outStationNo") : req.params.get("entryStationNo");
            String record = number == null || number.isEmpty() ? tripRecord(req.params.get("hciContent")) : null;
            if (record != null && record.length() >= 80) {
                // the gate terminal (chars 10-22) locates the station, the sign (78-80) tells in from out
                number = terminals.get(record.substring(10, 22));
                exit = record.substring(78, 80).matches("02|04");
            }
            String[] station = number == null ? null : stations.get(number);
            if (station == null) {
                return fail("station not found");
            }
            return ok(new JSONObject().put("siteName", station[0]).put("lineNo", station[1])
                    .put("trafficType", station[2])
                    .put("consumptionType", consumptionTypes.getString(exit ? "exit" : "entry")));
        });
    }

    /**
     * The trip record (tag C1) of the HCI content a tap sends: tag 81 with the AID, tag 82 with the
     * event data, whose TLVs start after a 9-byte header; null when there is none.
     */
    private static String tripRecord(String hci) {
        if (hci == null || !hci.startsWith("81") || hci.length() < 4) {
            return null;
        }
        int at = 4 + 2 * Integer.parseInt(hci.substring(2, 4), 16);
        if (!hci.startsWith("82", at)) {
            return null;
        }
        int lengthByte = Integer.parseInt(hci.substring(at + 2, at + 4), 16);
        String data = hci.substring(at + 4 + (lengthByte > 0x80 ? 2 * (lengthByte - 0x80) : 0));
        for (int i = 18; i + 4 <= data.length(); ) {
            String tag = data.substring(i, i + 2);
            int length = 2 * Integer.parseInt(data.substring(i + 2, i + 4), 16);
            if (tag.equals("C1")) {
                return data.substring(i + 4, Math.min(data.length(), i + 4 + length));
            }
            i += 4 + length;
        }
        return null;
    }

    private static String ok(Object data) throws Exception {
        JSONObject body = new JSONObject().put("code", "0").put("msg", "success");
        if (data != null) {
            body.put("data", data);
        }
        return body.toString();
    }

    private static String fail(String msg) throws Exception {
        return new JSONObject().put("code", "1").put("msg", msg).toString();
    }
}
