/*
 * Fee settings made of a promotion flag, card fees as ints and top-up fees kept as Strings.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class FeesInfo {

    public boolean promotionFlag;
    public String promotionTopUpFee; //促销傻瓜充
    public int normalCardFee;
    public int promotionCardFee;
    public String normalTopUpFee;   //傻瓜充
}
