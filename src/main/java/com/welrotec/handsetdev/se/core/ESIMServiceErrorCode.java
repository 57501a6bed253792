package com.welrotec.handsetdev.se.core;

/**
 * ESIMServiceErrorCode
 * Code to define the error
 */
public enum ESIMServiceErrorCode {

	/**
	 * ESIMServiceErrorCode: NO_ERROR 
	 */
	NO_ERROR,
	
	/**
	 * ESIMServiceErrorCode: NO_SERVICE
	 */
	NO_SERVICE,

	/**
	 * ESIMServiceErrorCode: BAD_ARGUMENT
	 */
	BAD_ARGUMENT,

	/**
	 * ESIMServiceErrorCode: NOT_SUPPORTED
	 */
	NOT_SUPPORTED,

	/**
	 * ESIMServiceErrorCode: INCORRECT_APPLICATION_SIGNATURE
	 */
	INCORRECT_APPLICATION_SIGNATURE,

	/**
	 * ESIMServiceErrorCode: INVALID_APPLICATION_ID
	 */
	INVALID_APPLICATION_ID,

	/**
	 * ESIMServiceErrorCode: INVALID_SESSION_ID
	 */
	INVALID_SESSION_ID,

	/**
	 * ESIMServiceErrorCode: SESSION_ALREADY_EXIST
	 */
	SESSION_ALREADY_EXIST,

	/**
	 * ESIMServiceErrorCode: SESSION_ISSUE
	 */
	SESSION_ISSUE,

	/**
	 * ESIMServiceErrorCode: UNAUTHORIZED_ACCESS
	 */
	UNAUTHORIZED_ACCESS,

	/**
	 * ESIMServiceErrorCode: INVALID_LISTENER
	 */
	INVALID_LISTENER,

	/**
	 * ESIMServiceErrorCode: LISTENER_ALREADY_REGISTERED
	 */
	LISTENER_ALREADY_REGISTERED,

	/**
	 * ESIMServiceErrorCode: NO_LISTENER_REGISTERED
	 */
	NO_LISTENER_REGISTERED,

	/**
	 * ESIMServiceErrorCode: INTERNAL_ERROR
	 */
	INTERNAL_ERROR,

	/**
	 * ESIMServiceErrorCode: SERVICE_BUSY
	 */
	SERVICE_BUSY,

	/**
	 * ESIMServiceErrorCode: MEDIA_NOT_SUPPORTED
	 */
	MEDIA_NOT_SUPPORTED,

	/**
	 * ESIMServiceErrorCode: UNAUTHORIZED_MEDIA
	 */
	UNAUTHORIZED_MEDIA,

	/**
	 * ESIMServiceErrorCode: SCRIPT_INITIALIZATION_ERROR
	 */
	SCRIPT_INITIALIZATION_ERROR,

	/**
	 * ESIMServiceErrorCode: UNKNOWN_ERROR
	 */
	UNKNOWN_ERROR
}
