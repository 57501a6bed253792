/*
 * Abstract listener told the id of the digital key whose sharing status changed.
 */
package com.vivo.digitalkey.ccc.api;

public abstract class DigitalKeySharingEventCallback {
    public abstract void onStatusChanged(String digitalKeyId);
}
