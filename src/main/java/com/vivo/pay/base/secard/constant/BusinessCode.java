/*
 * Holds plain business codes: the currency, service package names, transaction types, and the
 * numeric states for applet installation and activation.
 */
package com.vivo.pay.base.secard.constant;

/**
 * 业务常量
 *
 */
public class BusinessCode {

    /**
     * 156 is the ISO 4217 numeric code for the Chinese yuan.
     */
    public static final int CURRENCY_CODE_RMB = 156;
    public static final String PKG_OMA = "org.selvovex.openmobileapi.service";
    public static final String PKG_OMA_P = "com.android.se";
    // 交易类型 1：充值，2：消费
    public static final String TRANSACTION_TOPUP = "1";
    /**
     * Transaction types are strings, not ints, so compare them with equals. The install and active
     * states both reuse 0 and 1.
     */
    public static final String TRANSACTION_CONSUME = "2";

    // 0:applet没有安装
    public static final int APPLET_NO_LOADINSTALL = 0;
    // 1:applet已安装
    public static final int APPLET_HAVE_INSTALLED = 1;

    // 0:applet没有激活
    public static final int APPLET_NO_ACTIVE = 0;
    // 1:applet已激活
    public static final int APPLET_HAVE_ACTIVED = 1;

    // 2:applet已个人化
    public static final int APPLET_HAVE_PERSONALIZED = 2;

}
