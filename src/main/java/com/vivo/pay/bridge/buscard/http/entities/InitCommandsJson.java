/*
 * Pairs a command string, held in the field commads, with an order number.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class InitCommandsJson {

    public String commads;
    public String orderNo;

}
