/*
 * Data holder for one banner entry in a content section: images, colors, texts, a link and its int
 * type, module type, position, taskId and spm. It has no behavior.
 */
package com.vivo.pay.bridge.melmera.bean;

public class BannerVoListBean {
    public String backColor;
    public String backPicUrl;
    public String buttonText;
    public String headingColor;
    public String link;
    public int linkType;
    public String picUrl;
    public String smallPicUrl;
    public String subTitle;
    public String title;
    public String picTxt;
    public int moduleType;
    public String position;
    public String taskId;
    public String foldPicUrl;
    public String spm;
}
