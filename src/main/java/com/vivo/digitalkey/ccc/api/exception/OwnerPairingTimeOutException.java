/*
 * Checked Exception subtype holding just the message passed to its constructor.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class OwnerPairingTimeOutException extends Exception {
  public OwnerPairingTimeOutException(String message) {
    super(message);
  }
}
