package com.evmerel.account.base.utils;

import android.content.Context;

import com.vivo.security.SecurityCipher;
import com.vivo.security.SecurityInit;

import java.util.HashMap;
import java.util.Map;

/**
 * The account SDK's optional request protection through the security SDK: when enabled, request
 * parameters are encrypted and responses decrypted; when disabled both pass unchanged.
 */
public final class SecurityWrap {

    private static volatile boolean sEnable;
    private static volatile boolean sInitSuccess;
    private static SecurityCipher sCipher;

    private SecurityWrap() {
    }

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static boolean isEnable() {
        return sEnable;
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    /** Initialises the security SDK once, when protection is on. */
    public static synchronized void init(Context context) {
        // Nothing happens while protection is off, so setEnable(true) must come first. After a
        // success later calls return at once; after a failure they retry.
        if (!sEnable || sInitSuccess) {
            return;
        }
        try {
            sInitSuccess = SecurityInit.initialize(context);
            sCipher = new SecurityCipher(context);
        } catch (Exception e) {
            sInitSuccess = false;
        }
    }

    public static HashMap<String, String> toSecurityMap(HashMap<String, String> params) throws Exception {
        // Params also pass unchanged when protection is on but no cipher exists (init() not run,
        // or initialize threw first).
        if (!sEnable || sCipher == null) {
            return params;
        }
        Map<String, String> encrypted = sCipher.aesEncryptPostParams(params);
        // Copied into a HashMap because the cipher returns a plain Map.
        return new HashMap<String, String>(encrypted);
    }

    public static String decryptResponse(String response) throws Exception {
        if (!sEnable || sCipher == null) {
            return response;
        }
        return sCipher.decryptResponse(response);
    }
}
