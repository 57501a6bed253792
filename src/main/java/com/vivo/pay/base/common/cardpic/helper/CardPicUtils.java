/*
 * Static helpers for card pictures: lenient integer parsing, dp-to-pixel conversion, a check of an
 * image URL against a fixed set, and replacement of a colour's alpha byte.
 */
package com.vivo.pay.base.common.cardpic.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

public class CardPicUtils {
    public static int parseIntOrDefault(String str, int defaultValue) {
        // Null, blank and unparsable input all give defaultValue; whitespace is trimmed, so " 42 "
        // parses to 42.
        if (str == null || str.trim().isEmpty()) return defaultValue;
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float dpToPx(float dp, Context context) {
        // Scales by the display density of the context's resources, e.g. 8dp at density 2.0 gives
        // 16px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static boolean isKnownCardImage(String cardImg) {
        // TextUtils.equals accepts null, so a null cardImg just returns false.
        return TextUtils.equals("https://images.example/wallet/nfc-platform-upload/9f7c8130-21a6-11f0-8c4b-b56d2f7df7e9.png", cardImg) ||
                TextUtils.equals("https://images.example/wallet/nfc-platform-upload/b81f9290-21a6-11f0-9f11-9d3e961c4bdf.png", cardImg) ||
                TextUtils.equals("https://files.example/qEiqKoT2I4DBQpyI/37272e30-2a45-11f0-8409-91d6c374ce2e.png", cardImg) ||
                TextUtils.equals("https://images.example/wallet/nfc-platform-upload/d5fada40-21a6-11f0-90ba-d958080d1c7b.png", cardImg) ||
                TextUtils.equals("https://images.example/wallet/nfc-platform-upload/56607630-21a8-11f0-a73e-bf5bb7cc2485.png", cardImg) ||
                TextUtils.equals("https://images.example/wallet/nfc-platform-upload/ca55a4e0-21ab-11f0-9794-c55bde59a243.png", cardImg) ||
                TextUtils.equals("https://images.example/wallet/nfc-platform-upload/8a2e7060-23d9-11f0-a02d-c7f443ac9bd4.png", cardImg)
                ;
    }

    public static int setColorAlpha(int color, int alpha) {
        // Keeps the RGB bits and puts alpha in the top byte, e.g. 0xFF112233 with alpha 0x80 gives
        // 0x80112233; only alpha's low 8 bits survive the shift.
        return (color & 0xFFFFFF) | (alpha << 24);
    }
}
