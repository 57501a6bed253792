/*
 * Pairs a card source string with a title; the only constructor takes both.
 */
package com.vivo.pay.bridge.mifare.http.entities;

public class PopupItem {
    public String cardSource;
    public String title;

    public PopupItem(String cardSource, String title) {
        this.cardSource = cardSource;
        this.title = title;
    }
}
