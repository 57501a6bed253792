/*
 * Nested feature app entry: the fields of FeatureAppListBean plus moduleType. It can hold its own
 * subFeatureAppList, so the data forms a tree as deep as the data makes it, and code walking it
 * must handle a null list at each level.
 */
package com.vivo.pay.bridge.melmera.bean;

import java.util.List;

public class SubFeatureAppListBean {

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
    public int moduleType;
}
