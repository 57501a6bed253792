/*
 * Carries a single card number as a String.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class SynCardStatusInfo {

    public String cardNo;
}
