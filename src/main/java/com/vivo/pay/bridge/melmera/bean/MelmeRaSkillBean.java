/*
 * Skill data: texts, images, style, a link and its int type, appNo, label and spm. It has no
 * methods or defaults.
 */
package com.vivo.pay.bridge.melmera.bean;

/**
 * Skill entry, field-for-field like MelmeRaEventBean.
 */
public class MelmeRaSkillBean {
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
