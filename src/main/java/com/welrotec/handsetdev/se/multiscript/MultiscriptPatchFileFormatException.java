package com.welrotec.handsetdev.se.multiscript;

/**
 * Multiscript Patch File Format Exception
 * 
 * Throw an exception when the format of a multiscript patch is incorrect
 */
public class MultiscriptPatchFileFormatException extends MultiscriptPatchException {

	/**
	 * Constructor to throw an exception when the format of a multiscript patch is incorrect
	 * 
	 * @param message the message of the exception
	 */
	public MultiscriptPatchFileFormatException(String message) {
		// A subtype of MultiscriptPatchException, so broad handlers also catch format errors.
		super(message);
	}

	/**
	 * Constructor to throw an exception when the format of a multiscript patch is incorrect
	 * 
	 * @param message the message of the exception
	 * @param e the exception
	 */
	public MultiscriptPatchFileFormatException(String message, Exception e) {
		// Keeps the underlying parse error as the cause.
		super(message, e);
	}

}
