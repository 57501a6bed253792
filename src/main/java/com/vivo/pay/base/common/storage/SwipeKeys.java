/*
 * Holds two preference key strings: one for the last successful swipe time, and one for whether a
 * bus card swipe has succeeded.
 */
package com.vivo.pay.base.common.storage;

public class SwipeKeys {

    /**
     * 刷卡成功时存入的刷卡时间
     */
    public static String swipeSucceedTime = "swipe_succeed_time";

    /**
     * 是否已经刷过卡
     */
    public static String busCardSwipeSuccess = "bus_card_swipe_success";

}
