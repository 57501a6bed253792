package com.welrotec.handsetdev.se.multiscript;

/**
 * UNKNOWN_FORMAT comes first, so a default or unrecognised value has ordinal zero.
 */
public enum MultiscriptPatchFileFormat {

	UNKNOWN_FORMAT,  //!< UNKNOWN_FORMAT
	FORMAT_1_0, //!< FORMAT_1_0
	FORMAT_1_1,  //!< FORMAT_1_1
	FORMAT_1_2,  //!< FORMAT_1_2

}
