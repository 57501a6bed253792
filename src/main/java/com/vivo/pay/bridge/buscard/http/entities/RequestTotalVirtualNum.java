/*
 * Carries one flag, showCount, as a String rather than an int.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class RequestTotalVirtualNum {
    //0:第一次，1:非第一次
    public String showCount;
}
