package com.vivo.pay.bridge.http.entities;

/**
 * Banner entry; pushStartTime and pushEndTime default to the hours 0 and 24, so a missing field
 * means all day.
 */
public class CardsBannerRspInfosBean {
    public int                 viewType;//类型（限本业务）	1.不限 2.运营卡 3.交通卡
    public String pageType;//二级分类id
    public int shelfScope ;//0站外位 1站内位
    public int sortNo;//排列顺序，数字小排列在前
    public int showCycle=1;	//展示周期	1.一直 2.当天
    /**
     * 0 means the banner can be shown any number of times.
     */
    public int showCount ;	//展示次数	0表示无限， 大于0表示次数
    public int pushStartTime = 0;//推送开始时间段
    public int pushEndTime = 24;//推送结束时间段
    /**
     * -1 means the banner has not been shown yet.
     */
    public int shownCount = -1;//日志 用于判断 展示的日志
    public long lastShowTime = -1;//日志 用于判断 最后一次展示的时间
    public String picLink;//图片链接
    /**
     * Several card models are joined with '#'.
     */
    public String cardCode;//卡model	多个卡时采用#进行分割
    public int comeNeedShow;//	从推送过来是否需要展示
    public int swingSuccessShow;//刷单成功页需要展示
    public String taskId;//任务id
    public int activityType;
    public String title;//表示卡包位置实体	可表示主标题实体
    public String backColor;//背景色
    public String subTitle;//	副标题实体	可表示副标题实体
    public String headingColor;//标题颜色
    public String smallPicUrl;//	小图链接片地址	卡包图标url
    public String buttonText;//描述文本
    public String picUrl;//	大图片地址	轮播图url
    public int pos;//bannerInfo字段字符串分割之后的key值 卡包展示	卡包展示 bk类	1.频道页面 2.卡包app 3.三级界面 4.负一屏 5.传送门弹窗 6.push弹窗 7.push跳转 8.闪码角标
    public int linkType;
    public int position;//卡包位置
    public String picTxt;
    public int picLinkType;
    public   static final int LINK_TYPE_URL = 1;//跳转网页
    public   static final int LINK_TYPE_DEEPLINK = 2;//跳转应用
    public   static final int LINK_TYP_NUNLL = 4;//不跳转
}
