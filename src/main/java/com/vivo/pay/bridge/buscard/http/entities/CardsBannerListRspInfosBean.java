package com.vivo.pay.bridge.buscard.http.entities;

import com.vivo.pay.bridge.http.entities.CardsBannerRspInfosBean;

import java.util.List;

/**
 * Banner list for one card code.
 */
public class CardsBannerListRspInfosBean {
    public String cardCode;
    public List<CardsBannerRspInfosBean> bannerRespVos;
}
