/*
 * Checked exception whose only state is the message passed to its constructor.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class PairingPreconditionsNotFulfilledException extends Exception {
  public PairingPreconditionsNotFulfilledException(String message) {
    super(message);
  }
}
