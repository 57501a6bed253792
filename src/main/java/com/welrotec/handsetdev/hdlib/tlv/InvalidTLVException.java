package com.welrotec.handsetdev.hdlib.tlv;

/**
 * Used to signal an invalid Tag-Length-Value (TLV) data object was
 * constructed (e.g. input data stream does not follow the format expected).
 * 
 *
 */
public class InvalidTLVException extends Exception {
	
	/**
	 * Signals TLV data that does not follow the expected format.
	 */
	public InvalidTLVException(String message){
		super(message);
	}
	
	

}
