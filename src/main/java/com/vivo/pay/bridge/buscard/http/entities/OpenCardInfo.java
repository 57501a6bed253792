/*
 * Normal and promotional card-opening fees as long amounts, with promotion text and its URL.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class OpenCardInfo {

    public long promotionFee;
    public long normalFee;
    public String promotion;
    public String promotionUrl;
}
