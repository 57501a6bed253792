/*
 * Module item whose constructor sets all four fields at once. The fields stay public and mutable
 * after construction, and sort holds an ordering value.
 */
package com.vivo.pay.bridge.melmera.bean;

public class MelmeRaItem {
    public int moduleType;
    public String title;
    public String skipUrl;
    public int sort;

    public MelmeRaItem(int moduleType, String title, String skipUrl, int sort) {
        this.moduleType = moduleType;
        this.title = title;
        this.skipUrl = skipUrl;
        this.sort = sort;
    }
}
