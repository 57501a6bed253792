package com.vivo.pay.base.secard.constant;

/**
 * 一些二进制的常用十六进制数字
 *
 */
public class MagicHexNum {

    /**
     * 16进制表示的0
     */
    public static final int HEX00 = 0;
    /**
     * 16进制表示的10（十进制16）
     */
    public static final int HEX10 = 16;
    /**
     * 16进制表示1F（十进制31）
     */
    public static final int HEX1F = 31;
    /**
     * 16进制表示20（十进制32）
     */
    public static final int HEX20 = 32;
    /**
     * 16进制表示40（十进制64）
     */
    public static final int HEX40 = 64;
    /**
     * 61 16进制（十进制97）
     */
    public static final int HEX61 = 97;
    /**
     * 6C 16进制（十进制108）
     */
    public static final int HEX6C = 108;
}
