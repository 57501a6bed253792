package com.vivo.pay.base.common.util;

import android.text.TextUtils;

import java.io.File;

/**
 * Checks of a door card's custom style, which is kept as an image file on the device.
 */
public class CardColorUtils {

    /**
     * Whether the card's style file exists.
     */
    public static boolean isValidColor(String cardColor) {
        // The value is a file path. A deleted file counts as invalid, just like an empty path.
        return !TextUtils.isEmpty(cardColor) && new File(cardColor).exists();
    }
}
