/*
 * Names the integer codes for car key RKE items as function, status and action ids. Function ids
 * put their hex digits in the name. ACTION_ID_50 and ACTION_ID_51 instead name the decimal values
 * of 0x32 and 0x33.
 */
package com.vivo.pay.bridge.carkey.config;

public class CarkeyRkeConstant {
    /**
     * Function ids come in blocks that share all but the last hex digit, for example 0x0130 to
     * 0x0137, a run of eight. Gaps such as 0x0004 or 0x0013 have no name.
     */
    public static final int FUCTION_ID_0001 = 0x0001;
    public static final int FUCTION_ID_0002 = 0x0002;
    public static final int FUCTION_ID_0003 = 0x0003;

    public static final int FUCTION_ID_0010 = 0x0010;
    public static final int FUCTION_ID_0011 = 0x0011;
    public static final int FUCTION_ID_0012 = 0x0012;

    public static final int FUCTION_ID_0100 = 0x0100;
    public static final int FUCTION_ID_0101 = 0x0101;
    public static final int FUCTION_ID_0102 = 0x0102;

    public static final int FUCTION_ID_0110 = 0x0110;
    public static final int FUCTION_ID_0111 = 0x0111;
    public static final int FUCTION_ID_0112 = 0x0112;

    public static final int FUCTION_ID_0120 = 0x0120;
    public static final int FUCTION_ID_0121 = 0x0121;
    public static final int FUCTION_ID_0122 = 0x0122;

    public static final int FUCTION_ID_0130 = 0x0130;
    public static final int FUCTION_ID_0131 = 0x0131;
    public static final int FUCTION_ID_0132 = 0x0132;
    public static final int FUCTION_ID_0133 = 0x0133;
    public static final int FUCTION_ID_0134 = 0x0134;
    public static final int FUCTION_ID_0135 = 0x0135;
    public static final int FUCTION_ID_0136 = 0x0136;
    public static final int FUCTION_ID_0137 = 0x0137;

    public static final int FUCTION_ID_0140 = 0x0140;
    public static final int FUCTION_ID_0141 = 0x0141;

    /**
     * Status and action ids both start at 0 and overlap in their low values, so a bare number
     * doesn't show which set it belongs to.
     */
    public static final int STATUS_ID_0 = 0x00;
    public static final int STATUS_ID_1 = 0x01;
    public static final int STATUS_ID_2 = 0x02;

    public static final int ACTION_ID_0 = 0x00;
    public static final int ACTION_ID_1 = 0x01;
    public static final int ACTION_ID_2 = 0x02;
    /**
     * Named in decimal: 0x32 is 50 and 0x33 is 51, unlike the hex-named ids above.
     */
    public static final int ACTION_ID_50 = 0x32;
    public static final int ACTION_ID_51 = 0x33;
}
