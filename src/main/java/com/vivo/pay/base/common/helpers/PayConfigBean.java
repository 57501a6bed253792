/*
 * Parses a JSON object with four optional string fields, returning null when there is nothing
 * usable.
 */
package com.vivo.pay.base.common.helpers;

import android.text.TextUtils;

import com.google.gson.Gson;

public class PayConfigBean {
    public String first;
    public String second;
    public String third;
    public String fourth;

    public static PayConfigBean parse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        // Gson returns null for the literal "null", so the result is checked before the fields.
        PayConfigBean payConfigBean = new Gson().fromJson(jsonStr, PayConfigBean.class);
        if (payConfigBean == null) {
            return null;
        }
        // An object with none of the four fields, such as {}, is treated as no config; malformed
        // JSON throws from Gson instead.
        if (payConfigBean.first == null && payConfigBean.second == null
                && payConfigBean.third == null
                && payConfigBean.fourth == null) {
            return null;
        }
        return payConfigBean;
    }

}
