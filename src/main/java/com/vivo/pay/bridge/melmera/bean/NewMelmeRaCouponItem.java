/*
 * Holds a single count, num, which is 0 when unset.
 */
package com.vivo.pay.bridge.melmera.bean;

//卡券数量
public class NewMelmeRaCouponItem {
    public int num;
}
