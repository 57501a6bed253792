package com.vivo.utils;

import android.text.TextUtils;

/**
 * Masks phone numbers and e-mail addresses for display.
 */
public final class EncrptUtils {

    private EncrptUtils() {
    }

    /** "13812345678" becomes "138****5678"; numbers too short to mask stay as they are. */
    public static String getSecretPhone(String phone) {
        // With 7 characters, 3 shown plus 4 shown would reveal everything, so shorter numbers stay
        // unmasked.
        if (TextUtils.isEmpty(phone) || phone.length() < 8) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** "alice@example.com" becomes "a***@example.com". */
    public static String getSecretEmail(String email) {
        // With no '@', or '@' first, there is no local part to mask; the first '@' is the one
        // used.
        if (TextUtils.isEmpty(email) || email.indexOf('@') < 1) {
            return email;
        }
        int at = email.indexOf('@');
        return email.charAt(0) + "***" + email.substring(at);
    }
}
