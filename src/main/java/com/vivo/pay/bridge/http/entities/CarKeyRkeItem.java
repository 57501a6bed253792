/*
 * Holds one function's name, icon URL and numeric id, with currentAction starting at 0.
 */
package com.vivo.pay.bridge.http.entities;

public class CarKeyRkeItem {
    public String fuctionName;//功能名字
    public String iconUrl;
    public int fuctionId;
    public int currentAction = 0;

}
