/*
 * Fee table: a promotion flag, normal and promotional card, shift-in and shift-out fees as ints,
 * and top-up fee options as int arrays.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class TransactionFee {

    public String promotion_flag;
    public int normal_card_fee;
    public int promotion_card_fee;

    //单位：分
    public int normal_shiftin_fee;
    public int promotion_shiftin_fee;
    public int normal_shiftout_fee;
    public int promotion_shiftout_fee;

    /**
     * Both arrays are null until assigned, so check them before indexing.
     */
    public int[] normal_topup_fee;
    public int[] promotion_topup_fee;
}
