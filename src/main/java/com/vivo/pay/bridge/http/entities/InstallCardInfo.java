/*
 * Models one card entry and lets shared display code read it through CardDisplayInfo. Most data
 * sits in public fields, including nested lists of banner, promotion and show-config beans. Raw
 * JSON string fields sit beside the parsed lists, and nothing here keeps the two in step. The
 * class and every nested bean are Serializable, so the whole object can travel in an Intent or
 * Bundle. The interface getters map to cardNo, aid, cardName and cardPicUrl, while the card type
 * and banner code are fixed values.
 */
package com.vivo.pay.bridge.http.entities;

import app.card.bridge.data.dto.CardDisplayInfo;

import android.content.Context;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 下载卡实体数据接口
 */
public class InstallCardInfo implements CardDisplayInfo,Serializable {
    public long lastHciTime;//上次删除或者安装操作HCI时间
    public String cardNo;//	String	是	卡唯一性的标识
    public String cardName;//	String	否	卡的名称描述字段
    public String cardUrl;//	String	否	卡的下载链接
    /**
     * The status is held as a String, so checks against these codes compare text, not numbers.
     */
    public String cardStatus;//	String	是	卡状态：未开通：20508 未下载：20510 已禁用：20511 已删除：20512 已下载：20513 已激活：20514 已启用：20515 已失效：20516
    /**
     * This field is separate from getCardType, which returns 1 whatever cardType holds, so code
     * that uses only the interface never sees this value.
     */
    public int cardType;//业务类型	0.公交卡 1.门禁卡 2.智能卡 3.碰一碰
    public String cardTag;//交行卡标签	标签id	标签文字	备注
    //001	001	"再享优惠"	brand
    //002	002	"免费"
    public String cardCode;//商户标识
    public String appCode;//业务应用标识
    public String cardPicUrl;//卡图片的下载链接
    public String startDate;//卡有效期开始时间
    public String endDate;//卡有效期截止时间
    public String aid;//卡的aid值,用于碰一碰
    public String orderNo;//卡开通订单号，用于碰一碰
    public String ordeTsmNo;//卡tsm订单号，用于碰一碰
    public String code;//返回码
    public String bizType;//业务商户标识
    public String msg;//返回码描述
    public String payChannel;//基线厂商编码 基线厂商扩展编码
    public String sptCities;//复合卡闪付卡上报checkin使用：普通卡和公共交通卡的所有城市
    public String skillsName;//复合卡闪付卡上报使用，且不同字段之间使用分号分割
    public String skillsUrl;//上报checkin使用：skillsName 对应的含义描述
    public String cardFaceNo;//对外展示的卡号
    public String cardCompanyName;//发卡公司
    public String cupsCompanyName;//发卡公司
    public String bannerInfo;//角标  卡包	卡包 bk类	1.卡包位 2.闪码角标 3.网点推荐	枚举值-icon角标	0.没有角标 1.热销 2.爆款 3.热点 4.推荐 5.限定 6.活动 7.消息 string-其它定制化内容
    public String hasRechargeProm;//cardCode,默认为1
    public String activityTag;//公交卡：cardCode,栏位 公交卡 返回规则：”0:活动描述1$1:活动描述$2:消息描述”
    public String promotionUrl;
    public String promotion;
    public String promotionInfoJson;
    public String openIsOnlyPartnerApp;//是否只能关联应用开卡 0可以    栏位 控制启封界面卡包跳转
    /**
     * The parsed list and its JSON string copy are independent public fields; assigning one leaves
     * the other unchanged.
     */
    public List<SwipeShowConfigListBean> swipeShowConfigList;//栏位 控制刷单界面
    public String swipeShowConfigListJson;
    public String comeFrom;
    public int isDefaultCard;//1标识圈提
    /**
     * Java starts this int at 0, which the code list maps to deletable, so an entry that never
     * sets it counts as deletable.
     */
    public int isAllowedDel;//	是否允许删除  0:允许删除1: 不可删除-运营卡。 2：不可删除-绑卡免密卡
    public int isAllowedShift;//是否允许切卡
    public int isSilentDownload;//是否静默下载
    public int stationShowSwitch;//栏位 网点增加展示控制开关
    /**
     * balance, balanceMin and balanceLimit are independent longs; nothing in this class keeps
     * balance between the other two.
     */
    public long balanceLimit;//栏位 余额上限
    public long balance;
    public long balanceMin;
    public String openShowConfigListJson;
    public long orderFee;
    public long cardFee;//	开卡费	交易进度控制
    public long rechargeFee;
    /**
     * banners and promotionJson appear in toString, printed through each bean's own toString, or
     * as null when unset; openShowConfigList and swipeShowConfigList are not printed.
     */
    public List<BannersBean> banners;//栏位 多banner显示
    public List<PromotionJson> promotionJson;//栏位  推广信息
    public List<OpenShowConfigListBean> openShowConfigList;//栏位 开卡展示栏位
    public int canUpgrade;
    public String upgradeTitle;
    public String cardCompanyNumber;
    public String showTransactionInfo;
    public String cardDetailUrl;
    public String openid;
    public String shortCardName;//卡短名称


