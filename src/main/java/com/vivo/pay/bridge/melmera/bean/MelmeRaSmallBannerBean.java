package com.vivo.pay.bridge.melmera.bean;

/**
 * Small banner data. It has no foldPicUrl, unlike MelmeRaBannerBean.
 */
public class MelmeRaSmallBannerBean {
    public String picUrl;
    public String backPicUrl;
    public String link;
    public int linkType;
    public String title;
    public String subTitle;
    public String headingColor;
    public String backColor;
    public String buttonText;
    public String picTxt;
    public String smallPicUrl;
    public int moduleType;
    public String position;
    public String taskId;  //任务id 用作上报
    public String spm;
}
