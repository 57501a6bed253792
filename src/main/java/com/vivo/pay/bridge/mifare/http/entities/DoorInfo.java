/*
 * Carries two public string fields: a card status and an encrypted UID.
 */
package com.vivo.pay.bridge.mifare.http.entities;

public class DoorInfo {

    //卡状态
    public String cardStatus;

    public String uidEncrypted;
}
