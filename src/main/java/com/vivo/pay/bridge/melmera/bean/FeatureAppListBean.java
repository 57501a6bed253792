/*
 * Feature app entry with texts, style, a link and images. It nests module entries and
 * SubFeatureAppListBean children, which have the same fields plus moduleType and can nest further.
 */
package com.vivo.pay.bridge.melmera.bean;

import java.util.List;

public class FeatureAppListBean {
    public int subType;
    public String title;
    public String subTitle;
    public String spm;
    public String icon;
    public String type;
    public String style;
    public int style_int;
    public String link;
    public int linkType;
    public String appNo;
    public String btnText;
    public String picUrl;
    public String activityLabel;
    public List<ModuleListBean> moduleList;
    public List<SubFeatureAppListBean> subFeatureAppList;
}
