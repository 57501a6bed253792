/*
 * Checked Exception subtype holding just the message passed to its constructor.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class VehicleCompatibilityErrorException extends Exception {
    public VehicleCompatibilityErrorException(String message) {
        super(message);
    }
}
