/*
 * Holds a session, a commands string and a next-step string.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class CreateAmsdInfo {

    public String session;
    public String commands;
    public String nextStep;
}
