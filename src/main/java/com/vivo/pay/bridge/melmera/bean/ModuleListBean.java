package com.vivo.pay.bridge.melmera.bean;

/**
 * Module fields as sent by the server. These match MelmeRaModuleBean except for sort and cardList.
 */
public class ModuleListBean {
    public int moduleType;
    public String title;
    public String subTitle;
    public String spm;
    public String taskId;
    public String skipLink;
    public String skipLinkType;
    public int showType;
    public String picUrl;
    public String videoUrl;
    public int playTime;
    public String traitOne;
    public String traitTwo;
    public String traitThree;
    public String traitFour;
    public String traitPicOne;
    public String traitPicTwo;
    public String traitPicThree;
    public String traitPicFour;
    public String pageLabel;
    public String picTxt;
}
