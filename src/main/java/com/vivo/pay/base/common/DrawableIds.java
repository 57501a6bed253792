package com.vivo.pay.base.common;

// Resource ids.
public final class DrawableIds {
	/**
	 * All four ids share the 0x7f07 prefix and differ only in the low 16-bit entry index.
	 */
	public static final int drawableId1 = 0x7f0700a5;
	public static final int drawableId2 = 0x7f0700ee;
	public static final int drawableId3 = 0x7f07029f;
	public static final int drawableId4 = 0x7f0702a5;

	// Named fields the callers use, each pointing at the resource of that name.
	public static final int mixKeyLowercasePaddingBottom = com.vivo.nfcbaseapp.R.dimen.mixKeyLowercasePaddingBottom;
}
