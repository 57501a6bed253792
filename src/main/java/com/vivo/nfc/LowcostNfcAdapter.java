/*
 * Sends wallet-card commands to the NFC service as JSON requests through invokeComm and turns the
 * JSON replies into DeviceConfig results. Each command method builds a request with a "method"
 * name, usually a "pkg" value and, for commands taking an argument, a "data_req" string, then
 * hands it to parseResponse. parseResponse maps the reply's statusCode to level, dataResp to name
 * and isRetry to enabled, and falls back to fixed negative levels when the reply is empty or
 * processing fails. syncWalletNfcCard and getNfccDieID call invokeComm directly instead: the first
 * only logs the reply, and the second returns one string field from it.
 */
package com.vivo.nfc;

import android.text.TextUtils;

import com.vivo.nfc.config.DeviceConfig;
import com.vivo.pay.base.common.util.LogUtil2;

import org.json.JSONObject;

public class LowcostNfcAdapter {

    /**
     * Volatile so that a thread skipping the lock in getInstance sees a fully constructed
     * instance, not a partly published one.
     */
    private volatile static LowcostNfcAdapter instance = null;

    private LowcostNfcAdapter() {
    }

    /**
     * Double-checked locking: the unlocked check avoids synchronizing once the instance exists,
     * and the second check inside the lock stops two racing threads from each creating one.
     */
    public static LowcostNfcAdapter getInstance() {
        if (instance == null) {
            synchronized (LowcostNfcAdapter.class) {
                if (instance == null) {
                    instance = new LowcostNfcAdapter();
                }
            }
        }
        return instance;
    }

    /**
     * Never throws, because every failure path, including reply parsing, yields a DeviceConfig.
     * Missing keys take the optX defaults, so a reply of {} gives level -1000, enabled false and
     * name "", while {"statusCode":0,"isRetry":true,"dataResp":"x"} gives level 0, enabled true
     * and name "x".
     */
    private static DeviceConfig parseResponse(JSONObject request) {
        try {
            final String responseJson = VivoNfcAdapter2.getInstance().invokeComm(request);
            DeviceConfig.Builder builder;
            // A null or empty reply is reported as level -998 with enabled true, kept separate
            // from the -999 used when an exception is caught.
            if (TextUtils.isEmpty(responseJson)) {
                builder = DeviceConfig.builder();
                builder.setLevel(-998);
                builder.setEnabled(true);
                return builder.build();
            }
            JSONObject response = new JSONObject(responseJson);
            final boolean retry = response.optBoolean("isRetry");
            int statusCode = response.optInt("statusCode",-1000);
            final String resp = response.optString("dataResp");
            DeviceConfig.Builder builder2 = DeviceConfig.builder();
            builder2.setLevel(statusCode);
            builder2.setName(resp);
            builder2.setEnabled(retry);
            return builder2.build();
        } catch (Exception e) {
            DeviceConfig.Builder builder3 = DeviceConfig.builder();
            builder3.setLevel(-999);
            builder3.setEnabled(true);
            return builder3.build();

        }
    }

    /**
     * Fire-and-forget: the reply is only logged, and any exception is logged and swallowed, so
     * callers get no signal of failure.
     */
    public void syncWalletNfcCard(String number) {
        try {
            JSONObject request = new JSONObject();
            request.put("pkg", "com.vivo.wallet");
            request.put("method", "syncWalletNfcCard");
            request.put("data_req", number);

            LogUtil2.d("LowcostNfcAdapter", "syncWalletNfcCard: params = " + request);
            final String responseJson = VivoNfcAdapter2.getInstance().invokeComm(request);
            LogUtil2.e("LowcostNfcAdapter", "syncWalletNfcCard: result = " + responseJson);
        } catch (Exception e) {
            LogUtil2.e("LowcostNfcAdapter", "syncWalletNfcCard: Exception = " + e.getMessage());
        }
    }

