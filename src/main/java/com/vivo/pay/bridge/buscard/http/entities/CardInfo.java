/*
 * Holds a card's number, sequence number, name, promotion text, URL and opening notes as strings.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class CardInfo {

    public String cardNo;
    public String cardSeqNo;
    public String cardName;
    public String cardPromotion;
    public String cardUrl;
    public String openCardNotes;
}
