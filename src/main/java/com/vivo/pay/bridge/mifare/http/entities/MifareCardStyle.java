/*
 * A selectable card cover option that holds its cover address in cardColor. getUri parses that
 * address for display, and clone produces a new option that is not selected.
 */
package com.vivo.pay.bridge.mifare.http.entities;

import android.net.Uri;
import android.text.TextUtils;

public class MifareCardStyle {

    public String cardColor;
    public String cardState;
    public String cardValue;
    public boolean isSelected;

    public MifareCardStyle() {
    }

    /**
     * 获取卡的颜色
     * 如果卡的颜色为空，则返回 null，否则返回卡的颜色的 Uri
     *
     * @return 卡的颜色
     */
    public Uri getUri() {
        // Both null and empty strings yield null here, so callers must handle a missing Uri.
        if (TextUtils.isEmpty(cardColor)) {
            return null;
        }
        return Uri.parse(cardColor);
    }

    public MifareCardStyle(String cardColor) {
        this.cardColor = cardColor;
        this.isSelected = false;
    }

    /**
     * 克隆当前对象，创建一个新的 MifareCardStyle 实例，并使用当前对象的颜色初始化该实例。
     *
     * @return 克隆的 MifareCardStyle 实例
     */
    @Override
    public MifareCardStyle clone() {
        // Copies only cardColor. cardState and cardValue are left null, and isSelected becomes
        // false.
        return new MifareCardStyle(this.cardColor);
    }

    @Override
    public String toString() {
        // cardState and cardValue are not included in this text.
        return "MifareCardStyle{"
                + "cardColor='" + cardColor + '\''
                + ", isSelected=" + isSelected
                + '}';
    }
}
