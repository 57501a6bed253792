/*
 * Holds color resource ids for callers, as fixed literals and as named fields that copy entries of
 * the generated R color table. A field holds only the id; the color value itself comes from a call
 * such as ContextCompat.getColor made with that id.
 */
package com.vivo.pay.base.common;

// Resource ids.
public final class ColorIds {
	/**
	 * The fifteen literals are all distinct. As constant expressions they are compiled into
	 * callers, so editing one here takes effect only after those callers are recompiled.
	 */
	public static final int colorId1 = 0x7f06011b;
	public static final int colorId2 = 0x7f060000;
	public static final int colorId3 = 0x7f060001;
	public static final int colorId4 = 0x7f060002;
	public static final int colorId5 = 0x7f060003;
	public static final int colorId6 = 0x7f060005;
	public static final int colorId7 = 0x7f060004;
	public static final int colorId8 = 0x7f060077;
	public static final int colorId9 = 0x7f0600f8;
	public static final int colorId10 = 0x7f0601c1;
	public static final int colorId11 = 0x7f0601d1;
	public static final int colorId12 = 0x7f0601d3;
	public static final int colorId13 = 0x7f0603e0;
	public static final int colorId14 = 0x7f0603c1;
	public static final int colorId15 = 0x7f06042f;

	// Named fields the callers use, each pointing at the resource of that name.
	public static final int dialogBackground = com.vivo.nfcbaseapp.R.color.dialogBackground;
	/**
	 * Field names match the R names exactly, so renaming or removing a color resource makes its
	 * line here fail to compile instead of failing at run time.
	 */
	public static final int hollowButtonText = com.vivo.nfcbaseapp.R.color.hollowButtonText;
	public static final int link_color = com.vivo.nfcbaseapp.R.color.link_color;
	public static final int loadingDotColor = com.vivo.nfcbaseapp.R.color.loadingDotColor;
	public static final int melmeRaShadowColor = com.vivo.nfcbaseapp.R.color.melmeRaShadowColor;
	public static final int moveButtonFifthColor = com.vivo.nfcbaseapp.R.color.moveButtonFifthColor;
	public static final int moveButtonFirstColor = com.vivo.nfcbaseapp.R.color.moveButtonFirstColor;
	public static final int moveButtonFourthColor = com.vivo.nfcbaseapp.R.color.moveButtonFourthColor;
	public static final int moveButtonSecondColor = com.vivo.nfcbaseapp.R.color.moveButtonSecondColor;
	public static final int moveButtonSixthColor = com.vivo.nfcbaseapp.R.color.moveButtonSixthColor;
	public static final int moveButtonThirdColor = com.vivo.nfcbaseapp.R.color.moveButtonThirdColor;
	public static final int symbolColor = com.vivo.nfcbaseapp.R.color.symbolColor;
	public static final int tipTextCompact = com.vivo.nfcbaseapp.R.color.tipTextCompact;
	public static final int tipTextCompactColor = com.vivo.nfcbaseapp.R.color.tipTextCompactColor;
}
