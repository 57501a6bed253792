/*
 * Checked exception, so any method throwing it must declare it; holds a message only.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class OwnerPairingAbortRequestedException extends Exception {

  public OwnerPairingAbortRequestedException(String message) {
    super(message);
  }
}
