package com.vivo.pay.base.common.defaults;

/**
 * 对话框默认属性
 */
public class DialogDefaults {
    /**
     * 对话框默认数值
     */
    public static float defaultSize = 15.0f;
}
