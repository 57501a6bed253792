/*
 * Checked exception whose only state is the message passed to its constructor.
 */
package com.vivo.digitalkey.ccc.api.exception;

public class NoSpakeVersionMatchException extends Exception {
        public NoSpakeVersionMatchException(String message) {
                super(message);
        }
}
