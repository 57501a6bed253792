/*
 * Cloud card state: first-from-cloud and has-card flags, a deeplink and the update time as text.
 */
package com.vivo.pay.bridge.melmera.bean;

public class MelmeRaCloudBean {
    public boolean firstFromCloud;
    public boolean hasCloudCard;
    public String deeplink;
    public String updateCloudTime;
}
