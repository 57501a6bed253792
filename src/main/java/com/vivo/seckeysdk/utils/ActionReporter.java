/*
 * Turns a secure-key outcome into one vendor collector event. Mode, attempt, return code and an
 * optional detail become string parameters, sent under id 213 with the action code as text and the
 * current time. reportBytes is the shortcut for a failed decryption, and getActionName maps action
 * codes to readable names.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;

import java.util.HashMap;

/**
 * Reports the outcome of secure-key operations through the vendor collector
 * ({@link VivoReporter}); where the phone has none, reports are dropped.
 */
public final class ActionReporter {

    private ActionReporter() {
    }

    public static void report(Context context, int mode, int attempt, int action, int ret) {
        report(context, mode, attempt, action, ret, null);
    }

    public static void report(Context context, int mode, int attempt, int action, int ret, String detail) {
        // A null context or a missing collector instance ends the call without sending anything.
        VivoReporter reporter = context == null ? null : VivoReporter.getInstance(context);
        if (reporter == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mode", String.valueOf(mode));
        params.put("attempt", String.valueOf(attempt));
        params.put("ret", String.valueOf(ret));
        if (detail != null) {
            params.put("detail", detail);
        }
        long now = System.currentTimeMillis();
        reporter.reportEvent("213", String.valueOf(action), now, now, params);
    }

    /** Reports a failed decryption with the start of the package that failed. */
    public static void reportBytes(Context context, int mode, int ret, byte[] data) {
        // Attempt 99 and action 21313 (aesDecrypt) are fixed. The package is cut by truncateTo80
        // and encoded as URL-safe Base64, and a null package sends no detail.
        String detail = data == null ? null : HashEncoder.encode(AppSignUtils.truncateTo80(data));
        report(context, mode, 99, 21313, ret, detail);
    }

    public static String getActionName(int action) {
        switch (action) {
            case 21310:
                return "appSign";
            case 21312:
                return "aesEncrypt";
            case 21313:
                return "aesDecrypt";
            case 21314:
                return "rsaEncrypt";
            case 21315:
                return "rsaDecrypt";
            case 21316:
                return "sign";
            case 21317:
                return "signatureVerify";
            case 21320:
                return "collectData";
            case 21321:
                return "signFast";
            case 21322:
                return "signatureVerifyFast";
            // Any code outside the ten listed, such as 21311, comes back as its decimal text.
            default:
                return String.valueOf(action);
        }
    }
}
