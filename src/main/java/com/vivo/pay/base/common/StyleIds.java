package com.vivo.pay.base.common;

// Resource ids.
public final class StyleIds {
	/**
	 * All three styles share the 0x7f12 prefix and appear in increasing order.
	 */
	public static final int styleId1 = 0x7f1200fb;
	public static final int styleId2 = 0x7f12013c;
	public static final int styleId3 = 0x7f120315;

	// Named fields the callers use, each pointing at the resource of that name.
	public static final int dialogTheme = com.vivo.nfcbaseapp.R.style.dialogTheme;
	public static final int radioButtonStyle = com.vivo.nfcbaseapp.R.style.radioButtonStyle;
	public static final int verifyDialogTheme = com.vivo.nfcbaseapp.R.style.verifyDialogTheme;
}
