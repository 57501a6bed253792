package com.vivo.pay.bridge.melmera.bean;

/**
 * Popup entry with the same field set as MelmeRaModuleTypeBean but no card list.
 */
public class MelmeRaPopupItem {
    public int moduleType;
    public String title;
    public String skipLink;
    public String spm;
    public int sort;

    //构造函数
    public MelmeRaPopupItem(int moduleType, String title, String skipLink, String spm,int sort) {
        this.moduleType = moduleType;
        this.title = title;
        this.skipLink = skipLink;
        this.spm = spm;
        this.sort = sort;
    }


}
