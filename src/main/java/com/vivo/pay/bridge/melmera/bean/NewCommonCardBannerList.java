/*
 * Pairs a flat list of banner entries with a bannerType value.
 */
package com.vivo.pay.bridge.melmera.bean;

import java.util.List;

public class NewCommonCardBannerList {
    public List<CardsBannerRspInfosBean> cardsBannerRspInfosBean;
    public String bannerType;
}
