/*
 * Banner data: images including a fold variant, colors, texts, a link and its int type, module
 * type and position. The taskId and spm strings are carried along with them.
 */
package com.vivo.pay.bridge.melmera.bean;

public class MelmeRaBannerBean {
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
    public String foldPicUrl;
    public int moduleType;
    public String position;
    public String taskId;//任务id 用作上报
    public String spm; //spm 位置标识 用作上报
}
