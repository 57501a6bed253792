package com.welrotec.handsetdev.se.script;

/**
 * ESIMPatchScriptProtocol enum. This enumeration provides the different protocols a patch script can use.
 * 
 *
 */
public enum ESIMPatchScriptProtocol {
	/**
	 * UNKNOWN is the first constant and marks an unrecognised protocol.
	 */
	UNKNOWN,
	APDU,
	HCP
}
