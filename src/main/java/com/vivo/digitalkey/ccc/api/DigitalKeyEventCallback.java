/*
 * Abstract listener for changes to a digital key's status, its user authentication policy,
 * proprietary data and vehicle notifications.
 */
package com.vivo.digitalkey.ccc.api;

public abstract class DigitalKeyEventCallback {
    public abstract void onStatusChanged(String digitalKeyId);

    public abstract void onProprietaryDataChanged();

    public abstract void onUserAuthenticationPolicyChanged(String digitalKeyId);

    public abstract void onVehicleNotificationReceived(byte[] notification);
}
