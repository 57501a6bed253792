/*
 * A management fee as a long amount, paired with its display name.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class ManageInfo {
    public long manageFee;
    public String manageFeeName;
}
