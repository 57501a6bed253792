/*
 * Content payload holding detail and warning link strings, the warning text, and the list of
 * content sections.
 */
package com.vivo.pay.bridge.melmera.bean;

import java.util.List;

public class MelmeRaAppContentBean {
    public String melmeRaDetailUrl;//跳转
    public String melmeRaWarnUrl;//跳转深链or URL地址
    public String melmeRaWarn;    //提示语
    public List<ContentListBean> contentList;
}
