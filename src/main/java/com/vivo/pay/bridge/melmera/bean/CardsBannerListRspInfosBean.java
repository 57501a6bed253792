/*
 * Groups the banner entries that share one cardCode value.
 */
package com.vivo.pay.bridge.melmera.bean;

import java.util.List;

public class CardsBannerListRspInfosBean {
    public List<CardsBannerRspInfosBean> bannerRespVos;
    public String cardCode;
}
