/*
 * Holds a single public string field, aid, and has no methods.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class BusCard {

    public String aid;
}
