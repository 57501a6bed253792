/*
 * A promotion end flag with arrays of promotional and normal fees as longs.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class Promotion {
    public String promotion;  //促销是否结束标志  0:不结束 1:结束
    public long[] promotionFee;
    public long[] normalFee;
}
