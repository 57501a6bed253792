package com.vivo.pay.base.common;

// Resource ids.

public final class MiscIds {
	/**
	 * Entry index 0 is the first resource of type byte 0x09.
	 */
	public static final int miscId1 = 0x7f090000;

	// Named field the callers use, pointing at the resource of that name.
	public static final int customFont = com.vivo.nfcbaseapp.R.font.custom_font;

}
