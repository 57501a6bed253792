/*
 * Serializable pair of a title and an appNo, so it can be put into an Intent or Bundle as a
 * Serializable extra.
 */
package com.vivo.pay.bridge.melmera.bean;

import java.io.Serializable;

public class MorePlateBean implements Serializable {
    public String title; //标题
    public String appNo; //标识
}
