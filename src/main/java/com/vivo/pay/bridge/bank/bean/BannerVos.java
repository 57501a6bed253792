/*
 * Gson model of one banner or ad slot: images, title, link, link-type codes, order, position and
 * button text.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class BannerVos {
    @SerializedName("picLink")
    public String picLink;
    /**
     * picLinkType pairs with picLink, and linkType pairs with link; both types are int codes whose
     * values are not defined in this class.
     */
    @SerializedName("picLinkType")
    public int picLinkType;
    @SerializedName("picUrl")
    public String picUrl;
    @SerializedName("smallPicUrl")
    public String smallPicUrl;
    @SerializedName("title")
    public String title;
    @SerializedName("link")
    public String link;
    //标识广告位上从左到右的顺序值
    @SerializedName("sortNo")
    public int sortNo;
    @SerializedName("position")
    public int position;
    @SerializedName("linkType")
    public int linkType;
    @SerializedName("picTxt")
    public String picTxt;
    @SerializedName("taskId")
    public String taskId;
    @SerializedName("buttonText")
    public String buttonText;
}
