/*
 * Abstract listener that receives a status string; subclasses supply the handling.
 */
package com.vivo.digitalkey.ccc.api;

public abstract class SharingEventCallback {
   public abstract void onStatusChanged(String status);
}
