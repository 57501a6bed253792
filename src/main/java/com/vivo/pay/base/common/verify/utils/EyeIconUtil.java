package com.vivo.pay.base.common.verify.utils;

/**
 * Icons of the show/hide toggle at the end of a password field.
 */
public class EyeIconUtil {

    /**
     * Shown while the password is visible.
     */
    public static int getEyeOpenDrawableRes() {
        return com.vivo.nfcbaseapp.R.drawable.verify_eye_open;
    }

    /**
     * Shown while the password is hidden.
     */
    public static int getEyeClosedDrawableRes() {
        return com.vivo.nfcbaseapp.R.drawable.verify_eye_closed;
    }
}
