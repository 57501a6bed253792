/*
 * Recognizes one fixed application identifier by exact string comparison; any other value,
 * including null, yields false.
 */
package com.vivo.pay.base.secard.util;

import android.text.TextUtils;

public class SwipeAidHelper {
    /**
     * 是否是数字人民币的aid
     * @return true：是
     *          false：否
     */
    public static boolean isDcepAid(String aid) {
        if (TextUtils.equals("A000000044434550", aid)) {
            return true;
        } else {
            return false;
        }
    }
}
