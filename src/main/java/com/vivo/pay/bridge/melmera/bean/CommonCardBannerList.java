/*
 * Wraps the per-card banner groups together with a bannerType value.
 */
package com.vivo.pay.bridge.melmera.bean;

import java.util.List;

public class CommonCardBannerList {
    public List<CardsBannerListRspInfosBean> bannerListRespVos;
    public String bannerType;
}
