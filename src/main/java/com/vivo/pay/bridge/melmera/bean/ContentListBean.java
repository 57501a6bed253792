/*
 * One content section: subtype and style codes, an appNo, and its lists of banner and content
 * entries.
 */
package com.vivo.pay.bridge.melmera.bean;

import java.util.List;

public class ContentListBean {
    public int subType;
    public int style_int;
    public String appNo;
    public List<BannerVoListBean> bannerVo;
    public List<ContentVoListBean> contentVo;
}
