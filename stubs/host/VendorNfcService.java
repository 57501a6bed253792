/*
 * Stand-in for the phone's vendor NFC service, which can't be had here: the system "nfc" binder
 * (android.nfc.INfcAdapter plus the vendor's getNfcAdapterVendorInterface) and the "vivo" vendor
 * interface it hands out (com.vivo.nfc.VivoNfcAdapter). It records what the app tells it (the NFC
 * switch, dialog events, card switches, RF and listen modes, virtual door cards) and answers the app's queries
 * from that state. Installed by host.CardsStandIns.
 */
package host;

import android.nfc.INfcAdapter;
import android.os.IBinder;
import android.os.IInterface;

import com.vivo.nfc.VivoNfcAdapter;

import org.json.JSONObject;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Holds one shared instance whose public fields are its state. The proxy registered as the "nfc"
 * service returns that instance for getNfcAdapterVendorInterface("vivo"). loadValue logs each JSON
 * request and answers it according to its "method". A door-card sync goes through only when its
 * cipher quotes the challenge from the latest Y2M_Secure_Initialize, and a successful sync clears
 * that challenge so each one serves once.
 */
public final class VendorNfcService extends VivoNfcAdapter.Stub {

    /** The vendor method the system NFC binder has on top of INfcAdapter. */
    public interface VendorNfcAdapter {
        IBinder getNfcAdapterVendorInterface(String vendor);
    }

    private static final VendorNfcService INSTANCE = new VendorNfcService();

    /** Every request the app sent through loadValue, in order. */
    public final List<JSONObject> requests = new ArrayList<>();
    /** Dialog resources by dialog id: {resType, resData, textData}. */
    public final Map<Integer, String[]> resources = new HashMap<>();
    /** Virtual door-card uids the NFC controller holds. */
    public final Set<String> doorCards = new LinkedHashSet<>();
    public boolean firstOpenNfc = true;
    public int firstOpenStyle = 1;
    public int paymentType = 1;
    /** The system NFC switch (android.nfc.NfcAdapter.STATE_*): off until the app turns it on. */
    public volatile int nfcState = android.nfc.NfcAdapter.STATE_OFF;
    public int activeType = -1;
    public String activeAid;
    public String activeVirtualCard = "";
    public String challenge;
    public boolean polling = true;
    public boolean passiveListen;
    public int swipeMode;
    public byte[] contactlessParameter = new byte[0];
    public final Map<String, String> config = new HashMap<>();

    private final Random random = new Random();

    private VendorNfcService() {
    }

    public static VendorNfcService get() {
        return INSTANCE;
    }

