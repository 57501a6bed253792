/*
 * Stand-in for the vendor request-signing library com.vivo.md5.Wave (native code on the phone, not on
 * any registry): signs a URL or a list of POST parameters with a keyed hash (HMAC-SHA256, hex) under a
 * key built into this stand-in, so the same input always gets the same signature.
 */
package com.vivo.md5;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Wave {

    private static final byte[] KEY = "md5-wave-stand-in".getBytes(StandardCharsets.UTF_8);

    private Wave() {
    }

    /** The signature of a GET URL. */
    public static String getM2(Context context, String url) {
        return sign(url == null ? "" : url);
    }

    /** The signature of POST parameters, joined in their order. */
    public static String getM2ForPost(Context context, List<String> params) {
        StringBuilder text = new StringBuilder();
        if (params != null) {
            for (String param : params) {
                text.append(param).append('&');
            }
        }
        return sign(text.toString());
    }

    private static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            StringBuilder out = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
