package com.vivo.pay.bridge.mifare.http.entities;

/**
 * Transfer check data from the server. The isSameAccount flag is inverted (0 means the same
 * account), while the other int flags use 1 for yes.
 */
public class TransferServerData {

    /*
    * cardNo
    * */
    public String cardNo;

    /*
     * cplc
     * */
    public String cplc;

    /*
     *aid
     * */
    public String aid;

    public String openid;

    public String accountSuffix;

    public String cardPicUrl;

    /**
     * 操作码
     * */
    public String extInfo;

    /**
     * 卡来源 0 商户CUPS 1 其它
     * */
    public String cardSource;

    /**
     * 是否支持转移：0否 1是
     * */
    public int isSupportMove;

    /**
     * 目标手机是否支持当前软件版本：0否 1是
     * */
    public int isSupportAppVer;

    /**
     * 目标手机是否为支持机型：0否 1是
     * */
    public int isSupportModel;

    /**
     * 是否支持cplc
     * */
    public String isSupportCplc;

    /**
     * 是否同账号：0是 1否
     * */
    public int isSameAccount;
}
