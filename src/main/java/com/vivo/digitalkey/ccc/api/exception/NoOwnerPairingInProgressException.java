/*
 * Checked Exception subtype holding just the message passed to its constructor.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class NoOwnerPairingInProgressException extends Exception {
  public NoOwnerPairingInProgressException(String message) {
    super(message);
  }
}
