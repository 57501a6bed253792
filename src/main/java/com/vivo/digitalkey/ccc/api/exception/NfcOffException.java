/*
 * Checked exception, so any method throwing it must declare it; holds a message only.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class NfcOffException extends Exception {
  public NfcOffException(String message) {
    super(message);
  }
}
