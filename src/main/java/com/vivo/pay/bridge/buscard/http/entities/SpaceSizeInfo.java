/*
 * One space size value, held as a String.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class SpaceSizeInfo {

    public String spaceSize;
}