    /**
     * Registers the system "nfc" binder that hands out this vendor interface, through Robolectric's
     * service manager (reached by name: the stand-ins are built without the test libraries).
     */
    public static void install() throws ReflectiveOperationException {
        Object nfc = Proxy.newProxyInstance(VendorNfcService.class.getClassLoader(),
                new Class<?>[] {INfcAdapter.class, VendorNfcAdapter.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getNfcAdapterVendorInterface":
                            return "vivo".equals(args[0]) ? INSTANCE : null;
                        case "getState":
                            return INSTANCE.nfcState;
                        case "enable":
                            // The switch goes straight to STATE_ON, whereas the platform's NFC
                            // service passes through STATE_TURNING_ON first.
                            INSTANCE.nfcState = android.nfc.NfcAdapter.STATE_ON;
                            return Boolean.TRUE;
                        case "disable":
                            INSTANCE.nfcState = android.nfc.NfcAdapter.STATE_OFF;
                            return Boolean.TRUE;
                        case "asBinder":
                            // Gives no binder here, whereas a real IInterface returns the binder
                            // behind it.
                            return null;
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                        case "toString":
                            return "VendorNfcService";
                        default:
                            Class<?> type = method.getReturnType();
                            // Any other INfcAdapter call does nothing and answers false, 0 or
                            // null, where the platform's NFC service would act on it.
                            return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
                    }
                });
        Class.forName("org.robolectric.shadows.ShadowServiceManager")
                .getMethod("addBinderService", String.class, Class.class, IInterface.class)
                .invoke(null, "nfc", INfcAdapter.class, nfc);
    }

    /** The requests with the given method name. */
    public synchronized List<JSONObject> requests(String method) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject request : requests) {
            if (method.equals(request.optString("method"))) {
                list.add(request);
            }
        }
        return list;
    }

    @Override
    public synchronized String loadValue(String json) {
        try {
            JSONObject request = new JSONObject(json);
            requests.add(request);
            String method = request.optString("method");
            JSONObject reply = new JSONObject().put("code", 1).put("msg", "success");
            switch (method) {
                case "walletDialogShow":
                    if (request.optInt("dialogName") == 3) {
                        firstOpenNfc = false;
                    }
                    return reply.toString();
                case "getFirstOpenNfcStyle":
                    return reply.put("page_style", firstOpenStyle).toString();
                case "getFirstOpenNfcState":
                    return reply.put("isFirstOpenNfc", firstOpenNfc).toString();
                case "getWalletResource":
                    String[] resource = resources.get(request.optInt("dialogName"));
                    if (resource == null) {
                        return new JSONObject().put("code", 0).put("msg", "no resource").toString();
                    }
                    return reply.put("resType", resource[0]).put("resData", resource[1])
                            .put("textData", resource[2]).toString();
                case "getNfcLocation":
                    return new JSONObject().put("code", 0).put("msg", "no location").toString();
                case "getNfccDieID":
                    return new JSONObject().put("result", "NFCC-DIE-0001").toString();
                case "Y2M_Secure_Initialize":
                    challenge = String.format(Locale.ROOT, "%016X", random.nextLong());
                    return status(0, challenge);
                case "active_v_card":
                    activeVirtualCard = request.optString("data_req");
                    return status(0, activeVirtualCard);
                case "deactive_v_card":
                    activeVirtualCard = "";
                    return status(0, "");
                case "get_activated_GSCYula_cardUid":
                    return status(0, activeVirtualCard);
                case "force_sync_multi_v_card":
                    return syncDoorCards(request.optString("data_req"), true);
                case "delete_multi_v_card":
                    return syncDoorCards(request.optString("data_req"), false);
                default:
                    return reply.toString();
            }
        } catch (Exception e) {
            return "{\"code\":-1,\"msg\":\"" + e + "\"}";
        }
    }

    /**
     * Applies cipher data of the form "<challenge>|<uid,uid...>" made for the last challenge; any
     * other cipher is refused with a retryable status.
     */
    private String syncDoorCards(String cipher, boolean add) throws Exception {
        int bar = cipher.indexOf('|');
        if (challenge == null || bar < 0 || !cipher.substring(0, bar).equals(challenge)) {
            return new JSONObject().put("statusCode", 2).put("dataResp", "bad cipher").put("isRetry", true).toString();
        }
        for (String uid : cipher.substring(bar + 1).split(",")) {
            if (!uid.isEmpty()) {
                if (add) {
                    doorCards.add(uid);
                } else {
                    doorCards.remove(uid);
                }
            }
        }
        challenge = null;
        return status(0, "");
    }

    private static String status(int code, String data) throws Exception {
        return new JSONObject().put("statusCode", code).put("dataResp", data).put("isRetry", false).toString();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public synchronized boolean acquireLock(String aid, long delay) {
        config.put("walletDelay:" + aid, String.valueOf(delay));
        return true;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public synchronized boolean enableFeature(boolean enable) {
        config.put("dwp", String.valueOf(enable));
        return true;
    }

    @Override
    public synchronized int checkAccess(String pkg) {
        return paymentType;
    }

    @Override
    public synchronized boolean verifySignature(byte[] parameter) {
        contactlessParameter = parameter.clone();
        return true;
    }

    @Override
    public synchronized byte[] getRawData() {
        return contactlessParameter.clone();
    }

    @Override
    public synchronized void setTimeout(long time) {
        config.put("cardPageStart", String.valueOf(time));
    }

    @Override
    public synchronized int readIntProperty(String key, int def) {
        String value = config.get(key);
        return value == null ? def : Integer.parseInt(value);
    }

    @Override
    public synchronized void setOption(int type, String pkg) {
        activeType = type;
    }

    @Override
    public synchronized int invokeCommand(String key, String value) {
        config.put(key, value);
        return 0;
    }

    @Override
    public synchronized int queryOption(int type, String aid) {
        activeType = type;
        activeAid = aid;
        return 0;
    }

    @Override
    public synchronized void resetState() {
        activeType = -1;
        activeAid = null;
    }

    @Override
    public synchronized int getStatusCode(String data) {
        requests.add(new JSONObject(Map.of("method", "switchCardHCIEvent", "data", data)));
        return 0;
    }

    @Override
    public synchronized void storeValue(String value, String pkg) {
        swipeMode = Integer.parseInt(value);
    }

    @Override
    public synchronized boolean applyFlag(boolean enable) {
        passiveListen = enable;
        return true;
    }

    @Override
    public synchronized void setPolling(boolean enable) {
        polling = enable;
    }
}
