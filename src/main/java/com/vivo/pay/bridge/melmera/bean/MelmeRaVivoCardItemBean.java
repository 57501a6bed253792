/*
 * Response wrapper with a code, a message and a list of card records.
 */
package com.vivo.pay.bridge.melmera.bean;

import java.util.List;

public class MelmeRaVivoCardItemBean {
    public List<MelmeRaVivoCardListBean> data;
    public String code;
    public String msg;

}
