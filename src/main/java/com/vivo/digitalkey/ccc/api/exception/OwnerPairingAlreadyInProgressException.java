/*
 * Checked exception whose only state is the message passed to its constructor.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class OwnerPairingAlreadyInProgressException extends Exception {
  public OwnerPairingAlreadyInProgressException(String message) {
      super(message);
  }
}
