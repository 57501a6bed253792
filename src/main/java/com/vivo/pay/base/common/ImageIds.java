/*
 * Holds image resource ids for callers, as 42 fixed literals and as named fields that copy entries
 * of the generated R drawable table. A field holds only the id; a caller turns it into an image
 * with a platform call such as ContextCompat.getDrawable, or hands it to setImageResource or
 * setBackgroundResource.
 */
package com.vivo.pay.base.common;

// Resource ids.
public final class ImageIds {
	/**
	 * The 42 literals are all distinct, so any set of them can serve as case labels in one switch.
	 * Being constant expressions, they are compiled into callers, and a change here needs those
	 * callers rebuilt.
	 */
	public static final int imageId1 = 0x7f0803c5;
	public static final int imageId2 = 0x7f08034c;
	public static final int imageId3 = 0x7f080352;
	public static final int imageId4 = 0x7f080356;
	public static final int imageId5 = 0x7f08035a;
	public static final int imageId6 = 0x7f0803a4;
	public static final int imageId7 = 0x7f08039d;
	public static final int imageId8 = 0x7f0803aa;
	public static final int imageId9 = 0x7f0803ab;
	public static final int imageId10 = 0x7f080419;
	public static final int imageId11 = 0x7f08041a;
	public static final int imageId12 = 0x7f08041b;
	public static final int imageId13 = 0x7f08043b;
	public static final int imageId14 = 0x7f08043a;
	public static final int imageId15 = 0x7f08043c;
	public static final int imageId16 = 0x7f08043d;
	public static final int imageId17 = 0x7f080577;
	public static final int imageId18 = 0x7f08049c;
	public static final int imageId19 = 0x7f080578;
	public static final int imageId20 = 0x7f080583;
	public static final int imageId21 = 0x7f08057a;
	public static final int imageId22 = 0x7f080579;
	public static final int imageId23 = 0x7f08057b;
	public static final int imageId24 = 0x7f08057c;
	public static final int imageId25 = 0x7f080585;
	public static final int imageId26 = 0x7f080584;
	public static final int imageId27 = 0x7f080586;
	public static final int imageId28 = 0x7f080588;
	public static final int imageId29 = 0x7f080587;
	public static final int imageId30 = 0x7f08058d;
	public static final int imageId31 = 0x7f0805f3;
	public static final int imageId32 = 0x7f080624;
	public static final int imageId33 = 0x7f0805fb;
	public static final int imageId34 = 0x7f0805f5;
	public static final int imageId35 = 0x7f0805f7;
	public static final int imageId36 = 0x7f0805f9;
	public static final int imageId37 = 0x7f0805fd;
	public static final int imageId38 = 0x7f08061a;
	public static final int imageId39 = 0x7f08061e;
	public static final int imageId40 = 0x7f08061c;
	public static final int imageId41 = 0x7f080620;
	public static final int imageId42 = 0x7f080622;

	// Named fields the callers use, each pointing at the resource of that name.
	public static final int hollowButtonBg = com.vivo.nfcbaseapp.R.drawable.hollow_button_bg;
	/**
	 * Each camel-case field maps to the snake-case resource made of the same words, e.g.
	 * pwdDotFilledPad to pwd_dot_filled_pad. A renamed drawable file needs only the right-hand
	 * side here changed, and a removed one stops this class compiling.
	 */
	public static final int hollowOutlinedButtonBg = com.vivo.nfcbaseapp.R.drawable.hollow_outlined_button_bg;
	/**
	 * Delete keys and password dots each come in a plain form and a Pad form and in two states
	 * (Disabled or Enabled, Empty or Filled), which gives four separate fields per family.
	 */
	public static final int keyDeleteDisabled = com.vivo.nfcbaseapp.R.drawable.key_delete_disabled;
	public static final int keyDeleteDisabledPad = com.vivo.nfcbaseapp.R.drawable.key_delete_disabled_pad;
	public static final int keyDeleteEnabled = com.vivo.nfcbaseapp.R.drawable.key_delete_enabled;
	public static final int keyDeleteEnabledPad = com.vivo.nfcbaseapp.R.drawable.key_delete_enabled_pad;
	public static final int pwdDotEmpty = com.vivo.nfcbaseapp.R.drawable.pwd_dot_empty;
	public static final int pwdDotEmptyPad = com.vivo.nfcbaseapp.R.drawable.pwd_dot_empty_pad;
	public static final int pwdDotFilled = com.vivo.nfcbaseapp.R.drawable.pwd_dot_filled;
	public static final int pwdDotFilledPad = com.vivo.nfcbaseapp.R.drawable.pwd_dot_filled_pad;
	public static final int smallIcon = com.vivo.nfcbaseapp.R.drawable.small_icon;
	public static final int smallIconDefault = com.vivo.nfcbaseapp.R.drawable.small_icon_default;
	public static final int smallIconRom3 = com.vivo.nfcbaseapp.R.drawable.small_icon_rom3;
	public static final int solidButtonBg = com.vivo.nfcbaseapp.R.drawable.solid_button_bg;
	public static final int solidOutlinedButtonBg = com.vivo.nfcbaseapp.R.drawable.solid_outlined_button_bg;
	public static final int symbolErrorHolder = com.vivo.nfcbaseapp.R.drawable.symbol_error_holder;
}
