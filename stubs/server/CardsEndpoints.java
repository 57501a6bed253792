/*
 * The card modules' endpoints of the backend stand-in (server.BackendServer): door cards (Mifare), their
 * sector cipher data and their activation at the place the phone reports, car-key member cards,
 * campus cards (the student's fields sent encrypted with the phone's fixed key of the security SDK,
 * as the app decrypts them), the students' photos and doubtful orders, the eID card state and the
 * digital-currency wallet list. The data is kept here the way the backend keeps it: the wallet list
 * changes with the upload and remove calls, the door-card and eID records start from the user data
 * below. Also the bank's union authorization of the user, which the account exit cancels. The card
 * bag's modules (one per card kind, by module type) are the backend's catalogue for card bag version
 * melmeRa5; the door-card module shows the backend's video (show type 2).
 */
package server;

import com.vivo.ic.BaseLib;
import com.vivo.seckeysdk.SecurityKeyCipher;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class CardsEndpoints implements BackendServer.Endpoints {

    /** The user's door cards by uid: aid, name and status ("1" on the phone, "0" removed). */
    private final Map<String, JSONObject> doorCards = new LinkedHashMap<>();
    /** The car-key member cards offered per brand card code. */
    private final Map<String, JSONArray> memberCards = new LinkedHashMap<>();
    /** The user's campus cards and their doubtful orders. */
    private final JSONArray campusCards = new JSONArray();
    private final JSONArray campusOrders = new JSONArray();
    /** The students' photos (PNG, Base64) by schoolId/cardId. */
    private final Map<String, String> studentPhotos = new LinkedHashMap<>();
    /** The user's eID record. */
    private final JSONObject eid = new JSONObject();
    /** The user's digital-currency wallets by walletId + instAid. */
    private final Map<String, JSONObject> wallets = new LinkedHashMap<>();
    /** The card bag's module catalogue by bag version. */
    private final Map<String, JSONArray> cardBagModules = new LinkedHashMap<>();
    /** The phones a user (openid) has authorized for the bank's union payment. */
    private final Map<String, JSONArray> authorizations = new LinkedHashMap<>();

    public CardsEndpoints() {
        try {
            doorCard("04A1B2C3", "A000000632020101", "Home door", "1");
            doorCard("04D4E5F6", "A000000632020102", "Office door", "1");
            doorCard("04778899", "A000000632020103", "Old gym door", "0");
            // The home door card needs activation with the server (at the place the phone is at).
            doorCards.get("04A1B2C3").put("isEncrypted", "3");
            eid.put("appeidCode", "EID-APP-01").put("eidStatus", 1).put("userFamilyName", "L")
                    .put("cplc", "9F7F2A4790").put("expiredStatus", 0);
            campusCards.put(new JSONObject().put("aid", "A0000006320201C1").put("schoolId", "S-01")
                    .put("schoolName", "North College").put("sno", "2024001").put("studentName", "Lin")
                    .put("deptName", "Physics").put("cardId", "C-01").put("status", "1"));
            campusCards.put(new JSONObject().put("aid", "A0000006320201C2").put("schoolId", "S-02")
                    .put("schoolName", "South College").put("sno", "2024002").put("studentName", "Lin")
                    .put("deptName", "Maths").put("cardId", "C-02").put("status", "1"));
            studentPhotos.put("S-01/C-01", photo(24, 32, 0x3366CC));
            studentPhotos.put("S-02/C-02", photo(30, 40, 0xCC6633));
            campusOrders.put(new JSONObject().put("aid", "A0000006320201C2").put("orderNo", "O-77")
                    .put("bizType", "9").put("schoolId", "S-02").put("cardId", "C-02"));
            authorizations.put("openid-0001", new JSONArray().put("138****0001"));
            memberCards.put("0002", new JSONArray().put(new JSONObject().put("cardCode", "0002")
                    .put("cardName", "Digital car key").put("keyType", "1").put("vehicleBrand", "Brand 0002")));
            JSONArray modules = new JSONArray();
            String[] titles = {"Door cards", "Bus cards", "eID", "Bank cards", "Car keys", "Campus cards"};
            for (int i = 0; i < titles.length; i++) {
                modules.put(new JSONObject().put("moduleType", 101 + i).put("title", titles[i])
                        .put("showType", 1).put("spm", "m" + (101 + i)));
            }
            cardBagModules.put("melmeRa5", modules);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A student's photo: a plain image of the given size and colour, as PNG in Base64. */
    private static String photo(int width, int height, int rgb) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    /**
     * A campus card as the backend sends it: the student's fields only encrypted (field name +
     * "Encrypted"), with the phone's fixed key (the security SDK's), in Base64 without padding.
     */
    private static JSONObject encrypted(JSONObject card) throws Exception {
        JSONObject sent = new JSONObject(card.toString());
        SecurityKeyCipher cipher = SecurityKeyCipher.getInstance(BaseLib.getContext(), null);
        for (String field : new String[] {"studentName", "schoolName", "deptName", "sno"}) {
            byte[] secret = cipher.aesEncryptByFixed(((String) sent.remove(field)).getBytes(StandardCharsets.UTF_8));
            sent.put(field + "Encrypted", Base64.getEncoder().withoutPadding().encodeToString(secret));
        }
        return sent;
    }

    private void doorCard(String uid, String aid, String name, String status) throws Exception {
        doorCards.put(uid, new JSONObject().put("uid", uid).put("aid", aid).put("cardName", name)
                .put("cardStatus", status).put("cardSource", "1"));
    }

    @Override
    public void register(BackendServer server) {
        try {
            cardBagModules.get("melmeRa5").getJSONObject(0).put("showType", 2).put("playTime", 15)
                    .put("videoUrl", server.url() + "/cardbag/door-card.mp4");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.route("/nfc/b/door/card/list/v1", req -> {
            boolean all = "1".equals(req.params.get("isIncludeUnInstalled"));
            JSONArray list = new JSONArray();
            synchronized (this) {
                for (JSONObject card : doorCards.values()) {
                    if (all || "1".equals(card.getString("cardStatus"))) {
                        // The user's cards carry the openid of the user who asked.
                        list.put(new JSONObject(card.toString()).put("openid", req.params.getOrDefault("openid", "")));
                    }
                }
            }
            return ok(list);
        });
        server.route("/nfc/b/door/card/sector/list/v1", req -> {
            String challenge = req.params.get("challenge");
            if (challenge == null || challenge.isEmpty()) {
                return fail("challenge is empty");
            }
            String add = known(req.params.get("uidAddList"));
            String remove = known(req.params.get("uidRemoveList"));
            JSONObject data = new JSONObject();
            if (!add.isEmpty()) {
                data.put("cipherDataForAdd", challenge + "|" + add);
            }
            if (!remove.isEmpty()) {
                data.put("cipherDataForRemove", challenge + "|" + remove);
            }
            return ok(data);
        });
        server.route("/nfc/b/carkey/memberCards/list/v1", req -> {
            synchronized (this) {
                JSONArray cards = memberCards.get(req.params.get("cardCode"));
                return ok(cards == null ? new JSONArray() : cards);
            }
        });
        server.route("/nfc/b/basic/cardBag/app/list/v1", req -> {
            JSONArray modules = cardBagModules.get(req.params.get("bagVersion"));
            if (modules == null) {
                return fail("unknown bag version");
            }
            // Style 2 is the feature app that carries the card modules.
            JSONObject app = new JSONObject().put("title", req.params.get("dictKey")).put("style", "2")
                    .put("style_int", 2).put("appNo", req.params.getOrDefault("parentAppNo", ""))
                    .put("moduleList", modules);
            return ok(new JSONObject().put("featureAppList", new JSONArray().put(app)));
        });
        server.route("/nfc/b/door/crack/active/v1", req -> {
            String gps = req.params.getOrDefault("gps", "");
            synchronized (this) {
                JSONObject card = doorCards.get(req.params.getOrDefault("uid", ""));
                if (card == null) {
                    return new JSONObject().put("code", "20002").put("msg", "no such door card").toString();
                }
                if (gps.isEmpty()) {
                    return new JSONObject().put("code", "20004").put("msg", "location required").toString();
                }
                // The activation is kept with the place it was made at.
                card.put("activeGps", gps).put("activeAddress", req.params.getOrDefault("gpsAddress", ""));
            }
            return ok(new JSONObject());
        });
        server.route("/nfc/b/campus/card/list/v1", req -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < campusCards.length(); i++) {
                list.put(encrypted(campusCards.getJSONObject(i)));
            }
            return ok(list);
        });
        server.route("/nfc/b/campus/card/student/info/v1", req -> {
            String photo = studentPhotos.get(req.params.get("schoolId") + "/" + req.params.get("cardId"));
            return photo == null ? fail("no such student") : ok(new JSONObject().put("studentImg", photo));
        });
        server.route("/nfc/b/campus/order/doubt/list/v1", req -> ok(campusOrders));
        server.route("/nfc/b/eid/idcard/get/v1", req -> {
            synchronized (this) {
                return ok(new JSONObject(eid.toString()));
            }
        });
        server.route("/nfc/b/dcep/card/upload/v1", req -> {
            JSONObject wallet = new JSONObject();
            for (String key : new String[] {"walletId", "instAid", "walletInstNo", "org", "status", "contextId"}) {
                wallet.put(key, req.params.getOrDefault(key, ""));
            }
            wallet.put("walletStatus", wallet.remove("status"));
            synchronized (this) {
                wallets.put(req.params.get("walletId") + "/" + req.params.get("instAid"), wallet);
            }
            return ok(wallet);
        });
        server.route("/vivopay/b/cards/cancelAuthorization/v1", req -> {
            JSONArray phones;
            synchronized (this) {
                phones = authorizations.remove(req.params.getOrDefault("openid", ""));
            }
            if (phones == null) {
                return fail("no authorization");
            }
            return ok(new JSONObject().put("authorizationStatus", "0").put("authPhoneList", new JSONArray()));
        });
        server.route("/nfc/b/dcep/card/list/v1", req -> {
            synchronized (this) {
                return ok(new JSONObject().put("cardList", new JSONArray(wallets.values())));
            }
        });
        server.route("/nfc/b/dcep/card/remove/v1", req -> {
            JSONObject removed;
            synchronized (this) {
                removed = wallets.remove(req.params.get("walletId") + "/" + req.params.get("instAid"));
            }
            return removed == null ? fail("no such wallet") : ok(removed);
        });
    }

    /** The uids of the comma list that belong to the user's door cards, in the same form. */
    private synchronized String known(String uids) {
        StringBuilder out = new StringBuilder();
        if (uids != null) {
            for (String uid : uids.split(",")) {
                if (doorCards.containsKey(uid.trim())) {
                    out.append(out.length() == 0 ? "" : ",").append(uid.trim());
                }
            }
        }
        return out.toString();
    }

    static String ok(Object data) throws Exception {
        return new JSONObject().put("code", "0").put("msg", "success").put("data", data).toString();
    }

    static String fail(String msg) throws Exception {
        return new JSONObject().put("code", "1").put("msg", msg).toString();
    }
}
