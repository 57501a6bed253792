package com.vivo.pay.base.common;

// Resource ids.
public final class RawIds {
	/**
	 * Entry index 0 is the first resource of type byte 0x0f.
	 */
	public static final int rawId1 = 0x7f0f0000;

	// Named fields the callers use, each pointing at the resource of that name.
	public static final int countdownSeconds = com.vivo.nfcbaseapp.R.string.countdownSeconds;
}
