/*
 * Event entry data: texts, images, style, a link with its int type, appNo, activity label and spm.
 * It has no methods.
 */
package com.vivo.pay.bridge.melmera.bean;

public class MelmeRaEventBean {
    public String title;
    public String subTitle;
    public String picUrl;
    public String style;
    public String link;
    public String icon;
    public int linkType;
    public String appNo;
    public String activityLabel;
    public String spm;
}
