/*
 * Picks one of the bundled bank card background images at random and returns its asset URL; the
 * two AU constants point to the same image.
 */
package com.vivo.pay.base.common.resource;

import app.device.LogUtils;

public class BankCardBgPicker {

    private static final CardBackground AU_BACKGROUND_1 = new CardBackground("file:///android_asset/bank-bg/bank_card_style_au.png");
    private static final CardBackground AU_BACKGROUND_2 = new CardBackground("file:///android_asset/bank-bg/bank_card_style_au.png");
    private static final CardBackground CU_BACKGROUND = new CardBackground("file:///android_asset/bank-bg/bank_card_style_cu.png");
    private static final CardBackground GOLD_BACKGROUND = new CardBackground("file:///android_asset/bank-bg/bank_card_style_gold.png");

    public static String randomBackground() {
        String bgUrl = AU_BACKGROUND_1.url;
        // Math.random() lies in [0,1), so the value lies in [1,4) and the cast gives 1, 2 or 3
        // with about equal odds. For example, 0.5 gives 2.5, which truncates to 2 and selects the
        // CU background.
        int i = (int) (Math.random() * 3 + 1);
        LogUtils.logInfo("BankCardUtils", "RandomBg" + i);
        switch (i) {
            case 1:
                bgUrl = AU_BACKGROUND_2.url;
                break;
            case 2:
                bgUrl = CU_BACKGROUND.url;
                break;
            case 3:
                bgUrl = GOLD_BACKGROUND.url;
                break;
        }
        return bgUrl;
    }
}
