package com.vivo.pay.base.common.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class StringUtils {

    private static final String TAG = "StringUtils";

    /**
     * Returns "" for a null context, id 0, or a lookup failure, and never returns null.
     */
    public static String getStringResSafe(Context context, int id){
        if(context == null){
            LogUtil2.d(TAG, "context is null");
            return "";
        }
        if(id == 0){
            LogUtil2.d(TAG, "id == 0");
            return "";
        }
        String res;
        try {
            res = context.getString(id);
        } catch (Exception e) {
            res = "";
            LogUtil2.d(TAG, "error = " + e);
        }
        return res;
    }

    /**
     * Join the array with the specified {@code separator}.
     */
    public static String joinArray(String[] arrays, String separator) {
        String result = "";
        if (arrays != null && arrays.length != 0) {
            StringBuilder builder = null;
            for (String str : arrays) {
                if (builder == null) {
                    // The first element starts the builder, so no separator comes before it.
                    builder = new StringBuilder(str);
                } else {
                    builder.append(separator);
                    builder.append(str);
                }
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * Join the list with the specified {@code separator}.
     * Each element of the list will be wrapped by {@code wrapper}.
     */
    public static String joinListWrapped(List<? extends Object> list, String separator, String wrapper) {
        String result = "";
        if (list != null && !list.isEmpty()) {
            StringBuilder builder = null;
            for (Object obj : list) {
                if (builder == null) {
                    builder = new StringBuilder();
                } else {
                    builder.append(separator);
                }
                builder.append(wrapper);
                builder.append(obj.toString());
                builder.append(wrapper);
            }
            result = builder.toString();
        }
        return result;
    }

    /**
     * convert a string to int, if it is not a number return the default value
     * @param target target string to be converted
     * @param defaultValue the default value if it is not a number
     * @return the converted number, or default value
     */
    public static int parseIntOrDefault(String target, int defaultValue) {
        try {
            if (TextUtils.isEmpty(target)) {
                return defaultValue;
            }
            return Integer.parseInt(target);
        } catch (Exception e) {
            LogUtil2.e(TAG, "parseInt: error " + e.getMessage());
            return defaultValue;
        }
    }

}
