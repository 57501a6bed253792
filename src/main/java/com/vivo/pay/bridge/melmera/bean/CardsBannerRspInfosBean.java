/*
 * One card-page banner with display, link, placement and schedule fields. Some fields start with
 * set defaults, so an entry that leaves them out still has a full-day window and a cycle of 1.
 */
package com.vivo.pay.bridge.melmera.bean;

public class CardsBannerRspInfosBean{
    public int activityType;
    public String pageType;
    public int viewType;
    public String picUrl;
    public String smallPicUrl;
    public String title;
    public String subTitle;
    public String backColor;
    public int comeNeedShow;//默认0 不重刷  1 重刷
    public int swingSuccessShow;//默认0 不重刷  1 重刷
    public String picTxt;
    public String headingColor;
    public String buttonText;
    public int linkType; //跳转类型 1url 2deeplink
    public String picLink;
    public int position;
    public int sortNo;
    public String taskId;
    public String cardCode;
    public int showCount;
    /**
     * The defaults are a cycle of 1 and a window from 0 to 24, which the parsed data replaces when
     * it sets these fields.
     */
    public int showCycle = 1;
    public int pushStartTime = 0;  //单位小时
    public int pushEndTime = 24;   //单位小时
    public int shownCount = -1;    //默认-1表示未上报过
    public long lastShowTime = -1; //当前用于显示次数计算
    public int pos; //0 ，点被，非点被
    // 0为全部卡、指定的cardCode，1 为该大分类全部、-1 为该大分类非指定、指定卡，为负去掉绝对值为卡
    public int shelfScope;
    public int picLinkType;
    /**
     * Constant values for linkType; the value 4 is described by the comment below it.
     */
    public static final int LINK_TYPE_URL = 1;
    public static final int LINK_TYPE_DEEPLINK = 2;
    //没有跳转，只有埋点
    public static final int LINK_TYP_NUNLL = 4;
}
