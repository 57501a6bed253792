/*
 * Checked exception whose only state is the message passed to its constructor.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class NoDkAppletVersionMatchException extends Exception {

  public NoDkAppletVersionMatchException(String message) {
    super(message);
  }
}
