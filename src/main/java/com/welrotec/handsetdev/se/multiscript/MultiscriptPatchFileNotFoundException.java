package com.welrotec.handsetdev.se.multiscript;

/**
 * MultiscriptPatchFileNotFound Exception
 * 
 * Throw an exception if a file is not found
 */
public class MultiscriptPatchFileNotFoundException extends MultiscriptPatchException {


	/**
	 * Constructor to throw an exception when a file is not found
	 * 
	 * @param message the message of the exception
	 */
	public MultiscriptPatchFileNotFoundException(String message) {
		// A subtype of MultiscriptPatchException; catch this type first to handle a missing file
		// apart from other failures.
		super(message);
	}

	/**
	 * Constructor to throw an exception when a file is not found
	 * 
	 * @param message the message of the exception
	 * @param e the exception
	 */
	public MultiscriptPatchFileNotFoundException(String message, Exception e) {
		// Keeps the original I/O exception as the cause.
		super(message, e);
	}

}
