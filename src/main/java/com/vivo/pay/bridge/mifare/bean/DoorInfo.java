/*
 * Plain holder for two strings, a card status and an encrypted uid, with no behaviour.
 */
package com.vivo.pay.bridge.mifare.bean;

public class DoorInfo {
    public String cardStatus;

    public String uidEncrypted;
}
