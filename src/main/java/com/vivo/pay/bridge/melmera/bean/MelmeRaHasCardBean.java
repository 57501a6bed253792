/*
 * Card shown in a module: status, ids, images, names, school and aid, a cardNo string, a skip
 * link, the validity end, and cover fields. All fields are public and mutable and have no
 * defaults. cardStatus is a string code, so compare it as text.
 */
package com.vivo.pay.bridge.melmera.bean;

public class MelmeRaHasCardBean{
    public String logoUrl;
    public String cardStatus;//默认"" 1-正常 2-删除 3-锁定 4-异常
    public String cardId;
    public String cardPicUrl;
    public int moduleType;
    public String schoolId;
    public String cardName;
    public String spm;
    public String aid;
    public String title;
    public String cardSubName;
    //cardNo 用于二维码实时刷新的二维码
    public String cardNo;
    public String skipLink;
    public String validEndTime;

    //以下字段用于复刻卡应绑卡上传参数
    public String blackCoverUrl;
    public String grayCoverUrl;
    public String allDayCoverUrl;
    public String morningCoverUrl;
    public int isSelfCover;
    public String coverNo;
    public String coverFontColor;
    public int isSilentDownload; //1：是
}
