/*
 * Lighter module model whose constructor sets the type, title, link, spm and sort. Its cardList is
 * not a constructor argument and stays null until it is assigned.
 */
package com.vivo.pay.bridge.melmera.bean;

import java.util.List;

public class MelmeRaModuleTypeBean {
    public int moduleType;
    public String title;
    public String skipLink;
    public String spm;
    public int sort;

    //构造函数
    public MelmeRaModuleTypeBean(int moduleType, String title, String skipLink, String spm,int sort) {
        this.moduleType = moduleType;
        this.title = title;
        this.skipLink = skipLink;
        this.spm = spm;
        this.sort = sort;
    }

    public List<MelmeRaHasCardBean> cardList;
}
