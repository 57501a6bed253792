package com.vivo.pay.base.common.defaults;

/**
 * 对话框默认属性
 */
public class DialogDefaults {
    /**
     * 对话框默认数值
     */
    public static float defaultSize = 15.0f;

    /**
     * ROM version of OS 5, from which on the NFC share dialogs are shown without interception.
     */
    public static final float OS_FIVE_ROM_VERSION = 5.0f;
}
