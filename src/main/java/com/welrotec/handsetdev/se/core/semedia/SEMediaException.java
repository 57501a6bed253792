package com.welrotec.handsetdev.se.core.semedia;

import com.welrotec.handsetdev.se.core.ESIMPatchScriptException;

/**
 * SEMediaException.
 * This exception is thrown by classes in SEMedia (interface, menu ...) 
 * 
 */
public class SEMediaException extends ESIMPatchScriptException {

	/**
	 * Constructor with one member : message.
	 * 
	 * @param message
	 *            The detail message of this exception.
	 */
	public SEMediaException(final String message) {
		// Goes through ESIMPatchScriptException, so callers catching that type also catch this
		// one.
		super(message);
	}

	/**
	 * Constructor with two members : message, parent exception.
	 * 
	 * @param message
	 *            The detail message of this exception.
	 * @param e
	 *            The parent exception.
	 */
	public SEMediaException(final String message, final Exception e) {
		// The parent exception is passed up the chain as the cause, which keeps its stack trace.
		super(message, e);
	}
}
