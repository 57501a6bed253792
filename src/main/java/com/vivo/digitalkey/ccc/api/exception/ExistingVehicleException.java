/*
 * Checked Exception subtype holding just the message passed to its constructor.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class ExistingVehicleException extends Exception {

  public ExistingVehicleException(String message) {
    super(message);
  }
}