    /**
     * Skips lastHciTime, cardType, cardTag, comeFrom, openIsOnlyPartnerApp, cardCompanyNumber and
     * both show-config lists, so those never appear in this string.
     */
    @Override
    public String toString() {
        return "InstallCardInfo{" +
                "cardNo='" + cardNo + '\'' +
                ", cardName='" + cardName + '\'' +
                ", cardUrl='" + cardUrl + '\'' +
                ", cardStatus='" + cardStatus + '\'' +
                ", cardCode='" + cardCode + '\'' +
                ", appCode='" + appCode + '\'' +
                ", cardPicUrl='" + cardPicUrl + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", aid='" + aid + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", ordeTsmNo='" + ordeTsmNo + '\'' +
                ", code='" + code + '\'' +
                ", bizType='" + bizType + '\'' +
                ", msg='" + msg + '\'' +
                ", payChannel='" + payChannel + '\'' +
                ", sptCities='" + sptCities + '\'' +
                ", skillsName='" + skillsName + '\'' +
                ", skillsUrl='" + skillsUrl + '\'' +
                ", cardFaceNo='" + cardFaceNo + '\'' +
                ", cardCompanyName='" + cardCompanyName + '\'' +
                ", cupsCompanyName='" + cupsCompanyName + '\'' +
                ", bannerInfo='" + bannerInfo + '\'' +
                ", hasRechargeProm='" + hasRechargeProm + '\'' +
                ", activityTag='" + activityTag + '\'' +
                ", promotion='" + promotion + '\'' +
                ", promotionUrl='" + promotionUrl + '\'' +
                ", promotionInfoJson='" + promotionInfoJson + '\'' +
                ", isDefaultCard=" + isDefaultCard +
                ", isAllowedDel=" + isAllowedDel +
                ", isAllowedShift=" + isAllowedShift +
                ", isSilentDownload=" + isSilentDownload +
                ", stationShowSwitch=" + stationShowSwitch +
                ", balanceLimit=" + balanceLimit +
                ", balance=" + balance +
                ", balanceMin=" + balanceMin +
                ", orderFee=" + orderFee +
                ", cardFee=" + cardFee +
                ", rechargeFee=" + rechargeFee +
                ", banners=" + banners +
                ", promotionJson=" + promotionJson +
                ", canUpgrade=" + canUpgrade +
                ", upgradeTitle='" + upgradeTitle + '\'' +
                ", cardNo=" + cardNo +
                ", cardFaceNo=" + cardFaceNo +
                ", showTransactionInfo=" + showTransactionInfo +
                ", cardDetailUrl=" + cardDetailUrl +
                ", shortCardName=" + shortCardName +
                ", openid=" + openid +
                '}';
    }

    /**
     * One name and value pair, n and v, both private and reached only through the setters and
     * getters. It has the same shape as OpenShowConfigListBean but is a separate type, so a list
     * of one cannot hold the other.
     */
    public static  class SwipeShowConfigListBean implements Serializable {
        /**
         * n : SPTCITY_TEXT_90
         * v : 示例文案
         */
        private String n;
        private String v;

        public void setN(String n) {
            this.n = n;
        }

        public void setV(String v) {
            this.v = v;
        }

        public String getN() {
            return n;
        }

        public String getV() {
            return v;
        }

        @Override
        public String toString() {
            return "OpenShowConfigListBean{" +
                    "n='" + n + '\'' +
                    ", v='" + v + '\'' +
                    '}';
        }
    }

