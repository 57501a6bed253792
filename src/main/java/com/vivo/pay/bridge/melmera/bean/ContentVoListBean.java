/*
 * Single content item in a section: texts, style, a link and its int type, images, appNo, label
 * and spm.
 */
package com.vivo.pay.bridge.melmera.bean;

public class ContentVoListBean {
    public String title;
    public String subTitle;
    public String style;
    public String link;
    public int linkType;
    public String icon;
    public String picUrl;
    public String appNo;
    public String activityLabel;
    public String spm;
}