    public DeviceConfig activateCard(String serviceIdentity) {
        try {
            JSONObject request = new JSONObject();
            request.put("pkg", "com.vivo.wallet");
            request.put("method", "active_v_card");
            request.put("data_req", serviceIdentity);
            // parseResponse catches its own exceptions, so the catch below is reached only if
            // building the request throws.
            return parseResponse(request);
        } catch (Exception e) {
            LogUtil2.e("LowcostNfcAdapter", "activateCard: " + e);
            DeviceConfig.Builder builder = DeviceConfig.builder();
            builder.setLevel(-999);
            return builder.build();
        }
    }

    public DeviceConfig deactivateCard() {
        try {
            JSONObject request = new JSONObject();
            request.put("pkg", "com.vivo.wallet");
            request.put("method", "deactive_v_card");
            return parseResponse(request);
        } catch (Exception e) {
            LogUtil2.e("LowcostNfcAdapter", "activateCard: " + e);
            DeviceConfig.Builder builder = DeviceConfig.builder();
            builder.setLevel(-999);
            return builder.build();
        }
    }

    /**
     * Unlike the other command methods, its fallback on a request-building failure also sets
     * enabled true, matching the error result from parseResponse.
     */
    public DeviceConfig deleteMultiVCard(String mafl) {
        try {
            JSONObject request = new JSONObject();
            request.put("pkg", "com.vivo.wallet");
            request.put("method", "delete_multi_v_card");
            request.put("data_req", mafl);
            return parseResponse(request);
        } catch (Exception e) {
            LogUtil2.e("LowcostNfcAdapter", "deleteMultiVCard: Exception = " + e.getMessage());
            DeviceConfig.Builder builder = DeviceConfig.builder();
            builder.setLevel(-999);
            builder.setEnabled(true);
            return builder.build();
        }
    }

    public DeviceConfig forceSyncMultiVCard(String cardInfo) {
        try {
            JSONObject request = new JSONObject();
            request.put("pkg", "com.vivo.wallet");
            request.put("method", "force_sync_multi_v_card");
            request.put("data_req", cardInfo);
            return parseResponse(request);
        } catch (Exception e) {
            LogUtil2.e("LowcostNfcAdapter", "forceSyncMultiVCard: Exception = " + e.getMessage());
            DeviceConfig.Builder builder = DeviceConfig.builder();
            builder.setLevel(-999);
            return builder.build();
        }
    }

    /**
     * Returns the reply's "result" field, or an empty string when the reply is empty, lacks that
     * field or any step throws; this request carries no "pkg" key.
     */
    public String getNfccDieID() {
        try {
            JSONObject request = new JSONObject();
            request.put("method", "getNfccDieID");
            final String responseJson = VivoNfcAdapter2.getInstance().invokeComm(request);
            LogUtil2.e("LowcostNfcAdapter", "getNfccDieID: result = " + responseJson);
            return TextUtils.isEmpty(responseJson) ? "" : new JSONObject(responseJson).optString("result");
        } catch (Exception e) {
            LogUtil2.e("LowcostNfcAdapter", "getNfccDieID: Exception = " + e.getMessage());
            return "";
        }
    }


    public DeviceConfig getActivatedCardUid() {
        try {
            JSONObject request = new JSONObject();
            request.put("pkg", "com.vivo.wallet");
            request.put("method", "get_activated_GSCYula_cardUid");
            return parseResponse(request);
        } catch (Exception e) {
            LogUtil2.e("LowcostNfcAdapter", "getCurrActivate: Exception = " + e);
            DeviceConfig.Builder builder = DeviceConfig.builder();
            builder.setLevel(-999);
            return builder.build();
        }
    }

    public DeviceConfig initY2MSecure() {
        try {
            JSONObject request = new JSONObject();
            request.put("pkg", "com.vivo.wallet");
            request.put("method", "Y2M_Secure_Initialize");
            return parseResponse(request);
        } catch (Exception e) {
            LogUtil2.e("LowcostNfcAdapter", "y2MSecureInitialize: Exception = " + e.getMessage());
            DeviceConfig.Builder builder = DeviceConfig.builder();
            builder.setLevel(-999);
            return builder.build();
        }
    }
}