    /**
     * Element type of openShowConfigList, with the same private n and v pair as the swipe bean.
     */
    public static  class OpenShowConfigListBean implements Serializable {
        /**
         * n : SPTCITY_TEXT_90
         * v : 示例文案
         */
        private String n;
        private String v;

        public void setN(String n) {
            this.n = n;
        }

        public void setV(String v) {
            this.v = v;
        }

        public String getN() {
            return n;
        }

        public String getV() {
            return v;
        }

        @Override
        public String toString() {
            return "OpenShowConfigListBean{" +
                    "n='" + n + '\'' +
                    ", v='" + v + '\'' +
                    '}';
        }
    }

    /**
     * Element type of promotionJson; actTag is a String, so numeric tags such as 1 arrive and
     * compare as text.
     */
    public static class PromotionJson implements Serializable {
        /**
         * promotion : AAA活动描述
         * promotionUrl : AAA原生跳转链接 AAA1 (用于栏位定义，展示在此区域出现的配置信息)
         * actTag : AAA角标如：1代表热销，2代表爆款等
         */
        private String promotion;
        private String promotionUrl;
        private String actTag;

        public void setPromotion(String promotion) {
            this.promotion = promotion;
        }

        public void setPromotionUrl(String promotionUrl) {
            this.promotionUrl = promotionUrl;
        }

        public void setActTag(String tag) {
            this.actTag = tag;
        }

        public String getPromotion() {
            return promotion;
        }

        public String getPromotionUrl() {
            return promotionUrl;
        }

        public String getActTag() {
            return actTag;
        }

        @Override
        public String toString() {
            return "PromotionJson{" +
                    "promotion='" + promotion + '\'' +
                    ", promotionUrl='" + promotionUrl + '\'' +
                    ", actTag='" + actTag + '\'' +
                    '}';
        }
    }

    /**
     * Element type of banners; position, linkType and sortNo are ints that read 0 when never set.
     */
    public static class BannersBean implements Serializable {

        private int position; //banner位置参数
        private String title;//banner 配置的文字描述
        private String link;  //跳转的banner的链接
        private int linkType;//1 跳转浏览器 2 跳转应用 3 跳转网点
        private String picUrl;//banner展示图片链接
        private String picLink;//banner图片跳转链接
        private int sortNo;//bannder 排序优先级

        public void setPosition(int position) {
            this.position = position;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setPicLink(String picLink) {
            this.picLink = picLink;
        }

        public void setSortNo(int sortNo) {
            this.sortNo = sortNo;
        }

        public int getPosition() {
            return position;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }

        public int getLinkType() {
            return linkType;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getPicLink() {
            return picLink;
        }

        public int getSortNo() {
            return sortNo;
        }

        @Override
        public String toString() {
            return "BannersBean{" +
                    "position=" + position +
                    ", title='" + title + '\'' +
                    ", link='" + link + '\'' +
                    ", linkType=" + linkType +
                    ", picUrl='" + picUrl + '\'' +
                    ", picLink='" + picLink + '\'' +
                    ", sortNo=" + sortNo +
                    '}';
        }
    }

    /**
     * Returns aid, the same value getCardKeyPrimary gives, so cards without an aid share a null
     * key.
     */
    @Override
    public String getAid() {
        return aid;
    }

    /**
     * Returns cardNo, not the display number cardFaceNo; getReportId returns the same value.
     */
    @Override
    public String getCardId() {
        return cardNo;
    }

    /**
     * The Context is ignored; both overloads return the raw cardName field, which stays null until
     * assigned.
     */
    @Override
    public String getCardName(Context context) {
        return cardName;
    }

    public String getCardName() {
        return cardName;
    }

    /**
     * Returns the constant "cards" for every instance, whatever its fields hold.
     */
    @Override
    public String getBannerCode() {
        return BUS_BANNER_CARD;
    }

    private static final String BUS_BANNER_CARD = "cards";

    /**
     * Returns 1 for every instance, so all cards of this class share one type through the
     * interface, while EidCardInfo returns 4.
     */
    @Override
    public int getCardType() {
        return 1;
    }

    /**
     * Returns the picture URL field directly, with no fallback when it is null.
     */
    @Override
    public String getCardPic() {
        return cardPicUrl;
    }

    @Override
    public String getCardKeyPrimary() {
        return aid;
    }



    /**
     * Same value as getCardId, so reporting and identification both use the one cardNo.
     */
    @Override
    public String getReportId() {
        return cardNo;
    }
}
