/*
 * Maps a card status code to its display string from StringIds resources, with an empty string for
 * codes that have no text.
 */
package com.vivo.pay.base.common.util;

import android.content.Context;

import com.vivo.pay.base.common.StringIds;

/**
 * 卡状态工具
 */
public class CardStatusTextUtils {

    /**
     * 获取对应的状态文案
     * @param context 上下文
     * @param status 状态码
     * @return 状态文案
     */
    public static String getStatusText(Context context, String status){
        if(status == null || status.equals("")) {
            return "";
        }
        // Only "2" to "5" have text; any other code, such as "1", falls through to an empty
        // string. A non-null context is needed only when one of these four codes matches.
        switch (status) {
            case "2": {
                return context.getString(StringIds.cardStatus2Text);
            }
            case "3": {
                return context.getString(StringIds.cardStatus3Text);
            }
            case "4": {
                return context.getString(StringIds.cardStatus4Text);
            }
            case "5": {
                return context.getString(StringIds.cardStatus5Text);
            }
        }
        return "";
    }
}
