package com.vivo.pay.base.secard.constant;

/**
 * 一些常用的整数
 *
 */
public class MagicNum {

    /**
     * 数字10
     */
    public static final int NUM10 = 10;
    /**
     * 数字12
     */
    public static final int NUM12 = 12;
    /**
     * 数字16
     */
    public static final int NUM16 = 16;
    /**
     * 数字20
     */
    public static final int NUM20 = 20;
    /**
     * 数字22
     */
    public static final int NUM22 = 22;
    /**
     * 数字4
     */
    public static final int NUM4 = 4;
    /**
     * 数字8
     */
    public static final int NUM8 = 8;
    /**
     * 数字84
     */
    public static final int NUM84 = 84;
    /**
     * 数字46
     */
    public static final int NUM46 = 46;
    /**
     * 数字56
     */
    public static final int NUM56 = 56;
}
