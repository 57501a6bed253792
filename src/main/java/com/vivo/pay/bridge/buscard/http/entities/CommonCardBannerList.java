/*
 * Pairs a banner type string with a list of per-card banner groups.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import java.util.List;

public class CommonCardBannerList {
    public String bannerType;
    public List<CardsBannerListRspInfosBean> bannerListRespVos;

}
